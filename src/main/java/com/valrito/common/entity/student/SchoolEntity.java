/*
 * A Realm object holding a school's numeric id and name, read through getters only; nothing in
 * this class sets them.
 */
package com.valrito.common.entity.student;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored school (tenant) of the school list.
 */
@RealmClass
public class SchoolEntity extends RealmObject {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
