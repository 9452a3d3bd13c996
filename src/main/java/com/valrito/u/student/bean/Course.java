package com.valrito.u.student.bean;

import java.io.Serializable;

/**
 * A serializable pair of a title and a chapter id, both required by the only constructor and
 * changeable afterwards through setters.
 */
public class Course implements Serializable {

    private String title;
    private int chapter_id;

    public Course( String title, int chapter_id) {
        this.title = title;
        this.chapter_id = chapter_id;
    }

    public String getTitle() {
        return title;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id( int chapter_id ) {
        this.chapter_id = chapter_id;
    }

    public void setTitle( String title ) {
        this.title = title;
    }
}
