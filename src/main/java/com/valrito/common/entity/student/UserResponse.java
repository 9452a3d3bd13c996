package com.valrito.common.entity.student;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored reply of the login request: the logged-in user, keyed by the login URL.
 */
@RealmClass
public class UserResponse extends RealmObject {

    /**
     * Realm allows only one UserResponse for each key value.
     */
    @PrimaryKey
    private String primaryKey;
    private boolean status;
    private UserEntity data;

    /**
     * Set it before the object is stored; Realm does not let the key of a stored object change.
     */
    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public boolean getStatus() {
        return status;
    }

    public UserEntity getData() {
        return data;
    }

}
