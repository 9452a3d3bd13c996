/*
 * A chapter entry of the units reply: its id, title and content type, each read-only.
 */
package com.valrito.u.student.bean;

/** One chapter of a unit. */
public class Chapters {
    private String content_type;
    private String title;
    private int chapter_id;

    public String getContent_type() {
        return content_type;
    }

    public String getTitle() {
        return title;
    }

    public int getChapter_id() {
        return chapter_id;
    }
}
