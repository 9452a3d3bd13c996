/*
 * Drives the project module end to end under Robolectric. Each test starts StandInServer, builds
 * each activity from the intent its predecessor started, clicks views, and uses await until
 * asynchronously loaded text appears in the view tree. The first test walks the three-step
 * creation flow and hands result code 1 back up the activity chain. The second checks the detail
 * and public tabs and reads the join request back through ProjectApi.applications(). withText
 * finds views by their exact displayed text, so the assertions depend on exact strings.
 */
package com.galsarix.project;

import static com.valrito.u.student.NativeApp.await;
import static com.valrito.u.student.NativeApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsarix.project.model.ProjectModel;
import com.valrito.u.student.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.ProjectApi;
import standin.StandInServer;

/** The project module against the stand-in cxcy server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProjectModuleTest {

    @Test
    public void createdProjectRunsThroughThreeStepsAndIsListed() throws Exception {
        StandInServer.start();
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        // The list fills asynchronously, and withText returns null for rows not yet in the tree,
        // so the test waits for a known row before it clicks.
        await(() -> withText(home.findViewById(R.id.rv_my_project), "社区跑腿") != null);
        withText(home.findViewById(R.id.rv_my_project), "创建项目").performClick();
        // getNextStartedActivity consumes the intent the click recorded, and passing that intent
        // to buildActivity carries its extras into the next step.
        Intent toOne = shadowOf(home).getNextStartedActivity();
        CreateProjectOneActivity one = Robolectric.buildActivity(CreateProjectOneActivity.class, toOne).setup().get();
        await(() -> withText(one.findViewById(R.id.province_scrollview), "上海") != null);

        // Clicking next while the name field is empty is expected to show the empty-name toast.
        one.findViewById(R.id.tv_one_next).performClick();
        assertEquals("项目名称为空，请输入完整", ShadowToast.getTextOfLatestToast());

        ((EditText) one.findViewById(R.id.et_project_name)).setText("共享单车维修");
        ((EditText) one.findViewById(R.id.et_project_des)).setText("在校内修自行车");
        // The test opens the province picker, picks the entry and confirms with tv_ok before
        // clicking next, because step two must later carry "上海" in the project extra.
        one.findViewById(R.id.province_layout).performClick();
        withText(one.findViewById(R.id.province_scrollview), "上海").performClick();
        one.findViewById(R.id.tv_ok).performClick();
        one.findViewById(R.id.tv_one_next).performClick();
        Intent toTwo = shadowOf(one).getNextStartedActivity();
        assertEquals(CreateProjectTwoActivity.class.getName(), toTwo.getComponent().getClassName());

        CreateProjectTwoActivity two = Robolectric.buildActivity(CreateProjectTwoActivity.class, toTwo).setup().get();
        two.findViewById(R.id.tv_two_next).performClick();
        // Step three is not started at once here, so the test waits with peekNextStartedActivity,
        // which leaves the intent in place for the following line.
        await(() -> shadowOf(two).peekNextStartedActivity() != null);
        Intent toThree = shadowOf(two).getNextStartedActivity();
        ProjectModel created = (ProjectModel) toThree.getSerializableExtra("project");
        assertEquals("上海", created.getZoneName());

        CreateProjectThreeActivity three = Robolectric.buildActivity(CreateProjectThreeActivity.class, toThree).setup().get();
        three.findViewById(R.id.tv_project_go).performClick();
        Intent toGrid = shadowOf(three).getNextStartedActivity();
        assertTrue(toGrid.getBooleanExtra("tag", false));
        // Step three must report result code 1 and also start the grid with the tag extra set to
        // true.
        assertEquals(1, shadowOf(three).getResultCode());

        // Results are delivered innermost first, the way the activities would finish back down the
        // stack. On code 1, step one must finish, and home must reload so the new project is
        // listed.
        shadowOf(two).receiveResult(toThree, 1, null);
        shadowOf(one).receiveResult(toTwo, 1, null);
        assertTrue(one.isFinishing());
        shadowOf(home).receiveResult(toOne, 1, null);
        await(() -> withText(home.findViewById(R.id.rv_my_project), "共享单车维修") != null);

        // The grid is built from the intent that step three started, so it shows the project just
        // created.
        ProjectGridActivity grid = Robolectric.buildActivity(ProjectGridActivity.class, toGrid).setup().get();
        await(() -> withText(grid.findViewById(R.id.rv_grid), "客户细分") != null);
        assertEquals("共享单车维修", ((TextView) grid.findViewById(R.id.tv_grid_title)).getText().toString());
    }

    @Test
    public void projectShowsDetailAndPublicTabsAndJoinIsRecorded() throws Exception {
        StandInServer.start();
        // With a projectId extra, home shows the detail of that project rather than the list.
        Activity home = Robolectric.buildActivity(ProjectActivity.class, new Intent().putExtra("projectId", 101)).setup().get();
        await(() -> "校园二手书".equals(text(home, R.id.detail_project_name)));
        assertEquals("项目成员：张伟; 陈静; ", text(home, R.id.detail_project_member));
        assertEquals("项目标签：教育; 环保; ", text(home, R.id.detail_project_tag));
        assertEquals("项目评委：赵评委; ", text(home, R.id.detail_project_jury));
        // The detail request's callback hears onFinished once.
        assertEquals(1, ShadowLog.getLogsForTag("tester").stream().filter(l -> l.msg.equals("myprojectList_finish:")).count());

        home.findViewById(R.id.tv_tab_public).performClick();
        await(() -> withText(home.findViewById(R.id.swipe_recycler), "宿舍净水站") != null);
        // The matched title's direct parent is taken as the row, so its add_btn belongs to the
        // same project.
        View row = (View) withText(home.findViewById(R.id.swipe_recycler), "宿舍净水站").getParent();
        row.findViewById(R.id.add_btn).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.public_tip_edit)).setText("我学过水处理");
        apply.findViewById(R.id.tip_ok).performClick();
        // This waits until some dialog other than the application dialog is the latest one shown.
        await(() -> ShadowDialog.getLatestDialog() != apply);

        // The newest recorded application must name project 102 with the typed reason, and the
        // row's button text must change to "已申请".
        JSONArray applications = ProjectApi.applications();
        JSONObject last = applications.getJSONObject(applications.length() - 1);
        assertEquals(102, last.getInt("projectId"));
        assertEquals("我学过水处理", last.getString("applicationReason"));
        assertEquals("已申请", ((TextView) row.findViewById(R.id.add_btn)).getText().toString());
    }

    /**
     * Does a depth-first search over the view tree and returns the first TextView whose text
     * equals text exactly. It returns null when nothing matches or when view is null.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
