/*
 * Lists a user's student-ID authentications and adds one. It waits for the user centre's count
 * label, then checks the first row of the list for school and student number. On the add screen,
 * which is prefilled with the real name, the school is picked on ChooseSchoolActivity and its
 * result is passed back with receiveResult. After submitting, a reopened user centre has to show
 * two schools.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.NativeApp.*;
import static com.valrito.u.student.activity.PhoneRegisterActivityTest.awaitToast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/** The user's student-ID authentications are listed; one is added for a school chosen from the list. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @Test
    public void listsAndAddsAnAuthentication() throws Exception {
        logIn("lina", "secret123");
        final UserCenterActivity center = start(UserCenterActivity.class, null);
        // The label ends with 所院校 only once the server's answer is shown, so the tap on auth waits
        // for the user centre to finish loading.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(center, R.id.add_auth).endsWith("所院校");
            }
        });
        click(center, R.id.auth);
        final AuthListActivity list = follow(center, AuthListActivity.class);
        final ListView schools = (ListView) list.findViewById(R.id.universityList);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return schools.getAdapter() != null;
            }
        });
        assertEquals("北方理工大学", item(schools, 0, R.id.universitie_name));
        assertEquals("2016001", item(schools, 0, R.id.et_number));

        click(list, R.id.add_auth_button);
        AddAuthActivity add = follow(list, AddAuthActivity.class);
        assertEquals("李娜", text(add, R.id.et_username));
        click(add, R.id.choose_shool);
        // The Intent is peeked, not taken, so follow can still consume it; the copy kept here
        // pairs the result with its request in receiveResult.
        Intent choose = Shadows.shadowOf(add).peekNextStartedActivity();
        final ChooseSchoolActivity chooser = follow(add, ChooseSchoolActivity.class);
        final ListView all = (ListView) chooser.findViewById(R.id.country_lvcountry);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return all.getAdapter().getCount() == 5;
            }
        });
        // Row 2 of the five sorted schools is the one the add screen must then show in
        // et_universitie.
        Shadows.shadowOf(all).performItemClick(2);
        Shadows.shadowOf(add).receiveResult(choose, Shadows.shadowOf(chooser).getResultCode(), Shadows.shadowOf(chooser).getResultIntent());
        assertEquals("东海师范大学", text(add, R.id.et_universitie));
        type(add, R.id.et_number, "D2201");
        click(add, R.id.user_agreement);
        click(add, R.id.tv_login);
        awaitToast("认证成功,开启学习之旅吧～");
        // A successful add moves on to TabCourseActivity with the sou extra set to addAuth.
        assertEquals("addAuth", follow(add, TabCourseActivity.class).getIntent().getStringExtra("sou"));

        final UserCenterActivity again = start(UserCenterActivity.class, null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(again, R.id.add_auth).equals("2所院校");
            }
        });
    }

    /**
     * Builds a fresh row view for the position and reads the TextView with that id, so the check
     * does not depend on which rows are laid out.
     */
    private static String item(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
