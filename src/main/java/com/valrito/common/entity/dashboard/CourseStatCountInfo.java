/*
 * Response wrapper built on MessageInfo whose data is a CourseStatCount summary. The summary holds
 * cumulative enrolment, average daily study time, average daily learner count and overall average
 * study time. All four come back as strings through plain accessors.
 */
package com.valrito.common.entity.dashboard;

/**
 * 课程详情汇总--总体情况
 * */
public class CourseStatCountInfo extends MessageInfo{

    private CourseStatCount data;

    public CourseStatCount getData() {
        return data;
    }

    public void setData(CourseStatCount data) {
        this.data = data;
    }

    public static class CourseStatCount{
        /**
         * Every figure is a string, so callers parse numbers themselves and must handle null or
         * non-numeric text.
         */
        private String student_enroll_num;//累计选课人数
        private String avg_study_time_day;//日均学习时长
        private String avg_study_day_num;// 日均学习人数
        private String avg_total_study_time;// 总平均学习时长

        public String getStudent_enroll_num() {
            return student_enroll_num;
        }

        public void setStudent_enroll_num(String student_enroll_num) {
            this.student_enroll_num = student_enroll_num;
        }

        public String getAvg_study_time_day() {
            return avg_study_time_day;
        }

        public void setAvg_study_time_day(String avg_study_time_day) {
            this.avg_study_time_day = avg_study_time_day;
        }

        public String getAvg_study_day_num() {
            return avg_study_day_num;
        }

        public void setAvg_study_day_num(String avg_study_day_num) {
            this.avg_study_day_num = avg_study_day_num;
        }

        public String getAvg_total_study_time() {
            return avg_total_study_time;
        }

        public void setAvg_total_study_time(String avg_total_study_time) {
            this.avg_total_study_time = avg_total_study_time;
        }

    }
}
