package com.valrito.common.entity.student;

/**
 * Reply of the course rating request.
 */
public class ResponseAppraisement {

    private boolean status;
    /**
     * Null unless the reply filled it in, so check it before use.
     */
    private AppraiseInfo data;

    public boolean isStatus() {
        return status;
    }

    public AppraiseInfo getData() {
        return data;
    }

}
