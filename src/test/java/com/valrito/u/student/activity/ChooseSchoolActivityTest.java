package com.valrito.u.student.activity;

import static com.valrito.u.student.NativeApp.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.valrito.common.util.PinyinSort.SortModel;
import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/** Job 1: the school list from the server in pinyin order, the letter side bar, search over it, a tap stores the tenant and opens Login. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSchoolActivityTest {

    @Test
    public void schoolsAreListedSearchedAndChosen() throws Exception {
        ChooseSchoolActivity choose = start(ChooseSchoolActivity.class, new Intent(Intent.ACTION_MAIN));
        final ListView list = (ListView) choose.findViewById(R.id.country_lvcountry);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 5;
            }
        });
        assertEquals("Avalon College", name(list, 0));
        assertEquals("北方理工大学", name(list, 1));
        assertEquals("西湖工业学院", name(list, 4));

        View sideBar = choose.findViewById(R.id.sidrbar);
        float y = sideBar.getHeight() * 13.5f / 27; // the letter N
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        idle();
        assertEquals("N", text(choose, R.id.dialog));
        assertEquals("南山农业大学", name(list, list.getSelectedItemPosition()));

        click(choose, R.id.ll_search);
        SearchSchoolActivity search = follow(choose, SearchSchoolActivity.class);
        type(search, R.id.et_search, "dong");
        ListView found = (ListView) search.findViewById(R.id.lv_show_school);
        assertEquals(1, found.getAdapter().getCount());
        Shadows.shadowOf(found).performItemClick(0);

        assertEquals(102, SharedPreferenceUtils.getTenantsId());
        assertEquals("东海师范大学", SharedPreferenceUtils.getTenantName());
        follow(search, LoginActivity.class);
    }

    private static String name(ListView list, int position) {
        return ((SortModel) list.getAdapter().getItem(position)).getName();
    }
}
