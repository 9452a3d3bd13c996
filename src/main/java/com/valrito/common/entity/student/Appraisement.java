/*
 * Realm model of one course rating that links its author as an AppraiseUser; its getters expose
 * only the rating, text, creation time and author.
 */
package com.valrito.common.entity.student;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored rating of a course by a user.
 */
@RealmClass
public class Appraisement extends RealmObject {

    /**
     * Realm primary key: a second object with the same id replaces the first on copyOrUpdate.
     */
    @PrimaryKey
    private int id;
    private int user_id;
    private int course_id;
    private int rating;
    private int useful;
    private int useless;
    private String content;
    private int position;
    private String status;
    private String created_at;
    private String updated_at;
    private AppraiseUser user;

    public int getRating() {
        return rating;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public AppraiseUser getUser() {
        return user;
    }

}
