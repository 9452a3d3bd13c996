/*
 * Shows a sign-in form that checks that the email/phone and password fields are not empty, then
 * passes the trimmed credentials and the stored tenant id to UserModel.loginAction. The result
 * comes back by two routes. The LoadFailListener given to UserModel calls loginFail. Success is
 * detected by loginObserver, which is registered with RealmUtil for UserResponse changes and opens
 * TabCourseActivity. Validation errors travel as DibitsExceptionC objects posted to handler, which
 * writes their message into tv_errorinfo. Click flags gathered in actionmap are sent as one
 * analytics event in onPause.
 */
package com.valrito.u.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrito.ContextUtil;
import com.valrito.common.BaseClass.BaseActivity;
import com.valrito.common.HttpCallBack.LoadFailListener;
import com.valrito.common.Model.UserModel;
import com.valrito.common.entity.student.UserResponse;
import com.valrito.common.exception.DEC;
import com.valrito.common.exception.DibitsExceptionC;
import com.valrito.common.realmImp.RealmObserver;
import com.valrito.common.realmImp.RealmUtil;
import com.valrito.common.util.KKDialog;
import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.u.student.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/*
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements OnClickListener {

    private ImageView iv_back;
    private TextView tv_text;

    private EditText et_login_email;
    private EditText et_login_password;
    private TextView tv_login;
    private TextView tv_forget_psw;
    private TextView reg_btn;
    private TextView iv_go_regist;
    private TextView tv_errorinfo;
    private ImageView iv_email_error;
    private ImageView iv_password_error;
    private ProgressBar load_progressBar;
    private View content_line_one;
    private View content_line_two;

    /**
     * Created in initData, so it stays null until onCreate has finished; the login click depends
     * on it.
     */
    private UserModel userModel;
    /**
     * The activity itself, which is handed to loginAction.
     */
    private Context context;
    /**
     * Collects "true" flags for the back, sign-up and forgot-password clicks. The whole map is
     * sent on every onPause, and nothing removes entries, so a flag set once appears in every
     * later report from this instance.
     */
    private HashMap<String, String> actionmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created before initView wires the click listeners that write into it.
        actionmap = new HashMap<String, String>();
        context = LoginActivity.this;
        // initView must run first, because initActivity writes to tv_text and the listeners use
        // the found views.
        initView();
        initActivity();
        initData();
    }

    private void initData() {
        // Every load failure that UserModel reports ends in loginFail, whatever the data argument
        // holds.
        userModel = new UserModel(new LoadFailListener() {
            @Override
            public void loadFail(Object data) {
                loginFail();
            }
        });

        // Success has no direct callback. loginObserver is registered for UserResponse under
        // "ACT_CREATE" and "SOURCE_NET", and its onChange calls loginSuccess. onDestroy removes
        // it.
        RealmUtil.addObserverHashMap(UserResponse.class.getName(), "ACT_CREATE", "SOURCE_NET",loginObserver);
    }


    private void initActivity() {
        tv_text.setText("登录");
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_text = (TextView) findViewById(R.id.tv_text);

        et_login_email = (EditText) findViewById(R.id.et_login_email);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_forget_psw = (TextView) findViewById(R.id.tv_forget_psw);
        iv_go_regist = (TextView) findViewById(R.id.iv_go_regist);
        // INVISIBLE rather than GONE keeps its layout space. reg_btn is the visible sign-up entry.
        iv_go_regist.setVisibility(View.INVISIBLE);

        iv_email_error = (ImageView) findViewById(R.id.iv_email_error);
        iv_password_error = (ImageView) findViewById(R.id.iv_password_error);
        tv_errorinfo = (TextView) findViewById(R.id.tv_errorinfo);
        load_progressBar = (ProgressBar) findViewById(R.id.load_progressBar);
        iv_back.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_go_regist.setOnClickListener(this);
        tv_forget_psw.setOnClickListener(this);
        et_login_email.setOnFocusChangeListener(emailFocusListener);
        et_login_password.setOnFocusChangeListener(pwdFocusListener);
        content_line_one = findViewById(R.id.content_line_one);
        content_line_two = findViewById(R.id.content_line_two);
        reg_btn = (TextView) findViewById(R.id.reg_btn);
        reg_btn.setOnClickListener(this);

    }

    /**
     * Posts the wrong-mark icon onto v and then always throws, so callers use it to abort. The
     * message reaches the screen only when the catcher forwards the exception to handler.
     */
    private void printError(ImageView v, String msg) throws DibitsExceptionC {
        setError(v);
        throw new DibitsExceptionC(DEC.Syntax.USER_EMAIL, msg);
    }

    /**
     * Reports only the first empty field: an empty user wins over an empty password, and two
     * filled fields return normally. onClick trims both values first, so a field holding only
     * spaces counts as empty.
     */
    protected void checkInput(String user, String password)
            throws DibitsExceptionC {

        if (TextUtils.isEmpty(user)) {
            printError(iv_email_error, "请输入邮箱/手机号");
        } else if (TextUtils.isEmpty(password)) {
            printError(iv_email_error, "请输入密码");
        }
    }

    /**
     * Posted to the view's queue. It hides the icon, clears tv_errorinfo and swaps in the right_xh
     * drawable while the icon stays hidden.
     */
    private void setTrue(final ImageView v) {
        v.post(new Runnable() {

            @Override
            public void run() {
                v.setVisibility(View.GONE);
                tv_errorinfo.setText("");
                v.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.right_xh));
            }
        });
    }

    /**
     * Posted, so the icon appears on a later pass of the message loop rather than inside the
     * calling code.
     */
    private void setError(final ImageView v) {
        v.post(new Runnable() {

            @Override
            public void run() {
                v.setVisibility(View.VISIBLE);
                v.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.wrong_xh));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch records its actionmap flag before it acts.
        switch (v.getId()) {
            case R.id.iv_back:
                actionmap.put("goback", "true");
                finish();
                break;
            case R.id.tv_login:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The clicked view's window token is used, since getCurrentFocus() can return null
                // when no view has focus.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                String email = et_login_email.getText().toString().trim();
                String password = et_login_password.getText().toString().trim();
                try {
                    checkInput(email, password);
                } catch (DibitsExceptionC e) {
                    e.printStackTrace();
                    // The validation error goes to handler as what 0, and the break below skips
                    // loginAction.
                    Message msg = Message.obtain();
                    msg.obj = e;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    break;
                }
                // Returns before the outcome is known. The result arrives later through loginFail
                // or loginObserver.
                userModel.loginAction(context, email, password, SharedPreferenceUtils.getTenantsId());
                break;

            // Only records the flag and hides the keyboard; no activity is started.
            case R.id.iv_go_regist:
                actionmap.put("goto_signup", "true");
                InputMethodManager imm0 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm0.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                break;
            case R.id.tv_forget_psw:
                actionmap.put("forget_password", "true");
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                Intent forgetPasswdIntent = new Intent(this, ForgetPasswdActivity.class);
                startActivity(forgetPasswdIntent);
                break;
            case R.id.reg_btn:
                actionmap.put("goto_signup", "true");
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                Intent i = new Intent(this, PhoneRegisterActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }

    }

    /**
     * Undoes the loading state (the shared KKDialog and the progress bar), then shows a short
     * toast and leaves a lasting message in tv_errorinfo.
     */
    public void loginFail() {
        KKDialog.getInstance().dismiss();
        load_progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
        tv_errorinfo.setText("邮箱/手机号与密码不匹配");
    }

    /**
     * Both extras are true. finish() removes the login screen, so back from the course screen does
     * not return here.
     */
    public void loginSuccess() {
        Intent courseIntent = new Intent(this, TabCourseActivity.class);
        courseIntent.putExtra("isSuccess", true);
        courseIntent.putExtra("isFirst", true);
        startActivity(courseIntent);
        finish();

    }

    /**
     * When focus leaves, it restores the underline colour and then validates the field. When focus
     * arrives, it paints the underline default_blue. An error is sent through handler in the same
     * way as in onClick.
     */
    private OnFocusChangeListener emailFocusListener = new OnFocusChangeListener() {

        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    content_line_one.setBackgroundColor(getResources().getColor(
                            R.color.content_line));
                    String user = ((EditText) v).getText().toString();
                    if (TextUtils.isEmpty(user)) {
                        printError(iv_email_error, "请输入邮箱/手机号");
                    } else {
                        setTrue(iv_email_error);
                    }
                } catch (DibitsExceptionC e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.obj = e;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } else {
                content_line_one.setBackgroundColor(getResources().getColor(
                        R.color.default_blue));
            }
        }
    };

    /**
     * Created by the field initializer, so it is bound to the thread that builds the activity.
     * Only what 0 is handled, and its obj is cast to DibitsExceptionC. It dismisses the loading UI
     * and shows getMessageX.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    KKDialog.getInstance().dismiss();
                    load_progressBar.setVisibility(View.GONE);
                    tv_errorinfo.setText(((DibitsExceptionC) msg.obj)
                            .getMessageX());
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Same pattern as emailFocusListener for the password field and content_line_two: it validates
     * on focus loss and highlights on focus gain.
     */
    private OnFocusChangeListener pwdFocusListener = new OnFocusChangeListener() {

        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    content_line_two.setBackgroundColor(getResources().getColor(
                            R.color.content_line));
                    String pwd = ((EditText) v).getText().toString();
                    if (TextUtils.isEmpty(pwd)) {
                        printError(iv_email_error, "请输入密码");
                    } else {
                        setTrue(iv_email_error);
                    }
                } catch (DibitsExceptionC e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.obj = e;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } else {
                content_line_two.setBackgroundColor(getResources().getColor(
                        R.color.default_blue));
            }

        }
    };

    /**
     * onChange inspects no data, so any notification for the registered key counts as a successful
     * login.
     */
    private RealmObserver loginObserver =  new RealmObserver(){
        @Override
        public void onChange() {
            loginSuccess();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops later UserResponse changes from calling loginSuccess on a destroyed activity.
        RealmUtil.removeObserver(loginObserver);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the "Signin" page is timed for each visible span.
        MobclickAgent.onPageStart("Signin");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, including a move to ForgetPasswdActivity or PhoneRegisterActivity,
        // and sends the accumulated actionmap.
        MobclickAgent.onEvent(ContextUtil.getContext(),"signin",actionmap);
        MobclickAgent.onPageEnd("Signin");
        MobclickAgent.onPause(this);
    }

}
