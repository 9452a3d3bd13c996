package com.galsarix.live;

/**
 * One row of the live chat list: its view type and the object the row shows (1001: a Chat).
 */
public class ItemModel {
    /**
     * type picks the row's layout, and object must be of the class that type expects; for example,
     * 1001 needs a Chat.
     */
    public int type;
    public Object object;

    public ItemModel(int type, Object object) {
        this.type = type;
        this.object = object;
    }
}
