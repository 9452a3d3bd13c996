/*
 * Holds string constants for update notifications: keys under which course, class, week and
 * course-type values are stored, the UpdateType key with its possible values, and notification
 * kind names. All fields are public and non-final, so any code can reassign them.
 */
package com.valrito.common.util;

/**
 * Description: 消息通知
 */
public class DynamicUpdateNotification {
    //数据的key
    public static String CourseId = "CourseId";
    public static String ClassId = "ClassId";
    public static String WeekNumber = "WeekNumber";
    public static String CourseType = "course_type";

    public static String UpdateType = "UpdateType";
    public static String UpdateTypeDynamicVideoCollection = "collection_course_video_update";
    public static String UpdateTypeDynamicClassCollection = "collection_course_class_update";
    public static String UpdateTypeDynamicWeekly = "dynamic_weekly_update";
    public static String UpdateTypeCommonUpdate = "commonUpdate";

    //通知的类型
    public static String typeNewCourse = "new_course";
    public static String typeNewActivity = "new_activity";
    public static String typeNewVersion = "new_version";
}
