package com.valrito.common.entity.student;

/**
 * Reply of the enrol request; the code of its data tells whether the user may learn the class.
 */
public class ErollMessage {

    private ErollInfo data;

    /**
     * Null when the reply has no data, so check it before calling getCode.
     */
    public ErollInfo getData() {
        return data;
    }

    public static class ErollInfo {

        private int code;

        public int getCode() {
            return code;
        }
    }
}
