package com.valrito.common.entity.student;

/**
 * Reply of the school list request.
 */
public class SchoolResponse {

    /**
     * Both fields are only read here; nothing in this class sets them.
     */
    private boolean status;
    private SchoolEntitys data;

    public boolean getStatus() {
        return status;
    }

    public SchoolEntitys getData() {
        return data;
    }

}
