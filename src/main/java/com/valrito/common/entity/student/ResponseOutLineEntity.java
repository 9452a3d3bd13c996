package com.valrito.common.entity.student;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored outline (units with their chapters) of a class, keyed by the request URL.
 */
@RealmClass
public class ResponseOutLineEntity extends RealmObject {

    /**
     * Keyed by request URL, so saving the outline again for the same URL replaces the stored one
     * instead of adding a row.
     */
    @PrimaryKey
    private String primaryKey;
    private RealmList<CourseOutLineEntity> data;

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public RealmList<CourseOutLineEntity> getData() {
        return data;
    }

}
