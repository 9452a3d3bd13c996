/*
 * Realm model of a chapter, read-only through getters, pairing the chapter's file and srt strings
 * with its LearnSchedule progress; it has no primary key.
 */
package com.valrito.common.entity.student;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored chapter of a unit; content_type is Video, Quiz, Topic, Page or WikiPage.
 */
@RealmClass
public class OutLineChapterEntity extends RealmObject {

    private int chapter_id;
    private String content_type;
    private String title;
    private String file;
    private String srt;
    /**
     * Linked LearnSchedule, read via getLearn_schedule; it is null when no schedule object is
     * linked.
     */
    private LearnSchedule learn_schedule;

    public int getChapter_id() {
        return chapter_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }

    public String getSrt() {
        return srt;
    }

    public LearnSchedule getLearn_schedule() {
        return learn_schedule;
    }

}
