package com.valrito.u.student.bean;

/** One unit of a class. */
public class CoureseItem {
    private Chapters[] chapters;

    /**
     * Returns the held array itself, not a copy; may be null.
     */
    public Chapters[] getChapters() {
        return chapters;
    }
}
