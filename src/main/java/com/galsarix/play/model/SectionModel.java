/*
 * Holds one section of a course chapter as a serializable bean: its title, its item id and the
 * list of its videos.
 */
package com.galsarix.play.model;

import java.io.Serializable;
import java.util.List;

/**
 * A section of a chapter in the course tree, holding its videos.
 */
public class SectionModel implements Serializable {

    private String title;
    private String itemId;
    /**
     * Typed as VideoModel, unlike ChapterModel's raw item list; it is null until set.
     */
    private List<VideoModel> videolist;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public List<VideoModel> getVideolist() {
        return videolist;
    }

    public void setVideolist(List<VideoModel> videolist) {
        this.videolist = videolist;
    }
}
