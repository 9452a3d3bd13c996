/*
 * Starts the server through NativeApp, then resolves the package's launcher activities as the home
 * screen would and picks the entry whose class is ChooseSchoolActivity. That entry is launched
 * with a new-task flag. The test waits until the school list has rows, then prints the activity
 * name, the screen title, and each school as its sort letter and name. It asserts nothing; the
 * printout is its only result.
 */
package com.valrito.u.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.valrito.common.util.PinyinSort.SortModel;
import com.valrito.u.student.activity.ChooseSchoolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The native start command (README, Start): starts the stand-in server, launches the native app's
 * launcher entry (ChooseSchoolActivity; the hybrid shell's MainActivity is the other) as the launcher
 * would, and prints what the screen shows.
 * Run with: mvn -B -q test -Dtest=NativeStart
 */
@RunWith(RobolectricTestRunner.class)
public class NativeStart {

    @Test
    public void start() throws Exception {
        NativeApp.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = null;
        // The loop keeps the last matching entry. If no entry matches, launcher stays null and the
        // next line throws.
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(launch, 0)) {
            if (entry.activityInfo.name.equals(ChooseSchoolActivity.class.getName())) launcher = entry;
        }
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity screen = NativeApp.start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch);

        final ListView schools = (ListView) screen.findViewById(R.id.country_lvcountry);
        // The list is filled only after the server answers, so rows are read once the adapter
        // reports at least one.
        NativeApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return schools.getAdapter().getCount() > 0;
            }
        });
        System.out.println(launcher.activityInfo.name + ": " + ((TextView) screen.findViewById(R.id.tv_title)).getText());
        for (int i = 0; i < schools.getAdapter().getCount(); i++) {
            // The adapter's items are SortModel objects, so letter and name are read from the
            // model rather than from row views.
            SortModel school = (SortModel) schools.getAdapter().getItem(i);
            System.out.println("  " + school.getSortLetters() + "  " + school.getName());
        }
    }
}
