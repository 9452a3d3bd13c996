/*
 * Realm container that stores a page of ClassEntity objects under a String primary key. Because of
 * the key, a later save with the same key can replace the stored list through Realm's update
 * methods, and the list can be fetched back by that key.
 */
package com.valrito.common.entity.student;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class ClassesInfo extends RealmObject {

    @PrimaryKey
    private String primaryKey;
    private RealmList<ClassEntity> pageList;

    public RealmList<ClassEntity> getPageList() {
        return pageList;
    }

    public void setPageList(RealmList<ClassEntity> pageList) {
        this.pageList = pageList;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
