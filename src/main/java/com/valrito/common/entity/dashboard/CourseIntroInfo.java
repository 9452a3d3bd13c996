/*
 * Response wrapper built on MessageInfo whose data is one CourseIntro. CourseIntro holds the
 * course name, a list of teacher names, a start time stored as a long, and the intro text. Its
 * toString prints all four fields for logging.
 */
package com.valrito.common.entity.dashboard;

import java.util.List;

public class CourseIntroInfo extends MessageInfo {
    private CourseIntro data;

    public CourseIntro getData() {
        return data;
    }

    public void setData(CourseIntro data) {
        this.data = data;
    }

    public static class CourseIntro {
        private String course_name;
        private List<String> teachers;
        private long start_at;
        /**
         * Stays null until populated, like every other field here; there are no defaults.
         */
        private String course_intro;

        @Override
        public String toString() {
            // start_at is printed inside quotes even though it is a number, and the teacher list
            // is labelled "teacher".
            return "CourseIntro{" +
                    "course_intro='" + course_intro + '\'' +
                    ", course_name='" + course_name + '\'' +
                    ", start_at='" + start_at + '\'' +
                    ", teacher=" + teachers +
                    '}';
        }

        public String getCourse_intro() {
            return course_intro;
        }

        public void setCourse_intro(String course_intro) {
            this.course_intro = course_intro;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public long getStart_at() {
            return start_at;
        }

        public void setStart_at(long start_at) {
            this.start_at = start_at;
        }

        /**
         * getTeacher and setTeacher read and write the teachers list directly, so a caller that
         * changes the returned list changes this object.
         */
        public List<String> getTeacher() {
            return teachers;
        }

        public void setTeacher(List<String> teachers) {
            this.teachers = teachers;
        }
    }

}
