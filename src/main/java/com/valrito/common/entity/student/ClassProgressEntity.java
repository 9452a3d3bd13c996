/*
 * Realm model with no primary key that records a class's progress as a context title, a course
 * name and an int context id. ClassEntity links to it through its progress field, and values pass
 * through the accessors unchecked.
 */
package com.valrito.common.entity.student;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

@RealmClass
public class ClassProgressEntity extends RealmObject {

    private String context_title;
    private String course_name;
    private int context_id;

    public String getContext_title() {
        return context_title;
    }

    public void setContext_title(String context_title) {
        this.context_title = context_title;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public int getContext_id() {
        return context_id;
    }

    public void setContext_id(int context_id) {
        this.context_id = context_id;
    }
}
