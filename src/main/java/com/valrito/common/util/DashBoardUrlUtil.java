/*
 * Builds the request URLs for two back ends: a data API (D) for statistics and course summaries,
 * and a business API (W) for login, permissions, token refresh and the paged per-class lists under
 * courses/. Each base address is chosen by asking PackageSignManager whether the app carries the
 * release signature. That choice is written into the shared HTTP_HEAD field. Most builders append
 * an access_token fetched from DashBoardApi at call time. The D-API constants are fixed when the
 * class initializes, while methods that call a header getter re-check the signature on each call.
 */
package com.valrito.common.util;

import android.content.pm.PackageManager;

import com.valrito.ContextUtil;
import com.valrito.common.api.DashBoardApi;

public class DashBoardUrlUtil {
    /**
     * The TEST pair of bases is picked when PackageSignManager reports a release signature, and
     * the DEVELOPMENT pair otherwise; getWApiHttpHeader picks between the two W bases and
     * getDApiHttpHeader between the two D bases.
     */
    public static final String W_TEST_HTTP_HEAD = "https://w-api-h1.example/";
    private static final String W_DEVELOPMENT_HTTP_HEAD = "https://w-api.example/";
    private static final String D_TEST_HTTP_HEAD = "https://dashboard-api.example/";
    private static final String D_DEVELOPMENT_HTTP_HEAD = "http://dev-data.example:8080/";


    /**
     * Shared, public and mutable: every call to either header getter overwrites it, so reading it
     * directly yields whichever base was chosen last, not a fixed API. It initializes before the
     * URL constants below because static fields initialize in textual order.
     */
    public static String HTTP_HEAD = D_DEVELOPMENT_HTTP_HEAD;

    /**
     * Business-API base plus courses/, used by the paged class endpoints; e.g. getHomeWorkUrl(12,
     * 20, 1) gives <W base>courses/12/assignments?page_size=20&page=1&access_token=<token>.
     */
    public static String getGuideHttpHeader() {
        return getWApiHttpHeader() + "courses/";
    }

