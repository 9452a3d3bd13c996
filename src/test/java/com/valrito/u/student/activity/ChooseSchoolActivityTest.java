/*
 * Covers the school chooser in two tests. The first waits for five schools and checks their order,
 * with the Latin name first. It touches the side bar at N and checks the floating letter and the
 * selected row. It then searches and taps the single hit, which stores tenant 102 and opens Login.
 * The second sets the online parameter upgrade_mode and offers a newer version, then launches
 * twice. Declining the second launch's dialog must show a toast and finish the screen.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.NativeApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.valrito.common.util.PinyinSort.SortModel;
import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.UmengApi;

/** The school list from the server in pinyin order, the letter side bar, search over it, a tap stores the tenant and opens Login. */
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
        // The bar is treated as 27 equal cells, and 13.5/27 is the middle of the fourteenth cell.
        // For example, a bar 540 px high gives y = 270.
        float y = sideBar.getHeight() * 13.5f / 27; // the letter N
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The touch posts its updates to the main thread; idling runs them before the letter and
        // the selection are read.
        idle();
        assertEquals("N", text(choose, R.id.dialog));
        assertEquals("南山农业大学", name(list, list.getSelectedItemPosition()));

        click(choose, R.id.ll_search);
        SearchSchoolActivity search = follow(choose, SearchSchoolActivity.class);
        type(search, R.id.et_search, "dong");
        ListView found = (ListView) search.findViewById(R.id.lv_show_school);
        // The typed text must narrow the list to exactly one school, which is then tapped.
        assertEquals(1, found.getAdapter().getCount());
        Shadows.shadowOf(found).performItemClick(0);

        assertEquals(102, SharedPreferenceUtils.getTenantsId());
        assertEquals("东海师范大学", SharedPreferenceUtils.getTenantName());
        follow(search, LoginActivity.class);
    }

    @Test
    public void aLaunchForcesTheUpdateThatTheOnlineParametersNameForThisVersion() throws Exception {
        server();
        UmengApi.params.put("upgrade_mode", "1;7");
        UmengApi.offer(2, "2.0", "Urgent fix.");
        UmengUpdateAgent.setUpdateListener(null);
        try {
            start(ChooseSchoolActivity.class, new Intent(Intent.ACTION_MAIN));
            // Both conditions must hold before the second launch: the parameter can be read back,
            // and the first launch's dialog exists, so a later dialog can be told apart from it.
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return "1;7".equals(MobclickAgent.getConfigParams(RuntimeEnvironment.getApplication(), "upgrade_mode"))
                            && ShadowAlertDialog.getLatestDialog() != null; // the first launch's optional update
                }
            });
            // Kept by reference so the wait below ends only when a different dialog has appeared.
            final Dialog before = ShadowAlertDialog.getLatestDialog();
            ChooseSchoolActivity second = start(ChooseSchoolActivity.class, new Intent(Intent.ACTION_MAIN));
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowAlertDialog.getLatestDialog() != before;
                }
            });
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Runs the work the button click posted, so the toast and the finish have happened
            // before the asserts.
            idle();
            assertEquals("版本紧急更新,请更新最新程序!", ShadowToast.getTextOfLatestToast());
            assertTrue(second.isFinishing());
        } finally {
            // Runs even when an assertion fails, so the parameters and the offer set above are
            // reset for later tests.
            UmengApi.reset();
        }
    }

    private static String name(ListView list, int position) {
        return ((SortModel) list.getAdapter().getItem(position)).getName();
    }
}
