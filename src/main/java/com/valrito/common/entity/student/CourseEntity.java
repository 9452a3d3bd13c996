/*
 * Realm model of a course, holding its instructors as a RealmList of TeacherEntity; most fields
 * have no accessor here, and only id, promotional video URL, cover image and instructors are
 * readable.
 */
package com.valrito.common.entity.student;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored course of a class, with its instructors.
 */
@RealmClass
public class CourseEntity extends RealmObject {

    private int id;
    private String name;
    private String intro;
    private String rating;
    private String promotional_video_url;
    private int view_count;
    private int video_view_count;
    private String status;
    private int base_enrollments_count;
    private int base_collections_count;
    private String business_type;
    private int tenant_id;
    private int lms_course_id;
    /**
     * The primary key is cms_course_id, not id, so two rows with the same id but different
     * cms_course_id stay apart.
     */
    @PrimaryKey
    private int cms_course_id;
    private String cover_image;
    private RealmList<TeacherEntity> instructorList;

    public int getId() {
        return id;
    }

    public String getPromotional_video_url() {
        return promotional_video_url;
    }

    public String getCover_image() {
        return cover_image;
    }

    public RealmList<TeacherEntity> getInstructorList() {
        return instructorList;
    }

}
