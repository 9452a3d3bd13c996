package com.valrito.common.entity.student;

/**
 * Reply of the class list request: one page of classes.
 */
public class ResponseClassInfo {

    /**
     * Null when the reply had no data, so callers check before reading the page.
     */
    private ClassesInfo data;

    public ClassesInfo getData() {
        return data;
    }

}
