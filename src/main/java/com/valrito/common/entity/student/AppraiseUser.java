/*
 * Realm model of a rating's author, linked from Appraisement.user; only the name and avatar are
 * readable, and it has no primary key.
 */
package com.valrito.common.entity.student;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored author of a course rating.
 */
@RealmClass
public class AppraiseUser extends RealmObject {

    private int id;
    private String username;
    private String avatar;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

}
