/*
 * Walks the settings screen while logged in. The test toggles the 3G download switch and checks
 * storage, runs the update check with no newer version and then with one offered through UmengApi,
 * and compares the downloaded file's bytes. It then opens About and checks the loaded URL, and
 * logs out. The logout must clear the session, finish the tabs screen, start Choose school and
 * send the old token to the server.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.NativeApp.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.valrito.common.Model.UserModel;
import com.valrito.common.storage.LocalStorage;
import com.valrito.common.widget.SwitchButton;
import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.UmengApi;

/** The 3G switch is stored, the update check finds none and downloads a newer version, About shows its page, logout ends the session and returns to Choose school. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsAboutAndLogout() throws Exception {
        // The tabs screen is kept so the test can later check that logout finishes it.
        final TabCourseActivity tabs = follow(logIn("lina", "secret123"), TabCourseActivity.class);
        // The token is read now because logout clears the session, and the final wait looks for
        // this token in the logout request.
        final String token = UserModel.getUserModel().getUserToken();
        SettingActivity setting = start(SettingActivity.class, null);
        assertEquals("退出登录", text(setting, R.id.tv_setting_zhuxiao));

        SwitchButton allow3G = (SwitchButton) setting.findViewById(R.id.download_flag);
        // Setting the switch to the opposite of the stored value makes the check prove that the
        // switch writes to storage, whichever state it started in.
        allow3G.setChecked(!LocalStorage.getIsAllowed3G());
        assertEquals(allow3G.isChecked(), LocalStorage.getIsAllowed3G());

        click(setting, R.id.tv_setting_check);
        PhoneRegisterActivityTest.awaitToast("已经是最新版本");

        // Offering version 2.0 makes the next check find an update. The finally block resets the
        // offer so later checks see no update even if this part fails.
        UmengApi.offer(2, "2.0", "Faster downloads.");
        try {
            // The previous dialog is captured so the wait ends only when a new dialog appears, not
            // on a stale one.
            final Dialog before = ShadowAlertDialog.getLatestDialog();
            click(setting, R.id.tv_setting_check);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowAlertDialog.getLatestDialog() != before;
                }
            });
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("download result : ");
                }
            });
            // The text after the "download result : " prefix is the saved file's path. Its bytes
            // must equal what UmengApi served.
            File apk = new File(ShadowToast.getTextOfLatestToast().substring("download result : ".length()));
            assertArrayEquals(UmengApi.apk(), Files.readAllBytes(apk.toPath()));
        } finally {
            UmengApi.reset();
        }

        click(setting, R.id.tv_setting_about);
        AboutUsActivity about = follow(setting, AboutUsActivity.class);
        ShadowWebView page = Shadows.shadowOf((android.webkit.WebView) about.findViewById(R.id.wv_about));
        assertEquals("http://www.campus-portal.example/portal/mobile", page.getLastLoadedUrl());

        click(setting, R.id.tv_setting_zhuxiao);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() is called between the confirm click and the checks of the session, the tabs
        // screen and the next started activity.
        idle();
        assertFalse(UserModel.getUserModel().isAlreadLogin());
        assertTrue(tabs.isFinishing());
        Intent next = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(ChooseSchoolActivity.class.getName(), next.getComponent().getClassName());
        // The logout request reaches the server asynchronously, so the test polls the recorded
        // requests for the logout path carrying the earlier token.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return server().received().toString().contains("user/logout?access_token=" + token);
            }
        });
    }
}
