package com.valrito.common.util.PinyinSort;

/**
 * A school of the pinyin-sorted list: its id, name and the letter of its group ("#" for others).
 */
public class SortModel {

    private int id;
    private String name;
    /**
     * The group letter PinyinComparator orders by; "#" sorts after every letter.
     */
    private String sortLetters;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
