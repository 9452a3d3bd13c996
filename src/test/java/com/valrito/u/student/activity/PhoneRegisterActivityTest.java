/*
 * Registers a new number. The test requests a code, is refused once with a wrong code, registers
 * with the real code, waits for the success toast and the return to login, and then logs in as the
 * new user.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.NativeApp.*;
import static org.junit.Assert.assertEquals;

import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StudentApi;

/** A code from the server, a wrong code refused, registration with the right one, then the new user logs in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterActivityTest {

    @Test
    public void registersWithTheServersCodeAndLogsIn() throws Exception {
        final PhoneRegisterActivity register = start(PhoneRegisterActivity.class, null);
        type(register, R.id.et_phone, "13911112222");
        click(register, R.id.send_code);
        awaitToast("验证码已经发送到您的手机!");
        String code = StudentApi.smsCode("13911112222");

        type(register, R.id.et_login_password, "newpass1");
        // The wrong code is chosen so it can never match the real one. If the server issued
        // 000000, the test types 111111; otherwise it types 000000.
        type(register, R.id.et_reg_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.user_agreement);
        click(register, R.id.tv_login);
        awaitToast("注册失败!");

        type(register, R.id.et_reg_code, code);
        click(register, R.id.tv_login);
        awaitToast("注册成功");
        follow(register, LoginActivity.class);

        logIn("13911112222", "newpass1");
    }

    /**
     * Shared by other tests. It polls until the latest toast's text equals `text`. Calling equals
     * on `text` keeps the check false, rather than throwing, while no toast has been shown.
     */
    static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
