/*
 * Resets a forgotten password for a registered mobile number. The test requests a code, enters it
 * with a new password and the agreement checkbox, waits for the success toast and the return to
 * login, and then logs in with the new password.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.NativeApp.*;
import static com.valrito.u.student.activity.PhoneRegisterActivityTest.awaitToast;

import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StudentApi;

/** A code for the registered mobile, a new password set with it, and login with the new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswdActivityTest {

    @Test
    public void setsANewPasswordWithTheServersCode() throws Exception {
        ForgetPasswdActivity forget = start(ForgetPasswdActivity.class, null);
        type(forget, R.id.et_phone, "13800000003");
        click(forget, R.id.send_code);
        awaitToast("验证码已经发送到您的手机!");

        // The code is read from StudentApi for this number, which makes it the one the server
        // actually issued.
        type(forget, R.id.et_reg_code, StudentApi.smsCode("13800000003"));
        type(forget, R.id.et_login_password, "fresh777");
        click(forget, R.id.user_agreement);
        click(forget, R.id.tv_login);
        awaitToast("修改成功");
        follow(forget, LoginActivity.class);

        // A successful login with "fresh777" shows that the server stored the new password.
        logIn("13800000003", "fresh777");
    }
}
