package com.valrito.common.util;

import static org.junit.Assert.assertEquals;

import com.valrito.common.util.PinyinSort.CharacterParser;
import com.valrito.common.util.PinyinSort.PinyinComparator;
import com.valrito.common.util.PinyinSort.SortModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SchoolSortAndClassDateTest {

    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void classStateFollowsStartAndEnd() {
        long now = System.currentTimeMillis();
        assertEquals("IS_COMING", DateUtils.getClassIsComming(now - DAY, now + DAY));
        assertEquals("IS_DONE", DateUtils.getClassIsComming(now - 2 * DAY, now - DAY));
        assertEquals("NOT_START", DateUtils.getClassIsComming(now + 2 * DAY + 60000, now + 9 * DAY));
        assertEquals(3, DateUtils.getDays(now + 2 * DAY + 60000));
    }

    /** As ChooseSchoolModel fills and sorts the school list: letter of the pinyin, "#" for the rest, last. */
    @Test
    public void schoolsAreGroupedByPinyinLetter() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("beifangligongdaxue", parser.getSelling("北方理工大学"));
        List<SortModel> list = new ArrayList<>();
        for (String name : new String[]{"西湖工业学院", "1号学院", "东海师范大学", "Avalon College", "北方理工大学"}) {
            SortModel m = new SortModel();
            m.setName(name);
            String letter = parser.getSelling(name).substring(0, 1).toUpperCase();
            m.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
            list.add(m);
        }
        Collections.sort(list, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (SortModel m : list) order.append(m.getSortLetters()).append(m.getName()).append(' ');
        assertEquals("AAvalon College B北方理工大学 D东海师范大学 X西湖工业学院 #1号学院 ", order.toString());
    }
}
