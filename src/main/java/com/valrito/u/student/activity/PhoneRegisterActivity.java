/*
 * Runs a phone-number registration screen. The phone, code and password fields check their own
 * text when they lose focus. send_code requests an SMS code and starts a 60-second countdown on
 * the button, and tv_login checks all three fields before posting a JSON registration. A
 * validation failure is a DibitsExceptionC thrown by printError, which first posts an error icon
 * for the field; each caller catches it and passes it to handler as a what-0 message, whose text
 * ends up in tv_errorinfo. Server replies come back through CallBack subclasses passed to
 * getServerData, and each reply is cast to the class given to that CallBack.
 */
package com.valrito.u.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import com.valrito.u.student.Util.MtoolUtils;
import com.valrito.u.student.bean.GetCodeObject;
import com.valrito.u.student.bean.Register;
import com.valrito.u.student.bean.StatusObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 手机注册
 */
public class PhoneRegisterActivity extends MbaseActivity {

    /**
     * Holds the activity itself, set in initContextView.
     */
    private Context mContext;

    @ViewInject(R.id.tv_login)
    Button tv_login;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.send_code)
    Button send_code;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_reg_code)
    EditText et_reg_code;
    @ViewInject(R.id.et_login_password)
    EditText et_login_password;
    @ViewInject(R.id.tv_errorinfo)
    TextView tv_errorinfo;
    @ViewInject(R.id.user_agreement_text)
    TextView user_agreement_text;
    @ViewInject(R.id.user_agreement)
    CheckBox user_agreement;
    @ViewInject(R.id.load_progressBar)
    ProgressBar load_progressBar;
    @ViewInject(R.id.iv_phone_error)
    ImageView iv_phone_error;
    @ViewInject(R.id.iv_code_error)
    ImageView iv_code_error;
    @ViewInject(R.id.iv_password_error)
    ImageView iv_password_error;
    @ViewInject(R.id.content_line_one)
    View content_line_one;
    @ViewInject(R.id.content_line_two)
    View content_line_two;
    @ViewInject(R.id.content_line_three)
    View content_line_three;

    /**
     * Handles only what 0, whose obj must be a DibitsExceptionC: it dismisses the shared KKDialog,
     * hides the progress bar and shows the exception's message. It is built with the no-argument
     * constructor while the activity's fields are initialised, so it is bound to the looper of the
     * thread that constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    KKDialog.getInstance().dismiss();
                    load_progressBar.setVisibility(View.GONE);
                    tv_errorinfo.setText(((DibitsExceptionC) msg.obj).getMessageX());
                    break;
            }
        }
    };

    @Override
    protected void initContextView() {
        setContentView(R.layout.activity_register);
        mContext = this;
    }

    /**
     * On blur it resets the underline colour and marks the phone field wrong if empty, right
     * otherwise; on focus the underline turns blue. The message mentions email too, but only
     * emptiness is checked.
     */
    private OnFocusChangeListener phoneFocusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    content_line_one.setBackgroundColor(getResources().getColor(R.color.content_line));

                    String phone = ((EditText) v).getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        // printError always throws, so the catch below is the normal path for an
                        // empty field rather than an unexpected failure.
                        printError(iv_phone_error, "请输入邮箱/手机号");
                    } else {
                        setTrue(iv_phone_error);
                    }
                } catch (DibitsExceptionC e) {
                    e.printStackTrace();
                    // Message.obtain reuses a pooled message; what 0 is the only case
                    // handleMessage acts on.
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

    private OnFocusChangeListener codeFocusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    content_line_two.setBackgroundColor(getResources().getColor(R.color.content_line));
                    String code = ((EditText) v).getText().toString();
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
     * Unlike the other two listeners, this one never calls setTrue, so a valid password leaves the
     * icon and error text as they were.
     */
    private OnFocusChangeListener passFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    content_line_three.setBackgroundColor(getResources().getColor(R.color.content_line));
                    String pwd = ((EditText) v).getText().toString();
                    // The password is rejected when empty or when MtoolUtils.checkUserName returns
                    // the string "-1"; any other result passes.
                    if (TextUtils.isEmpty(pwd) ||
                            MtoolUtils.checkUserName(pwd).equals("-1")) {
                        printError(iv_password_error, "请输入6-16位数字、字母或符号的组合");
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
     * The icon change is posted to the view's queue, so it runs after the throw has been caught
     * and handled. Every field reports the same DEC.Syntax.USER_EMAIL code; only msg differs.
     */
    private void printError(ImageView v, String msg) throws DibitsExceptionC {
        setError(v);

        throw new DibitsExceptionC(DEC.Syntax.USER_EMAIL, msg);
    }

    /**
     * Checks phone, then password, then code, and stops at the first failure, so with an empty
     * phone and an empty code only the phone error is reported.
     */
    protected void checkInput(String phone, String code, String password) throws DibitsExceptionC {
        if (TextUtils.isEmpty(phone)) {
            printError(iv_phone_error, "请输入邮箱/手机号");
        } else if (TextUtils.isEmpty(password) ||
                MtoolUtils.checkUserName(password).equals("-1")) {
            printError(iv_password_error, "请输入6-16位数字、字母或符号的组合");
        } else if (TextUtils.isEmpty(code)) {
            printError(iv_code_error, "请输入验证码");
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's layout space, so the row does not shift. It also
     * clears tv_errorinfo, which may still hold another field's message.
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
     * Leaves tv_errorinfo untouched; that text comes from handler once the thrown exception is
     * delivered.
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

        // Each field validates itself when it loses focus.
        et_phone.setOnFocusChangeListener(phoneFocusListener);
        et_reg_code.setOnFocusChangeListener(codeFocusListener);
        et_login_password.setOnFocusChangeListener(passFocusListener);

        send_code.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final String phone = et_phone.getText().toString().trim();
                try {
                    // Only emptiness is checked here; on failure the return skips both the
                    // countdown and the request.
                    checkPhone(phone);
                } catch (DibitsExceptionC e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.obj = e;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    return;
                }
                // The countdown starts before the request is sent and runs its full 60 seconds
                // whether the request succeeds or fails.
                startSeconds();
                // The trimmed phone is appended as-is as the phone_number query value.
                final String get_code_url = MconfigUtils.HTTP_HOST
                        + MconfigUtils.GET_CODE + "?" + "phone_number=" + phone;

                try {
                    getServerData(HttpMethod.GET, get_code_url, null, new CallBack(StatusObject.class) {
                        @Override
                        protected void dataDidAppear(Object obj) {
                            StatusObject msgObject = (StatusObject) obj;
                            // Status 0 means the code was sent; any other status shows the
                            // server's own message.
                            if (msgObject.getStatus() == 0) {
                                toast("验证码已经发送到您的手机!");
                            } else {
                                toast(msgObject.getMessage());
                            }

                        }

                        @Override
                        protected void dataGetedFailure(
                                HttpException error, String msg) {
                            toast("网络异常，稍后请重试!");
                        }
                    });
                } catch (Exception e) {
                    // An exception thrown while starting the request gets the same toast as a
                    // failed request.
                    e.printStackTrace();
                    toast("网络异常，稍后请重试!");
                }
            }
        });
        iv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        user_agreement_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhoneRegisterActivity.this,
                        RegAgreementActivity.class);
                startActivity(intent);
            }
        });

        user_agreement.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs after the click has toggled the box, so isChecked is the new state: ticking
                // makes tv_login clickable with the active drawable, and unticking disables it
                // again and recolours the agreement text.
                if (user_agreement.isChecked()) {
                    tv_login.setBackgroundResource(R.drawable.button_login_register_selector);
                    tv_login.setClickable(true);
                    user_agreement_text.setTextColor(user_agreement_text.getResources().getColor(R.color.is_checked_color));
                } else {
                    tv_login.setBackgroundResource(R.drawable.bg_btn_def2);
                    tv_login.setClickable(false);
                    user_agreement_text.setTextColor(user_agreement_text.getResources().getColor(R.color.exam_lab_color));
                }
            }
        });
        tv_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // getCurrentFocus returns null when no view in the window has focus, so the window
                // token is taken only from a focused view.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                final String phone = et_phone.getText().toString().trim();
                final String code = et_reg_code.getText().toString().trim();
                final String password = et_login_password.getText().toString().trim();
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
                final String reg_name_url = MconfigUtils.HTTP_HOST
                        + MconfigUtils.REGINSTER_NAME;

                RequestParams params = new RequestParams();

                // Username carries the phone number, and isEmail is sent as the string "false",
                // not as a boolean.
                Register register = new Register();
                register.setUsername(phone);
                register.setValidateCode(code);
                register.setPassword(password);
                register.setIsEmail("false");
                try {
                    // The bean is serialised to JSON and sent as a UTF-8 body; the StringEntity
                    // constructor is what can throw the UnsupportedEncodingException caught below.
                    params.setBodyEntity(new StringEntity(
                            MjsonUtils.parseJson(register), "UTF-8"));
                    params.setContentType("application/json");
                    getServerData(HttpMethod.POST, reg_name_url, params, new CallBack(GetCodeObject.class) {

                        @Override
                        protected void dataDidAppear(Object obj) {
                            GetCodeObject msgObject =
                                    (GetCodeObject) obj;
                            // On status 0 LoginActivity opens, but this activity is not finished,
                            // so it stays on the back stack. Any other status shows a fixed
                            // failure toast instead of the server's message.
                            if (msgObject.getStatus() == 0) {
                                PhoneRegisterActivity.this.toast("注册成功");
                                Intent intent = new Intent(PhoneRegisterActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                toast("注册失败!");
                            }
                        }

                        @Override
                        protected void dataGetedFailure(HttpException error, String msg) {
                            PhoneRegisterActivity.this.toast("网络异常,稍后再试试!");
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    PhoneRegisterActivity.this.toast("网络异常,稍后再试试!");
                }
            }
        });
    }

    /**
     * Used only by send_code; its message asks for a phone number alone, unlike the one in
     * checkInput.
     */
    protected void checkPhone(String phone) throws DibitsExceptionC {
        if (TextUtils.isEmpty(phone)) {
            printError(iv_phone_error, "请输入手机号");
        }
    }

    @Override
    protected void processlogic() {
        // setOnClickListener makes a view clickable, so this disable holds at start only if
        // processlogic runs after setLinster. The starting drawable differs from the bg_btn_def2
        // used when the agreement is unticked.
        tv_login.setBackgroundResource(R.drawable.bg_verification_dis);
        tv_login.setClickable(false);

    }

    public void startSeconds() {
        // Runs for 60000 ms with 1000 ms ticks; a new TimeCount is created on each send_code tap
        // that passes checkPhone.
        TimeCount time = new TimeCount(60000, 1000, send_code);//构造CountDownTimer对象
        time.start();
    }

    //继承 CountDownTimer。
    //重写 父类的方法 onTick() 、 onFinish()。
    class TimeCount extends CountDownTimer {
        /**
         * The button whose label, clickability and background the countdown drives.
         */
        Button code;

        public TimeCount(long millisInFuture, long countDownInterval, Button send_code) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            code = send_code;
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label, clickability and enabled drawable so that another code can be
            // requested.
            code.setText("获取验证码");
            code.setClickable(true);
            code.setBackgroundResource(R.drawable.bg_verification_nor);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabling on every tick keeps the button unclickable for as long as the countdown
            // runs.
            code.setClickable(false);
            code.setBackgroundResource(R.drawable.bg_verification_dis);
            // Integer division truncates, so with 42500 ms left the label reads 等待42s.
            code.setText("等待" + millisUntilFinished / 1000 + "s");
        }
    }

}
