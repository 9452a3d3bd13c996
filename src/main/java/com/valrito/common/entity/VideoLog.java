package com.valrito.common.entity;

/**
 * Video play log: the play periods (an action such as start, pause or seek, and the position in
 * the video) sent to the log server.
 */
public class VideoLog {

    public static class ViewPeriod {

        private String action;
        /**
         * Position in the video at the moment of the action.
         */
        private long time;

        public void setAction(String action) {
            this.action = action;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
