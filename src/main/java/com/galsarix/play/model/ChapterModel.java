/*
 * Holds one chapter of the course tree as a serializable bean: its title, unit, unlock time,
 * whether it can be opened and its open status, and a list of its items.
 */
package com.galsarix.play.model;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of the course tree: its title, unlock state and its sections (SectionModel).
 */
public class ChapterModel implements Serializable {

    private String title;
    private String unitId;
    private String unlockedTime;
    /**
     * Only canOpen can be read back; unitId, unlockedTime and openStatus have setters only.
     */
    private boolean canOpen;
    private int openStatus;
    /**
     * A raw List with no element type, so callers must cast each element; nothing here checks what
     * it holds.
     */
    private List itemList;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnlockedTime(String unlockedTime) {
        this.unlockedTime = unlockedTime;
    }

    public boolean isCanOpen() {
        return canOpen;
    }

    public void setCanOpen(boolean canOpen) {
        this.canOpen = canOpen;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public List getItemList() {
        return itemList;
    }

    public void setItemList(List itemList) {
        this.itemList = itemList;
    }
}
