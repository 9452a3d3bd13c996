package com.valrito.common.entity.dashboard;

/**
 * A sub-permission of a dashboard authority.
 */
public class ChildrenInfo {

    /**
     * Null until filled in. There is no setter here.
     */
    private String name;

    public String getName() {
        return name;
    }

}
