/*
 * Response wrapper built on MessageInfo whose data is school-wide totals. The totals count
 * instructive courses, open courses and students, all as strings.
 */
package com.valrito.common.entity.dashboard;

public class SchoolIntroInfo extends MessageInfo {
    private SchoolInfo data;

    @Override
    public String toString() {
        // Reads the inherited message and status fields directly. SchoolInfo has no toString of
        // its own, so data prints as its default Object form.
        return "CourseIntroInfo{" +
                "message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                '}';
    }

    public SchoolInfo getData() {
        return data;
    }

    public void setData(SchoolInfo data) {
        this.data = data;
    }

    public static class SchoolInfo {
        /**
         * Package-private fields, reachable without accessors by other classes in this package.
         */
        String instructive_course_num;
        String open_course_num;
        String total_student_num;


        public String getInstructive_course_num() {
            return instructive_course_num;
        }

        public void setInstructive_course_num(String instructive_course_num) {
            this.instructive_course_num = instructive_course_num;
        }

        public String getOpen_course_num() {
            return open_course_num;
        }

        public void setOpen_course_num(String open_course_num) {
            this.open_course_num = open_course_num;
        }

        public String getTotal_student_num() {
            return total_student_num;
        }

        public void setTotal_student_num(String total_student_num) {
            this.total_student_num = total_student_num;
        }

    }

}
