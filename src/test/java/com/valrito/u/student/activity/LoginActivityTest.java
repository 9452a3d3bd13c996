/*
 * Exercises login in three steps on one screen. First an empty user name is refused locally. Then
 * a wrong password is refused after a server round trip, with both an error line and a toast.
 * Finally the right password finishes the screen and starts the tabs. The last check reads the
 * request body the server recorded to confirm that the saved tenant id was sent.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.NativeApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrito.common.Model.UserModel;
import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** An empty user name and a wrong password are refused with the app's messages; a right one logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginRefusesEmptyAndWrongInputAndOpensTheTabs() throws Exception {
        // Tenant 101 is saved before the screen starts because the final assertion expects
        // "tenantId":101 in the login body.
        SharedPreferenceUtils.saveTenantsId(101, "北方理工大学");
        final LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_login_password, "secret123");
        click(login, R.id.tv_login);
        // An empty user name is caught before any request is sent, so the message can be read at
        // once without waiting.
        assertEquals("请输入邮箱/手机号", text(login, R.id.tv_errorinfo));

        type(login, R.id.et_login_email, "lina");
        type(login, R.id.et_login_password, "wrong-one");
        click(login, R.id.tv_login);
        // The wrong-password reply arrives asynchronously, so the test polls until the error line
        // has any text.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(login, R.id.tv_errorinfo).length() > 0;
            }
        });
        assertEquals("邮箱/手机号与密码不匹配", text(login, R.id.tv_errorinfo));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_password, "secret123");
        click(login, R.id.tv_login);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        Intent tabs = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(TabCourseActivity.class.getName(), tabs.getComponent().getClassName());
        // The tabs screen receives "isSuccess" true. The default of false makes a missing extra
        // fail this check.
        assertTrue(tabs.getBooleanExtra("isSuccess", false));
        assertEquals("lina", UserModel.getUserModel().getUserEntity().getUsername());
        String lastLogin = "";
        // The wrong-password attempt also reached the server. The loop keeps overwriting
        // `lastLogin`, so it ends with the body of the last /user/login request, the successful
        // one.
        for (StandInServer.Request r : server().received()) {
            if (r.path.endsWith("/user/login")) lastLogin = r.body();
        }
        assertTrue(lastLogin.contains("\"loginKey\":\"lina\"") && lastLogin.contains("\"tenantId\":101"));
    }
}
