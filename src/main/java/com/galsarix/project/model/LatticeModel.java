package com.galsarix.project.model;

/**
 * One cell (宫格) of a project's canvas; isLocking true means the cell is open to work on.
 */
public class LatticeModel {
    private String title;
    private String description;
    /**
     * Gson sets this field by its own name, so renaming it changes the key that is read.
     */
    private boolean isLocking;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isLocking() {
        return isLocking;
    }
}
