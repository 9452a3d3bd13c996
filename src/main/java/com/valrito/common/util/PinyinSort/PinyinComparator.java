package com.valrito.common.util.PinyinSort;

import java.util.Comparator;

/**
 * Orders schools by their group letter, A to Z, with the "#" group last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Equal letters give 0, so a stable sort keeps the schools of one group in their old
        // order.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        if (o1.getSortLetters().equals("#")) {
            return 1;
        }
        if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        // The other groups compare as strings, A before Z.
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
