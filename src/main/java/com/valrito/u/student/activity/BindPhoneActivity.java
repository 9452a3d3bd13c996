/*
 * Screen for changing the bound phone number: it checks the phone, password and code fields,
 * requests an SMS code and then posts the change to the server. Failed checks throw
 * DibitsExceptionC, and the caller passes it as a what=0 message to the handler, which shows the
 * message text. Field icons are switched through posted runnables. The send-code click starts a
 * 60-second TimeCount that blocks repeat requests. Both requests decode into GetCodeObject, where
 * status 0 means success.
 */
package com.valrito.u.student.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.valrito.u.student.bean.GetCodeObject;
import com.valrito.u.student.bean.RestPhone;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 更改手机号 activity
 * 
 */
public class BindPhoneActivity extends MbaseActivity {
	@ViewInject(R.id.iv_back)
	ImageView				iv_back;
	@ViewInject(R.id.send_code)
	Button					send_code;
	@ViewInject(R.id.load_progressBar)
	ProgressBar				load_progressBar;
	@ViewInject(R.id.iv_phone_error)
	ImageView				iv_phone_error;									// 栏位验证是否正确
	@ViewInject(R.id.iv_password_error)
	ImageView				iv_password_error;
	@ViewInject(R.id.iv_code_error)
	ImageView				iv_code_error;
	@ViewInject(R.id.tv_error_info)
	TextView				tv_error_info;									// 提示信息
	@ViewInject(R.id.et_phone)
	EditText				et_phone;
	@ViewInject(R.id.et_password)
	EditText				et_password;
	@ViewInject(R.id.et_code)
	EditText				et_code;
	@ViewInject(R.id.confirm_bind)
	Button					confirm_bind;									// 绑定按钮
	private Context			mContext;
	@ViewInject(R.id.content_line_one)
	View					content_line_one;
	@ViewInject(R.id.content_line_two)
	View					content_line_two;
	@ViewInject(R.id.content_line_three)
	View					content_line_three;
	/**
	 * Built as a field with no Looper argument, so it runs on the thread that creates the
	 * activity. Only what=0 is handled, and its obj must be a DibitsExceptionC or the cast fails.
	 */
	Handler					handler	= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					KKDialog.getInstance().dismiss();
					load_progressBar.setVisibility(View.GONE);
					// The error text stays on screen until setTrue clears it for a field that
					// becomes valid.
					tv_error_info.setText(((DibitsExceptionC) msg.obj).getMessageX());
					break;
			}
		}
	};

	@Override
	protected void initContextView() {
		setContentView(R.layout.bindphone);
		mContext = this;
	}

	/**
	 * Marks the field as wrong and then always throws, so callers stop at the first failed check.
	 * setError only posts its change, so the icon updates after the exception has already been
	 * handled.
	 */
	private void printError(ImageView v, String msg) throws DibitsExceptionC {
		setError(v);
		throw new DibitsExceptionC(DEC.Syntax.USER_EMAIL, msg);
	}

	/**
	 * 验证必要的栏位是否输入正确
	 * 
	 * @param phone
	 * @param code
	 * @param passwords
	 * @throws DibitsExceptionC
	 */
	protected void checkInput(String phone, String code, String passwords) throws DibitsExceptionC {
		// Checked in the order phone, password, code, so only the first empty field is reported.
		// For example, an empty phone and an empty code report only the phone.
		if (TextUtils.isEmpty(phone)) {
			printError(iv_phone_error, "请输入手机号");
		} else if (TextUtils.isEmpty(passwords)) {
			printError(iv_password_error, "请输入密码");
		} else if (TextUtils.isEmpty(code)) {
			printError(iv_code_error, "请输入验证码");
		}
	}

	/**
	 * 验证手机号是否输入
	 * 
	 * @param phone
	 * @throws DibitsExceptionC
	 */
	protected void checkPhone(String phone) throws DibitsExceptionC {
		if (TextUtils.isEmpty(phone)) {
			printError(iv_phone_error, "请输入手机号");
		}
	}

	/**
	 * Posted to the view's queue so it may be called from any thread. It hides the icon and clears
	 * the shared error text, which also removes a message left by another field.
	 */
	private void setTrue(final ImageView v) {
		v.post(new Runnable() {
			@Override
			public void run() {
				v.setVisibility(View.INVISIBLE);
				tv_error_info.setText("");
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_xh));
			}
		});
	}

	/**
	 * Shows the wrong-mark icon. The error text itself is set later by the handler.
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
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		send_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed phone is only checked for emptiness here; its format is not
				// validated.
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
				// 60 s even if the request then fails.
				startSeconds();
				// The phone number is added to the query string as typed, with no URL encoding.
				String get_code_url = MconfigUtils.HTTP_HOST + MconfigUtils.GET_CODE + "?phone_number=" + phone;
				getServerData(HttpRequest.HttpMethod.GET, get_code_url, null, new CallBack(GetCodeObject.class) {
					@Override
					protected void dataGetedFailure(HttpException e, String s) {
						toast("网络不给力!");
					}

					@Override
					protected void dataDidAppear(Object obj) {
						GetCodeObject msgObject = (GetCodeObject) obj;
						// Any non-zero status, as well as a network failure, leaves the user free
						// to retry once the countdown ends.
						if (msgObject.getStatus() == 0) {
							toast("验证码已经发送到您的手机!");
						} else {
							toast("发送失败!");
						}
					}
				});
			}
		});
		// Each listener validates its field when focus leaves it, and confirm_bind checks all
		// three fields again before sending.
		et_password.setOnFocusChangeListener(passwordFocusListener);
		et_phone.setOnFocusChangeListener(phoneFocusListener);
		et_code.setOnFocusChangeListener(codeFocusListener);
		confirm_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's window token is used to close the keyboard before the fields
				// are read.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The clicked view's window token is used, since getCurrentFocus() can return null
				// when no view has focus.
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				String phone = et_phone.getText().toString().trim();
				String code = et_code.getText().toString().trim();
				String passwords = et_password.getText().toString().trim();

				try {
					checkInput(phone, code, passwords);
				} catch (DibitsExceptionC e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.obj = e;
					msg.what = 0;
					handler.sendMessage(msg);
					return;
				}
				// The access token of the logged-in user goes in the query string, while the new
				// phone, password and code go in the JSON body.
				String reset_phone_url = MconfigUtils.HTTP_HOST + MconfigUtils.RESET_PHONE + "?access_token="
						+ UserModel.getUserModel().getUserToken();
				RequestParams params = new RequestParams();
				RestPhone resetPhone = new RestPhone();
				resetPhone.setMobile(phone);
				resetPhone.setPassword(passwords);
				resetPhone.setValidateCode(code);
				try {
					// RestPhone is serialised to JSON and sent as a UTF-8 body. The StringEntity
					// constructor declares UnsupportedEncodingException, which is caught below.
					params.setBodyEntity(new StringEntity(MjsonUtils.parseJson(resetPhone), "UTF-8"));
					params.setContentType("application/json");
					getServerData(HttpRequest.HttpMethod.POST, reset_phone_url, params, new CallBack(GetCodeObject.class) {
						@Override
						protected void dataGetedFailure(HttpException e, String s) {
							toast("网络异常，稍后再试!");
						}

						@Override
						protected void dataDidAppear(Object obj) {
							GetCodeObject msgObject = (GetCodeObject) obj;
							// The activity closes only on status 0; other statuses keep it open so
							// the user can edit and resend.
							if (msgObject.getStatus() == 0) {
								toast("更换成功!");
								finish();
							} else {
								toast("更换失败!");
							}
						}
					});
				} catch (UnsupportedEncodingException e) {
					// If encoding fails, no request is sent and the user is not told.
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 手机焦点
	 */
	private View.OnFocusChangeListener	phoneFocusListener		= new View.OnFocusChangeListener() {
																// Each focus listener recolours its own underline:
																// the default blue while the field has focus, and
																// the content_line colour once it loses focus.
																@Override
																public void onFocusChange(View v, boolean hasFocus) {
																	if (!hasFocus) {
																		try {
																			content_line_one.setBackgroundColor(getResources()
																					.getColor(R.color.content_line));
																			// Unlike checkPhone, the text here is not trimmed,
																			// so a field holding only spaces passes this check.
																			String phone = ((EditText) v).getText().toString();
																			if (TextUtils.isEmpty(phone)) {
																				// This message differs from the one used by
																				// checkPhone and checkInput.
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
	 * 密码焦点
	 */
	private View.OnFocusChangeListener	passwordFocusListener	= new View.OnFocusChangeListener() {
																@Override
																public void onFocusChange(View v, boolean hasFocus) {
																	if (!hasFocus) {
																		try {
																			// The password field is paired with
																			// content_line_three and the code field with
																			// content_line_two, so the underline order does not
																			// follow the field order.
																			content_line_three.setBackgroundColor(getResources()
																					.getColor(R.color.content_line));
																			String passwrord = ((EditText) v).getText().toString();
																			if (TextUtils.isEmpty(passwrord)) {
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
																		content_line_three.setBackgroundColor(getResources().getColor(
																				R.color.default_blue));
																	}
																}
															};
	/**
	 * 验证码焦点
	 */
	private View.OnFocusChangeListener	codeFocusListener		= new View.OnFocusChangeListener() {
																@Override
																public void onFocusChange(View v, boolean hasFocus) {
																	if (!hasFocus) {
																		try {
																			content_line_two.setBackgroundColor(getResources()
																					.getColor(R.color.content_line));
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
																		content_line_two.setBackgroundColor(getResources().getColor(
																				R.color.default_blue));
																	}
																}
															};
	/**
	 * 60s倒计时
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Holds the send-code button, whose label and clickability the countdown controls.
		 */
		Button	code	= null;

		public TimeCount(long millisInFuture, long countDownInterval, Button send_code) {
			super(millisInFuture, countDownInterval);
			code = send_code;
		}

		@Override
		public void onFinish() {
			// Runs when the 60 s are up and makes the button usable again with its normal
			// background.
			code.setText("获取验证码");
			code.setClickable(true);
			code.setBackgroundResource(R.drawable.bg_verification_nor);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			code.setClickable(false);
			code.setBackgroundResource(R.drawable.bg_verification_dis);
			// Shows whole seconds left. For example, 59400 ms / 1000 gives 59, shown as "等待59s".
			code.setText("等待" + millisUntilFinished / 1000 + "s");
		}

	}

	// 计时器开始
	public void startSeconds() {
		// Counts down 60000 ms in 1000 ms ticks. Each call creates a new timer, and clicks are
		// blocked while one is running.
		TimeCount time = new TimeCount(60000, 1000, send_code);
		time.start();
	}

	/**
	 * Has no work to do, because all setup happens in initContextView and setLinster.
	 */
	@Override
	protected void processlogic() {

	}

}
