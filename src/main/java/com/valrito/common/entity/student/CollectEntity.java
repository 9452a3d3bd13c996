/*
 * Realm model of a user's collect state for one class, with plain getters and setters and two
 * separate flags, data and isCollected.
 */
package com.valrito.common.entity.student;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored collect state of a class for a user; status tells whether it is synced with the server.
 */
@RealmClass
public class CollectEntity extends RealmObject {

    /**
     * The primary key is classId alone, so a Realm upsert of another user's row for the same class
     * replaces this one.
     */
    @PrimaryKey
    private int classId;
    private String status;
    private boolean data;
    private int userId;
    private boolean isCollected;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public boolean isCollected() {
        return isCollected;
    }

}
