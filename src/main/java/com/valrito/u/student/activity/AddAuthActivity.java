/*
 * Collects a student's name, chosen school and student number, checks them, and posts them as JSON
 * to the authentication endpoint with the user's access token. Focus listeners check each field as
 * it loses focus, and the submit button runs the same checks through checkInput. A failed check
 * makes printError mark the field's icon and throw a DibitsExceptionC, whose message reaches
 * tv_errorinfo through the handler. The school comes back from ChooseSchoolActivity in
 * onActivityResult, which fills both the visible school name and the school_id sent in the
 * request. Submitting is disabled at start and is switched by the agreement box; a successful
 * reply opens TabCourseActivity.
 */
package com.valrito.u.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrito.common.Model.UserModel;
import com.valrito.common.exception.DEC;
import com.valrito.common.exception.DibitsExceptionC;
import com.valrito.common.util.KKDialog;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MjsonUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.bean.AuthObject;
import com.valrito.u.student.bean.StatusObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class AddAuthActivity extends MbaseActivity {
	
	@ViewInject(R.id.et_username)
	EditText et_username;
	@ViewInject(R.id.et_universitie)
	TextView et_universitie;
	@ViewInject(R.id.et_number)
	EditText et_number;
	@ViewInject(R.id.tv_login)
	TextView tv_login;
	@ViewInject(R.id.content_line_one)
	View content_line_one;
	@ViewInject(R.id.content_line_two)
	View content_line_two;
	@ViewInject(R.id.content_line_three)
	View content_line_three;
	@ViewInject(R.id.iv_username_error)
	ImageView iv_username_error;
	@ViewInject(R.id.iv_universitie_error)
	ImageView iv_universitie_error;
	@ViewInject(R.id.iv_number_error)
	ImageView iv_number_error;
	@ViewInject(R.id.tv_errorinfo)
	TextView tv_errorinfo;
	@ViewInject(R.id.auth_information)
	TextView auth_information;
	@ViewInject(R.id.iv_username)
	TextView iv_username;
	@ViewInject(R.id.iv_universitie)
	TextView iv_universitie;
	@ViewInject(R.id.iv_number)
	TextView iv_number;
	@ViewInject(R.id.load_progressBar)
	ProgressBar load_progressBar;
	@ViewInject(R.id.user_agreement)
	CheckBox user_agreement;
	@ViewInject(R.id.choose_shool)
	RelativeLayout choose_shool;
	@ViewInject(R.id.iv_back)
	ImageView iv_back;
	@ViewInject(R.id.next_time)
	Button next_time;
	@ViewInject(R.id.next_lay)
    RelativeLayout next_lay;
	private Context mContext;
	/**显示校验错误信息*/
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
	
	/**
	 * school_id and school are set only in onActivityResult, so school_id stays null until a
	 * school is picked; source and auth_name come from the launching intent in processlogic.
	 */
	public  Integer  school_id;
	public  String  school;
	public  int  source;
	public  String  auth_name;
	
	@Override
	protected void initContextView() {
        setContentView(R.layout.activity_add_auth);
        mContext = this;
	}

	@Override
	protected void setLinster() {
		et_username.setOnFocusChangeListener(usernameFocusListener);
		et_universitie.setOnFocusChangeListener(universitieFocusListener);
		et_number.setOnFocusChangeListener(numberFocusListener);
		
		
		// Both the skip button and the back arrow simply close this screen without sending
		// anything.
		next_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            	
            }
        });
		
		
		iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
		
		
		choose_shool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Request code 100 is passed, but onActivityResult recognizes the pick only by
				// result code 101.
				Intent intent = new Intent(AddAuthActivity.this,ChooseSchoolActivity.class);
				intent.putExtra("needItem", true);
				startActivityForResult(intent, 100);
			}
		});
		
		user_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The agreement box drives both the look and the clickability of the submit
				// button, so submitting needs a checked box.
				if (user_agreement.isChecked() ) {
					tv_login.setBackgroundResource(R.drawable.button_login_register_selector);
					tv_login.setClickable(true);
				
				}else {
					tv_login.setBackgroundResource(R.drawable.bg_verification_dis);
					tv_login.setClickable(false);
				}
				
			}
		});
		
		tv_login.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				//隐藏软键盘 
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
				// The clicked view's window token is used, since getCurrentFocus() can be null when
				// no view holds focus.
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Values are trimmed, so a field holding only spaces counts as empty in
				// checkInput.
				String username = et_username.getText().toString().trim();
				String universitie = et_universitie.getText().toString().trim();
				String number = et_number.getText().toString().trim();
				try {
					checkInput(username,universitie,number);
				} catch (DibitsExceptionC e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.obj = e;
					msg.what = 0;
					handler.sendMessage(msg);
					return;
				}
				
				// The button text shows progress and is restored to the submit label on every
				// failure path below, so the user can retry.
				tv_login.setText("认证中...");
				/**请求认证接口  请求方式：POST*/
				String add_auth_url = MconfigUtils.HTTP_HOST + MconfigUtils.AUTH_RUL +"?access_token=" + UserModel.getUserModel().getUserToken();
				RequestParams params = new RequestParams();
				AuthObject authObject = new AuthObject();
				authObject.setNo(number);
				// The school id is sent as text; for example a picked id of 12 becomes "12".
				authObject.setTenantId(String.valueOf(school_id));
				authObject.setName(username);
				StringEntity entity;
				try {
					// This StringEntity constructor can throw UnsupportedEncodingException, which
					// is caught below and given the same feedback as a network failure.
					entity = new StringEntity(MjsonUtils.parseJson(authObject), "UTF-8");
					params.setBodyEntity(entity);
					params.setContentType("application/json");
					MlogUtils.e("SEND", ""+authObject);
					getServerData(HttpRequest.HttpMethod.POST,add_auth_url,params,new CallBack(StatusObject.class) {
						@Override
						protected void dataDidAppear(Object obj) {
							StatusObject statusObject = (StatusObject) obj;
							// Status 0 means the server accepted the data; TabCourseActivity is
							// started with "sou" set to "addAuth", and this activity is not
							// finished. Any other status shows the server's message with "!"
							// added.
							if (statusObject.getStatus() == 0){
								toast("认证成功,开启学习之旅吧～");
								Intent intent = new Intent(AddAuthActivity.this, TabCourseActivity.class);
							    intent.putExtra("sou","addAuth");
								startActivity(intent);
							
							}else {
								ltoast(statusObject.getMessage()+"!");
								tv_login.setText("提交认证");
							}
						}
						@Override
						protected void dataGetedFailure(HttpException exception, String message) {
							toast("网络异常，稍后请重试!");
							tv_login.setText("提交认证");
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					toast("网络异常，稍后请重试!");
					tv_login.setText("提交认证");
				}
			}
		});
	
	}

	@Override
	protected void processlogic() {
		et_username.setEnabled(true);
		try {
			// getIntExtra falls back to 0 when no "source" extra is given, which shows next_lay
			// with its skip button. AuthListActivity sends 1 when it already knows a name, which
			// hides it.
			source =  getIntent().getIntExtra("source", 0);
			MlogUtils.e("source", ""+source);
			if (source == 0) {
				next_lay.setVisibility(View.VISIBLE);
			}else {
				next_lay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			next_lay.setVisibility(View.GONE);
		}
		
		try {

			// Without a temp_name extra, getStringExtra returns null and equals throws, so control
			// lands in the catch with the name field still enabled from the start of this method.
			// An empty name also stays editable; any other name is filled in and locked.
			auth_name =  getIntent().getStringExtra("temp_name");
			if (auth_name.equals("")) {
				et_username.setEnabled(true);
			}else {		
				et_username.setText(auth_name);
				et_username.setEnabled(false);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String auth_str = "若您的高校已经在高校帮记录过你的真实学生身份，那么通过认证，您可以学习到您的身份所具有学习权限的特定课程。<font color='red'>请注意，一旦认证成功，不可自行修改。</font>";
		auth_information.setText(Html.fromHtml(auth_str));
		// Submit starts disabled and becomes usable only through the agreement box listener.
		tv_login.setBackgroundResource(R.drawable.bg_verification_dis);
		tv_login.setClickable(false);
	}
	
	
	
	
	/**
	 * Function:接收选择学校后传送回来的数据
	 * 
	 * **/
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any result with code 101 is taken as a school pick; a
		// missing id gives 0.
		if (101 == resultCode) {
			school = data.getStringExtra("name");
			school_id = data.getIntExtra("id",0);
			et_universitie.setText(school);
		}
		
	}
	
	
	
	
	/** 失去焦点时校验姓名 */
	private View.OnFocusChangeListener usernameFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On losing focus the underline returns to its normal color and the text is checked:
			// empty text throws through printError and goes to the handler, otherwise setTrue
			// hides the icon and clears the message. Gaining focus turns the underline blue.
			if (!hasFocus) {
				try {
					content_line_one.setBackgroundColor(getResources().getColor(R.color.content_line));
					String name = ((EditText) v).getText().toString();

					if (TextUtils.isEmpty(name)) {
						printError(iv_username_error,"请输入你的姓名");
					} else {
						setTrue(iv_username_error);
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
	
	/** 失去焦点时校验院校 */
	private View.OnFocusChangeListener universitieFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Same blur and focus handling as the name field, applied to the school field, its
			// underline and its icon.
			if (!hasFocus) {
				try {
					content_line_two.setBackgroundColor(getResources().getColor(R.color.content_line));
					String universitie = ((EditText) v).getText().toString();
					if (TextUtils.isEmpty(universitie)) {
						printError(iv_universitie_error,"请选择您的院校");
					} else {
						setTrue(iv_universitie_error);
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
	
	/** 失去焦点时校验学号 */
	private View.OnFocusChangeListener numberFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Same blur and focus handling as the name field, applied to the student number, its
			// underline and its icon.
			if (!hasFocus) {
				try {
					content_line_three.setBackgroundColor(getResources().getColor(R.color.content_line));
					String number = ((EditText) v).getText().toString();
					if (TextUtils.isEmpty(number)) {
						printError(iv_number_error,"请输入您的学号");
					} else {
						setTrue(iv_number_error);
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
	 * Always throws after scheduling the error icon, so every caller must catch DibitsExceptionC;
	 * the same DEC.Syntax.USER_EMAIL code is used for every field here.
	 */
	private void printError(ImageView v,String msg) throws DibitsExceptionC{
		setError(v);
		throw new DibitsExceptionC(DEC.Syntax.USER_EMAIL,msg);
	}
	
	
    /**
     * Checks run in the order name, school, number, and only the first empty one is reported. For
     * example, with name and number both empty, only the name error appears.
     */
    protected void checkInput(String username, String universitie,String number) throws DibitsExceptionC{
        // 姓名为空
        if (TextUtils.isEmpty(username) ) {
            printError(iv_username_error,"请输入您的姓名");
        }
        // 院校为空
        else if (TextUtils.isEmpty(universitie)) {
            printError(iv_universitie_error,"请选择你的院校");
        }
        else if (TextUtils.isEmpty(number)) {
            printError(iv_number_error,"请输入您的学号");
        }
    }
    
    private void setTrue(final ImageView v){
    	// Posting queues the change on the view's UI thread after the current event finishes. It
    	// hides the icon, clears tv_errorinfo and switches the icon to the tick drawable.
    	v.post(new Runnable() {
             @Override
             public void run() {
                 v.setVisibility(View.GONE);
                 tv_errorinfo.setText("");
                 v.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_xh));
             }
         });
    }
    private void setError(final ImageView v){
    	// Queued like setTrue; it shows the icon with the cross drawable but leaves tv_errorinfo
    	// for the handler to fill.
    	v.post(new Runnable() {
             @Override
             public void run() {
                 v.setVisibility(View.VISIBLE);
                 v.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong_xh));
             }
         });
    }
}
