/*
 * A Realm object holding the logged-in user's id, access token, username, mobile, email and
 * avatar, each read through a getter, with no setters.
 */
package com.valrito.common.entity.student;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored logged-in user, linked from UserResponse.
 */
@RealmClass
public class UserEntity extends RealmObject {

    private int id;
    /**
     * The snake-case name matches the getter getAccess_token; renaming the field changes the Realm
     * schema.
     */
    private String access_token;
    private String username;
    private String mobile;
    private String email;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

}
