/*
 * Provides a password-change screen with an old-password field, a new-password field and a
 * show/hide toggle. Focus listeners check each field when it loses focus and set an error or check
 * icon beside it. On submit, checkInput validates the trimmed values. Any failure is thrown as
 * DibitsExceptionC and passed to the handler, which shows its message. Valid input is sent as a
 * JSON ResetPassword body to the reset URL with the access token in the query, and a status of 0
 * closes the screen.
 */
package com.valrito.u.student.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrito.common.Model.UserModel;
import com.valrito.common.exception.DEC;
import com.valrito.common.exception.DibitsExceptionC;
import com.valrito.common.util.KKDialog;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MjsonUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.Util.MtoolUtils;
import com.valrito.u.student.bean.GetCodeObject;
import com.valrito.u.student.bean.ResetPassword;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class ResetActivity extends MbaseActivity{
	
	@ViewInject(R.id.et_phone)
	EditText et_phone;
	@ViewInject(R.id.et_login_password)
	EditText et_login_password;
	@ViewInject(R.id.iv_phone_error)
	ImageView iv_phone_error;
	@ViewInject(R.id.iv_password_error)
	ImageView iv_password_error;
	@ViewInject(R.id.content_line_one)
	View content_line_one;
	@ViewInject(R.id.content_line_three)
	View content_line_three;
	@ViewInject(R.id.iv_back)
	ImageView  iv_back;
	@ViewInject(R.id.confirm_submit)
	Button confirm_submit;
	@ViewInject(R.id.load_progressBar)
	ProgressBar load_progressBar;
	@ViewInject(R.id.yes_or_password)
	CheckBox yes_or_password;
	@ViewInject(R.id.tv_errorinfo)
	TextView tv_errorinfo;
	private Context mContext;

	/**
	 * Message code 0 carries a DibitsExceptionC in obj: it dismisses the KKDialog, hides the
	 * progress bar and shows the exception's message. Other codes are ignored.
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
			default:
				break;
			}
		}
	};

	@Override
	protected void initContextView() {
		setContentView(R.layout.resetpassword);
		mContext = this;
	}
	/**
	 * Posts the error icon first and then throws, so the caller's later checks are skipped and the
	 * caller must catch the exception to show the message.
	 */
	private void printError(final ImageView v, String msg)
			throws DibitsExceptionC {
		setError(v);
		throw new DibitsExceptionC(DEC.Syntax.USER_EMAIL, msg);
	}

	/**
	 * 对用户输入进行是否符合规范进行验证
	 */
	protected void checkInput(String oldPassword, String password)
			throws DibitsExceptionC {
		// Checks the old password first, so only the first failure is reported. Example: with both
		// fields empty, only "请输入原密码" is shown. The new password fails when it is empty or when
		// checkUserName returns "-1".
		if (TextUtils.isEmpty(oldPassword)) {
			printError(iv_phone_error,"请输入原密码");
		} else if (TextUtils.isEmpty(password)
				|| MtoolUtils.checkUserName(password).equals("-1")) {
			printError(iv_password_error,"请输入6-16位数字、字母或符号的组合新密码");
		}
	}
	
	/**
	 * 设置输入框的 符号正确
	 */
	private void setTrue(final ImageView v) {
		// INVISIBLE hides the icon but keeps its space in the layout; the error text is also
		// cleared.
		v.post(new Runnable() {
			@Override
			public void run() {
				v.setVisibility(View.INVISIBLE);
				tv_errorinfo.setText("");
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.right_xh));
			}
		});
	}

	/**
	 * 设置输入框为 符号错误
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


	/**
	 * 设置监听事件，对输入的原密码、新密码进行验证
	 */
	@Override
	protected void setLinster() {
		et_phone.setOnFocusChangeListener(phoneFocusListener);
		et_login_password.setOnFocusChangeListener(passFocusListener);
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Checked shows both fields as plain text, and unchecked masks them again.
		yes_or_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					et_phone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					et_phone.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

		confirm_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCurrentFocus can return null when no view has focus, hence the check before
				// hiding the keyboard.
				InputMethodManager inputmanger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				View focused = getCurrentFocus();
				if (focused != null) {
					inputmanger.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				// The values are trimmed here, but the focus listeners check the raw text.
				// Example: "   " passes the focus check yet becomes "" here and is rejected.
				String oldPassword = et_phone.getText().toString().trim();
				String password = et_login_password.getText().toString().trim();
				try {
					checkInput(oldPassword,password);

				} catch (DibitsExceptionC e) {
					e.printStackTrace();
					// Routes the error through the handler like the focus listeners do, and
					// returns so that no request is sent.
					Message msg = Message.obtain();
					msg.obj = e;
					msg.what = 0;
					handler.sendMessage(msg);
					return;
				}
				// The token goes in the query string, while the passwords go in the JSON body.
				String reset_url = MconfigUtils.HTTP_HOST + MconfigUtils.RESET_PASSWORD
						+ "?access_token=" + UserModel.getUserModel().getUserToken();
				RequestParams params = new RequestParams();
				ResetPassword resetPassword = new ResetPassword();
				resetPassword.setOldPassword(oldPassword);
				resetPassword.setNewPassword(password);
				// The confirmation is set to the new password because the screen has only one
				// new-password field.
				resetPassword.setConfirmPassword(password);
				
				MlogUtils.e("reset_url", MconfigUtils.HTTP_HOST + MconfigUtils.RESET_PASSWORD);
				String json;
				try {
					json = MjsonUtils.parseJson(resetPassword);
					// If the UTF-8 StringEntity throws UnsupportedEncodingException, the catch
					// below only prints it and no request is made.
					params.setBodyEntity(new StringEntity(json, "UTF-8"));
					params.setContentType("application/json");
					getServerData(HttpRequest.HttpMethod.POST, reset_url, params,
							new CallBack(GetCodeObject.class) {

								@Override
								protected void dataDidAppear(Object data) {
									GetCodeObject msgObject = (GetCodeObject) data;
									// A status of 0 is treated as success and closes the screen;
									// any other status keeps the user here.
									if (msgObject.getStatus() == 0) {
										toast("重置成功!");
										finish();
									} else {
										toast("重置失败!");
									}
								}
								
								@Override
								protected void dataGetedFailure(
										HttpException error, String msg) {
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
	 * 原密码输入框的监听事件，失去焦点的时候进行验证
	 */
	private View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {
		// Losing focus resets the underline colour and checks only that the field is non-empty,
		// while gaining focus turns it blue. An error is shown through printError, the catch block
		// and the handler.
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				try {
					content_line_one.setBackgroundColor(getResources().getColor(
							R.color.content_line));//原密码处失去焦点
					String oldPassword = ((EditText) v).getText().toString();
					if (TextUtils.isEmpty(oldPassword)) {
							printError(iv_phone_error,"请输入原密码");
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
			}else{
				content_line_one.setBackgroundColor(getResources().getColor(
						R.color.default_blue));//原密码处获取焦点
			}
		};
	};
	private View.OnFocusChangeListener passFocusListener = new View.OnFocusChangeListener() {
		// Losing focus applies the same emptiness and checkUserName rule as checkInput, while
		// gaining focus turns the underline blue.
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				try {
					content_line_three.setBackgroundColor(getResources().getColor(
							R.color.content_line));//新密码处失去焦点
					String password = ((EditText) v).getText().toString();
					if (TextUtils.isEmpty(password)
							|| MtoolUtils.checkUserName(password).equals("-1")) {
						printError(iv_password_error,"请输入6-16位数字、字母或符号的组合");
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
			}else{	
				content_line_three.setBackgroundColor(getResources().getColor(
						R.color.default_blue));//新密码处获取焦点
			}
		};
	};
	@Override
	protected void processlogic() {

	}

	/**
	 * 检测原密码是否为空
	 * 
	 * @param phone
	 * @throws DibitsExceptionC
	 */
	protected void checkPhone(String oldPassword)
			throws DibitsExceptionC {
		// Applies the old-password part of checkInput by itself, showing the error icon and then
		// throwing.
		if (TextUtils.isEmpty(oldPassword)) {
			printError(iv_phone_error,"请输入原密码");
		} 
	}
}
