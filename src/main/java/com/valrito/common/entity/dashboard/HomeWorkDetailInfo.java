/*
 * Response wrapper built on MessageInfo whose data is a list of per-student homework results. Each
 * HomeWorkScoreInfo entry has a user id, nikiame, real name, score, graded comment and submitted
 * flag.
 */
package com.valrito.common.entity.dashboard;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeWorkDetailInfo extends MessageInfo {
    /**
     * Null until set; an absent list and an empty list are different cases for callers.
     */
    private ArrayList<HomeWorkScoreInfo> data;

    public ArrayList<HomeWorkScoreInfo> getData() {
        return data;
    }

    public void setData(ArrayList<HomeWorkScoreInfo> data) {
        this.data = data;
    }

    /**
     * Serializable, so single entries can be passed along on their own, apart from the wrapper.
     */
    public static class HomeWorkScoreInfo implements Serializable {
        private String user_id;
        private String nikiame;
        private String real_name;
        /**
         * Score is kept as text, so any numeric use needs parsing, and a missing score is null.
         */
        private String score;
        private String graded_comment;
        /**
         * A primitive boolean, so it reads false when never set, the same as an explicit
         * not-submitted.
         */
        private boolean submited_flag;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public boolean isSubmited_flag() {
            return submited_flag;
        }

        public void setSubmited_flag(boolean submited_flag) {
            this.submited_flag = submited_flag;
        }

        public String getNikiame() {
            return nikiame;
        }

        public void setNikiame(String nikiame) {
            this.nikiame = nikiame;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getGraded_comment() {
            return graded_comment;
        }

        public void setGraded_comment(String graded_comment) {
            this.graded_comment = graded_comment;
        }
    }

}
