/*
 * Logs a user in and checks that the user centre and user info screens show that user's name,
 * phone and email. It then binds a new phone with the SMS code the server issued, and resets the
 * password on the reset screen. Logging in again with the new phone and new password proves both
 * changes reached the server.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.NativeApp.*;
import static com.valrito.u.student.activity.PhoneRegisterActivityTest.awaitToast;
import static org.junit.Assert.assertEquals;

import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StudentApi;

/** The user centre and user info show the user; bind phone and reset password change them on the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void showsTheUserAndChangesPhoneAndPassword() throws Exception {
        logIn("chenjie", "cj123456");
        UserCenterActivity center = start(UserCenterActivity.class, null);
        assertEquals("chenjie", text(center, R.id.tv_user_name));
        click(center, R.id.rel_user_info);
        UserInfoActivity info = follow(center, UserInfoActivity.class);
        assertEquals("13800000004", text(info, R.id.new_phone));
        assertEquals("chenjie@mail.example", text(info, R.id.new_email));

        click(info, R.id.user_phone);
        BindPhoneActivity bind = follow(info, BindPhoneActivity.class);
        type(bind, R.id.et_phone, "13977778888");
        click(bind, R.id.send_code);
        awaitToast("验证码已经发送到您的手机!");
        type(bind, R.id.et_password, "cj123456");
        // StudentApi.smsCode reads back the code issued for that number, so it has to come after
        // the send_code tap that requests it.
        type(bind, R.id.et_code, StudentApi.smsCode("13977778888"));
        click(bind, R.id.confirm_bind);
        awaitToast("更换成功!");

        click(info, R.id.re_password);
        ResetActivity reset = follow(info, ResetActivity.class);
        // On this screen the field with id et_phone takes the current password and
        // et_login_password takes the new one.
        type(reset, R.id.et_phone, "cj123456");
        type(reset, R.id.et_login_password, "cj654321");
        click(reset, R.id.confirm_submit);
        awaitToast("重置成功!");

        logIn("13977778888", "cj654321");
    }
}