    // 根据签名选择数据接口地址
    public static String getDApiHttpHeader() {
        // The signature is checked on every call, and the chosen base is stored in HTTP_HEAD
        // before being returned. If the package lookup throws NameNotFoundException, HTTP_HEAD is
        // left unchanged and its previous value is returned, which may be a base set by
        // getWApiHttpHeader.
        try {
            if (PackageSignManager.isReleaseSignForTeacher(ContextUtil.getContext())) {
                HTTP_HEAD = D_TEST_HTTP_HEAD;
            } else {
                HTTP_HEAD = D_DEVELOPMENT_HTTP_HEAD;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return HTTP_HEAD;
    }

    // 根据签名选择业务接口地址
    public static String getWApiHttpHeader() {
        // Same check as getDApiHttpHeader with the W pair; it likewise overwrites the shared
        // HTTP_HEAD, and on NameNotFoundException returns whatever value it already held.
        try {
            if (PackageSignManager.isReleaseSignForTeacher(ContextUtil.getContext())) {
                HTTP_HEAD = W_TEST_HTTP_HEAD;
            } else {
                HTTP_HEAD = W_DEVELOPMENT_HTTP_HEAD;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return HTTP_HEAD;
    }

    /**
     * Computed once at class initialization, so the D base they embed reflects the signature check
     * made then, and ContextUtil.getContext() must already be usable at that point. COURSE_INTRO
     * and STUDY hold the same value.
     */
    public static String COURSE_INTRO = getDApiHttpHeader() + "classes/";
    public static String STUDY = getDApiHttpHeader() + "classes/";
    public static String SCHOOL_INFO = getDApiHttpHeader() + "dashboard2_course_summary_day/";
    /**
     * These chart endpoints end in "?" and their getters append "&start_date_long=…", so the query
     * begins "?&"; e.g. getNewStudent(1, 2) yields U_NEW_STUDENT +
     * "&start_date_long=1&end_date_long=2&access_token=<token>".
     */
    public static String U_NEW_STUDENT = getDApiHttpHeader() + "total_summary/chart/new_student_num?";
    public static String U_ACTIVE_STUDENT = getDApiHttpHeader() + "total_summary/chart/active_student_num?";
    public static String U_SEVEN_STUDENT = getDApiHttpHeader() + "total_summary/chart/active_student_num_a_week?";
    public static String U_TOTAL_STUDENT = getDApiHttpHeader() + "total_summary/chart/all_student_num?";
    public static String U_DAY_STUDENT = getDApiHttpHeader() + "total_summary/chart/avg_study_time_day?";
    public static String U_SELECT_COURSE = getDApiHttpHeader() + "total_summary/chart/avg_study_num?";

    /**
     * @return 学校信息
     */
    public static String getSchoolInfo() {
        // The token is read from DashBoardApi on each call, so every built URL carries the token
        // current at that moment.
        return SCHOOL_INFO + "number_of_student_and_open_course_and_instructive_course?access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    /**
     * @return 新增学员数量
     */
    public static String getNewStudent(long start, long end) {
        return U_NEW_STUDENT + "&start_date_long=" + start + "&end_date_long=" + end + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    /**
     * @return 活跃学员数量
     */
    public static String getActiveStudent(long start, long end) {
        return U_ACTIVE_STUDENT + "&start_date_long=" + start + "&end_date_long=" + end + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    /**
     * @return 7天活跃学员数量
     */
    public static String getSevenStudent(long start, long end) {
        return U_SEVEN_STUDENT + "&start_date_long=" + start + "&end_date_long=" + end + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    /**
     * @return 累计学员数量
     */
    public static String getTotalStudent(long start, long end) {
        return U_TOTAL_STUDENT + "&start_date_long=" + start + "&end_date_long=" + end + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    /**
     * @return 学员人均学习时长
     */
    public static String getDayStudent(long start, long end) {
        return U_DAY_STUDENT + "&start_date_long=" + start + "&end_date_long=" + end + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    /**
     * @return 学员人均选课数量
     */
    public static String getSelectCourse(long start, long end) {
        return U_SELECT_COURSE + "&start_date_long=" + start + "&end_date_long=" + end + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getCourseIntro(int courseId) {
        return COURSE_INTRO + courseId + "/desc?access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getStudySchedule(int courseId) {
        return STUDY + courseId + "/process?access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getStudyResult(int courseId) {
        return STUDY + courseId + "/score?access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getStudyTotalTime(int courseId) {
        return STUDY + courseId + "/study_total_time?access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getStudyTime(int classId, long startDate, long endDate) {
        // Unlike the chart getters, this uses the start_date and end_date parameter names, not the
        // _long ones.
        return STUDY + classId + "/study_period?&start_date=" + startDate + "&end_date=" + endDate + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getCoursesUrl() {
        return STUDY + "tree?access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getCourseStatCoutn(int courseId) {
        // Calls getDApiHttpHeader now, so the base follows the current signature check rather than
        // the one made when COURSE_INTRO was initialized.
        return getDApiHttpHeader() + "classes/" + courseId + "/summary?access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getHomeWorkUrl(int classId, int page_size, int pageNO) {
        return getGuideHttpHeader() + classId + "/assignments?page_size=" + page_size + "&page=" + pageNO + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getQuizzesUrl(int classId, int page_size, int pageNO) {
        return getGuideHttpHeader() + classId + "/quizzes?page_size=" + page_size + "&page=" + pageNO + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getNoticeUrl(int classId, int page_size, int pageNO) {
        return getGuideHttpHeader() + classId + "/announcements?page_size=" + page_size + "&page=" + pageNO + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getTotalScoreUrl(int classId, int page_size, int pageNO) {
        return getGuideHttpHeader() + classId + "/total_score?page_size=" + page_size + "&page=" + pageNO + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getTotalScoreTitleUrl(int classId) {
        return getGuideHttpHeader() + classId + "/total_score/titles?access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getHomeWorkDetailUrl(int classId, int assignmentId, String filterName, int page_size, int pageNO) {
        // filterName goes in as the type parameter exactly as given, with no URL encoding here.
        return getGuideHttpHeader() + classId + "/assignment/" + assignmentId + "/submited_detail?type=" + filterName + "&page_size=" + page_size + "&page=" + pageNO + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getQuizzesDetailUrl(int classId, int quizId, int page_size, int pageNO) {
        return getGuideHttpHeader() + classId + "/quiz/" + quizId + "/score?page_size=" + page_size + "&page=" + pageNO + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getEditNoticeUrl(int classId) {
        return getGuideHttpHeader() + classId + "/announcements?access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getDeleteNoticeUrl(int classId, int noticeId) {
        // Unlike the other builders, this URL carries no access_token parameter.
        return getGuideHttpHeader() + classId + "/announcements/" + noticeId;
    }

    public static String getSearchHomeWorkUrl(int classId, int assignmentId, String studentName) {
        // studentName is appended as given, without URL encoding.
        return getGuideHttpHeader() + classId + "/assignment/" + assignmentId + "/submited_detail/search?student_name=" + studentName + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getSearchQuizUrl(int classId, int quizId, String studentName) {
        return getGuideHttpHeader() + classId + "/quiz/" + quizId + "/score/search?student_name=" + studentName + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getSearchTotalScoreUrl(int classId, String studentName) {
        return getGuideHttpHeader() + classId + "/total_score/search?student_name=" + studentName + "&access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getLoginUrl() {
        // The login URL takes no token; updateToken and getPermissionUrl pass the current one.
        return getWApiHttpHeader() + "users/login/2u_mobile";
    }

    public static String updateToken() {
        return getWApiHttpHeader() + "kauth/authorize?access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

    public static String getPermissionUrl() {
        return getWApiHttpHeader() + "users/permission_functions?access_token=" + DashBoardApi.getDashBoardApi().getToken();
    }

}
