/*
 * Response wrapper built on MessageInfo whose data is a list of StudentInfo entries for a course's
 * total score distribution. Each entry has a user id, real name, nikiname and a list of score
 * strings.
 */
package com.valrito.common.entity.dashboard;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程总成绩分布
 */

public class TotalScoresInfo extends MessageInfo{
    private ArrayList<StudentInfo> data;

    public ArrayList<StudentInfo> getData() {
        return data;
    }

    public void setData(ArrayList<StudentInfo> data) {
        this.data = data;
    }

    public static class StudentInfo  implements Serializable {
        private String user_id;
        private String real_name;
        private String nikiname;
        /**
         * Each score is a string in the order delivered, and the list is returned and stored
         * directly, so changes through the getter affect this object.
         */
        private ArrayList<String> score_all;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getNikiname() {
            return nikiname;
        }

        public void setNikiname(String nikiname) {
            this.nikiname = nikiname;
        }

        public ArrayList<String> getScore_all() {
            return score_all;
        }

        public void setScore_all(ArrayList<String> score_all) {
            this.score_all = score_all;
        }
    }

}
