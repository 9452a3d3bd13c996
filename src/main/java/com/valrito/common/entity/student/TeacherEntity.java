/*
 * A Realm object with a teacher's id, name, title and avatar; getters expose all of them except
 * id, and the class has no setters.
 */
package com.valrito.common.entity.student;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored instructor of a course.
 */
@RealmClass
public class TeacherEntity extends RealmObject {

    private int id;
    private String name;
    private String title;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

}
