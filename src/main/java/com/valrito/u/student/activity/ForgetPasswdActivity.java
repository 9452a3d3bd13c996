/*
 * Drives a password-reset screen where the user enters a phone or email, a verification code and a
 * new password. Each field's focus listener checks the field for emptiness when it loses focus. A
 * failed check shows a wrong-mark icon, and printError throws a DibitsExceptionC that is forwarded
 * through handler (what 0) so its message lands in tv_errorinfo. The send-code button checks the
 * phone, starts a 60-second countdown that locks the button, and sends a GET request for a code.
 * The submit button stays disabled until the agreement box is checked; it then validates all three
 * fields and POSTs them as JSON, opening LoginActivity when the reply status is 0.
 */
package com.valrito.u.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrito.common.exception.DEC;
import com.valrito.common.exception.DibitsExceptionC;
import com.valrito.common.util.KKDialog;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MjsonUtils;
import com.valrito.u.student.bean.ForgetPasswdObject;
import com.valrito.u.student.bean.GetCodeObject;
import com.valrito.u.student.bean.StatusObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class ForgetPasswdActivity extends MbaseActivity {

    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_reg_code)
    EditText et_reg_code;
    @ViewInject(R.id.et_login_password)
    EditText et_login_password;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.tv_errorinfo)
    TextView tv_errorinfo;
    @ViewInject(R.id.iv_phone_error)
    ImageView iv_phone_error;
    @ViewInject(R.id.iv_code_error)
    ImageView iv_code_error;
    @ViewInject(R.id.iv_password_error)
    ImageView iv_password_error;
    @ViewInject(R.id.load_progressBar)
    ProgressBar load_progressBar;
    @ViewInject(R.id.send_code)
    Button send_code;
    @ViewInject(R.id.tv_login)
    Button tv_login;
    @ViewInject(R.id.user_agreement)
    CheckBox user_agreement;
    @ViewInject(R.id.content_line_one)
    View content_line_one;
    @ViewInject(R.id.content_line_two)
    View content_line_two;
    @ViewInject(R.id.content_line_three)
    View content_line_three;

    @ViewInject(R.id.user_agreement_text)
    TextView user_agreement_text;
    private Context mContext;

    @Override
    protected void initContextView() {
        setContentView(R.layout.forgetpasswd);
        // Stored here but not read anywhere in this class.
        mContext = ForgetPasswdActivity.this;
    }

    /**
     * Gets the Looper of the thread that builds the activity, so its messages run on that thread.
     * Only what 0 is handled; its obj must be a DibitsExceptionC, and every sender in this class
     * puts one there.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    DibitsExceptionC exp = (DibitsExceptionC) msg.obj;
                    // Dismisses the shared KKDialog and hides the progress bar before showing the
                    // error, so no loading indicator is left on screen.
                    KKDialog.getInstance().dismiss();
                    load_progressBar.setVisibility(View.GONE);
                    tv_errorinfo.setText(exp.getMessageX());
                    break;

                default:
                    break;
            }
        };
    };
    /**
     * When the phone field loses focus, the underline goes back to the normal color and the text
     * is checked. When it gains focus, the underline turns blue.
     */
    private View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                // The try exists only for printError, which always throws. The catch sends the
                // exception to handler, so an empty field shows its message instead of leaving the
                // listener.
                try {
                    content_line_one.setBackgroundColor(getResources().getColor(R.color.content_line));
                    // Unlike the click handlers, this text is not trimmed, so "   " passes this
                    // check but fails checkInput on submit.
                    String phone_str = ((EditText) view).getText().toString();
                    if (TextUtils.isEmpty(phone_str)) {
                        printError(iv_phone_error, "请输入邮箱/手机号");
                    } else {
                        setTrue(iv_phone_error);
                    }
                } catch (DibitsExceptionC e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.obj = e;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

            } else {
                content_line_one.setBackgroundColor(getResources().getColor(R.color.default_blue));
            }

        }
    };
    /**
     * Same flow as phoneFocusListener, for the code field and the second underline.
     */
    private View.OnFocusChangeListener codeFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    content_line_two.setBackgroundColor(getResources().getColor(R.color.content_line));
                    String code = ((EditText) view).getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        printError(iv_code_error, "请输入验证码");
                    } else {
                        setTrue(iv_code_error);
                    }
                } catch (DibitsExceptionC e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.obj = e;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } else {
                content_line_two.setBackgroundColor(getResources().getColor(R.color.default_blue));
            }
        }
    };
    /**
     * Same flow again, for the password field and the third underline.
     */
    private View.OnFocusChangeListener passFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    content_line_three.setBackgroundColor(getResources().getColor(R.color.content_line));
                    String pass_str = ((EditText) view).getText().toString();
                    if (TextUtils.isEmpty(pass_str)) {
                        printError(iv_password_error, "请输入密码");
                    } else {
                        setTrue(iv_password_error);
                    }
                } catch (DibitsExceptionC e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.obj = e;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

            } else {
                content_line_three.setBackgroundColor(getResources().getColor(R.color.default_blue));
            }
        }
    };

    /**
     * Queues the wrong-mark icon, then throws unconditionally, so any statement after a call to it
     * in the same branch never runs. Every field uses the same DEC.Syntax.USER_EMAIL code; only
     * the message text differs.
     */
    private void printError(ImageView v, String string)
            throws DibitsExceptionC {
        setError(v);
        throw new DibitsExceptionC(DEC.Syntax.USER_EMAIL, string);
    }

    /**
     * Checks the fields in the order phone, password, code, not in parameter order, and stops at
     * the first empty one. For example, with a phone set and both password and code empty, only
     * the password icon and message appear.
     */
    protected void checkInput(String phone, String code, String password)
            throws DibitsExceptionC {
        if (TextUtils.isEmpty(phone)) {
            printError(iv_phone_error, "请输入邮箱/手机号");
        }
        else if (TextUtils.isEmpty(password)) {
            printError(iv_password_error, "请输入密码");
        } else if (TextUtils.isEmpty(code)) {
            printError(iv_code_error, "请输入验证码");
        }

    }

    /**
     * Posted to the view's queue, so it runs after the current callback returns. INVISIBLE hides
     * the icon but keeps its layout space. It also clears the error text shared by all three
     * fields, which removes a message another field may still need.
     */
    private void setTrue(final ImageView v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.INVISIBLE);
                tv_errorinfo.setText("");
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_xh));
            }
        });
    }

    /**
     * Only shows the icon; the message text reaches tv_errorinfo separately through handler.
     */
    private void setError(final ImageView v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.VISIBLE);
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong_xh));
            }
        });
    }

    @Override
    protected void setLinster() {
        et_phone.setOnFocusChangeListener(phoneFocusListener);
        et_reg_code.setOnFocusChangeListener(codeFocusListener);
        et_login_password.setOnFocusChangeListener(passFocusListener);

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        user_agreement_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ForgetPasswdActivity.this,RegAgreementActivity.class);
                startActivity(intent);
            }
        });
        // Sends a verification-code request for the trimmed phone. If the phone is empty, it
        // returns before the countdown starts or any request goes out.
        send_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                try {
                    checkPhone(phone);
                } catch (DibitsExceptionC e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.obj = e;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    return;
                }
                // The countdown starts before the request is sent, so the button stays locked for
                // 60 seconds even if the request fails.
                startSeconds();
                // With phone 13800000000 the URL is HTTP_HOST + FREGET_SEND_CODE_URL +
                // "?mobile=13800000000".
                String get_code_url = MconfigUtils.HTTP_HOST + MconfigUtils.FREGET_SEND_CODE_URL + "?mobile=" + phone;
                getServerData(HttpRequest.HttpMethod.GET, get_code_url, null, new CallBack(StatusObject.class) {

                    @Override
                    protected void dataDidAppear(Object Object) {
                        StatusObject msgObject = (StatusObject) Object;
                        // Status 0 means the code was sent; any other status shows the server's
                        // own message.
                        if (msgObject.getStatus() == 0)
                            toast("验证码已经发送到您的手机!");
                        else
                            toast(msgObject.getMessage());

                    }

                    @Override
                    protected void dataGetedFailure(HttpException e, String msg) {
                        toast("网络异常,稍后再试!");
                    }
                });
            }
        });
        // Switches submit between enabled and disabled on each click. The agreement text color
        // changes along with it, to show the checkbox state.
        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_agreement.isChecked()) {
                    // 已经选中
                    tv_login.setBackgroundResource(R.drawable.button_login_register_selector);
                    tv_login.setClickable(true);
                    user_agreement_text.setTextColor(user_agreement_text.getResources().getColor(R.color.is_checked_color));
                } else {
                    tv_login.setBackgroundResource(R.drawable.bg_verification_dis);
                    tv_login.setClickable(false);
                    user_agreement_text.setTextColor(user_agreement_text.getResources().getColor(R.color.exam_lab_color));
                }
            }
        });

        // Hides the keyboard, validates the trimmed fields, and POSTs the reset request.
        tv_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                // getCurrentFocus() may be null if no view has focus, so the keyboard is hidden
                // only when a focused view exists.
                View focused = getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The trimmed values are the ones both checked and sent, so padding spaces never
                // reach the server.
                String phone = et_phone.getText().toString().trim();
                String code = et_reg_code.getText().toString().trim();
                String password = et_login_password.getText().toString().trim();
                try {
                    checkInput(phone, code, password);
                } catch (DibitsExceptionC e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.obj = e;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    return;
                }
                // Builds the JSON body from a ForgetPasswdObject holding mobile, validateCode and
                // password, sent with content type application/json.
                String freget_password_url = MconfigUtils.HTTP_HOST + MconfigUtils.FREGET_PASSWORD;
                RequestParams params = new RequestParams();
                ForgetPasswdObject forgetPasswdObject = new ForgetPasswdObject();
                forgetPasswdObject.setMobile(phone);
                forgetPasswdObject.setValidateCode(code);
                forgetPasswdObject.setPassword(password);
                try {
                    // StringEntity declares UnsupportedEncodingException for the charset name. If
                    // it is thrown, only the stack trace is printed and no request goes out.
                    params.setBodyEntity(new StringEntity(MjsonUtils.parseJson(forgetPasswdObject), "UTF-8"));
                    params.setContentType("application/json");
                    getServerData(HttpRequest.HttpMethod.POST, freget_password_url, params, new CallBack(GetCodeObject.class) {
                        @Override
                        protected void dataDidAppear(Object Object) {
                            GetCodeObject msgObject = (GetCodeObject) Object;
                            // On status 0, LoginActivity is started, but this activity is not
                            // finished, so it stays on the back stack. Any other status shows a
                            // generic failure toast.
                            if (msgObject.getStatus() == 0) {
                                toast("修改成功");
                                Intent intent = new Intent(ForgetPasswdActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                toast("修改失败");
                            }
                        }

                        @Override
                        protected void dataGetedFailure(HttpException e, String msg) {
                            toast("网络不给力!");
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Only checks for emptiness; any non-empty text counts as a phone number. Its message asks for
     * a phone number only, while the focus check asks for email or phone.
     */
    protected void checkPhone(String phone_str) throws DibitsExceptionC {
        if (TextUtils.isEmpty(phone_str)) {
            printError(iv_phone_error, "请输入手机号");
        }
    }

    /**
     * Starts submit disabled and unclickable; only the agreement checkbox listener can enable it.
     */
    @Override
    protected void processlogic() {
        tv_login.setBackgroundResource(R.drawable.bg_verification_dis);
        tv_login.setClickable(false);
    }

    /**
     * 60000 ms total with 1000 ms ticks. Each call builds a new timer, but the button is
     * unclickable while one is running, which keeps a second countdown from starting from a click.
     */
    public void startSeconds() {
        TimeCount time = new TimeCount(60000, 1000,send_code);// 构造CountDownTimer对象
        time.start();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * The button whose label, clickability and background this timer controls.
         */
        Button code;
        public TimeCount(long millisInFuture, long countDownInterval,Button send_code) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            code=send_code;
        }

        /**
         * Restores the original label, clickability and normal background once 60 seconds have
         * passed.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            code.setText("获取验证码");
            code.setClickable(true);
            code.setBackgroundResource(R.drawable.bg_verification_nor);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Re-locks the button on every tick, so it stays locked even if something else enables
            // it mid-countdown.
            code.setClickable(false);
            code.setBackgroundResource(R.drawable.bg_verification_dis);
            // Integer division drops the fraction. For example, 42700 ms left shows "等待42s".
            code.setText("等待" + millisUntilFinished / 1000 + "s");
        }
    }
}
