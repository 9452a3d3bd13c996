/*
 * Serializable so it can travel inside a serialized ProjectModel's tag list. deleteFlag and tagId
 * can only be set; only the name can be read back.
 */
package com.galsarix.project.model;

import java.io.Serializable;

/**
 * A tag of a project.
 */
public class TagModel implements Serializable {
    private int deleteFlag;
    private int tagId;
    private String tagName;

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
