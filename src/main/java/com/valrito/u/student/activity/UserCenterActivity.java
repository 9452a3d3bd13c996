/*
 * Shows the student's user center: the name and avatar from the shared UserModel, a count of
 * authenticated schools fetched from the server, and rows that open the settings, download,
 * profile and authentication screens. onCreate binds the views through initView and then requests
 * the auth list. onResume refreshes the avatar and name, and requests the list again when a user
 * entity exists. The reply sets authScreen, which the auth row's click handler reads to choose
 * between adding an authentication and listing existing ones. All click handlers share one Intent
 * instance, and leaving the screen with Back takes two presses within two seconds.
 */
package com.valrito.u.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrito.ContextUtil;
import com.valrito.common.BaseClass.BaseFragmentActivity;
import com.valrito.common.Model.UserModel;
import com.valrito.common.entity.student.UserEntity;
import com.valrito.common.util.Constants;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MjsonUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.bean.AuthStudentObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UserCenterActivity extends BaseFragmentActivity {




	private RelativeLayout auth;
	private ImageView iv_user_head;
	private TextView tv_user_name;
	private TextView add_auth;
	private TextView prompt_message;



	private Intent intent;
	private Context mContext;
	/**
	 * Time in milliseconds of the last Back press that showed the toast; starting at 0 makes the
	 * first press always exceed the two-second gap.
	 */
	private long exitTime = 0;
	/**
	 * 0 routes the auth row to AddAuthActivity and 1 routes it to AuthListActivity; it starts at
	 * 0, so the add screen opens until a successful reply reports entries.
	 */
	private Integer authScreen = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		mContext = this;
		initView();

        // onResume runs right after onCreate and also calls this when a user entity exists, so on
        // first start the request can be sent twice.
        get_auth_list(add_auth);

	}


	/**
	 * The request is asynchronous; authScreen and the label change only in onSuccess, so a click
	 * before the reply uses the previous value.
	 */
	public void get_auth_list(final TextView add_auth) {

		// The current user token goes in the access_token query parameter of the GET URL.
		String alredy_url = MconfigUtils.HTTP_HOST+ MconfigUtils.ALREADY_URL + "?access_token="+UserModel.getUserModel().getUserToken();

		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 keeps xUtils from answering repeat GETs from its cache, so each
		// onResume fetches fresh counts.
		http.configCurrentHttpCacheExpiry(0);

		try {
			http.send(HttpRequest.HttpMethod.GET, alredy_url, null,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					AuthStudentObject objs = MjsonUtils.parseObject(responseInfo.result, AuthStudentObject.class);
					// For any status other than "0" the label, prompt and authScreen keep their
					// earlier values.
					if ("0".equals(objs.getStatus())) {


						// Example: a data array of 3 entries shows the count with the school
						// suffix, hides the prompt and sets authScreen to 1.
						int counts = objs.getData().length;

						if (counts>0) {

							add_auth.setText(counts+"所院校");
							prompt_message.setVisibility(View.GONE);
						    authScreen = 1;

						} else {
							add_auth.setText("添加认证");
							prompt_message.setVisibility(View.VISIBLE);
							authScreen = 0;
						}


					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					// On failure only a toast appears; the label and authScreen keep their
					// previous values.
					Toast.makeText(UserCenterActivity.this,"网络不给力!",Toast.LENGTH_SHORT).show();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	private void initView() {
		// The one Intent is reused by every row, so a "source" extra added by the auth row stays
		// on it for later launches of the other screens.
		intent = new Intent();
        findViewById(R.id.ll_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, SettingActivity.class);
				startActivity(intent);
			}
		});
		tv_user_name =(TextView) findViewById(R.id.tv_user_name);
		iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
	    add_auth = (TextView) findViewById(R.id.add_auth);
		prompt_message = (TextView) findViewById(R.id.prompt_message);
		// The prompt stays hidden until a reply with zero entries shows it.
		prompt_message.setVisibility(View.GONE);
		findViewById(R.id.ll_download_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records in shared static state that the download screen was opened from the user
				// center.
				Constants.FROM_WHERE = Constants.FROM_USER_CENTET;
				intent.setClass(mContext, DownLoadMangerActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.rel_user_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, UserInfoActivity.class);
				startActivity(intent);
			}
		});


		findViewById(R.id.auth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (authScreen == 0) {
					intent.setClass(mContext, AddAuthActivity.class);
					intent.putExtra("source",0);
					startActivity(intent);
				} else {
					intent.putExtra("source",1);
					intent.setClass(mContext, AuthListActivity.class);
					startActivity(intent);
				}

				MlogUtils.e("source",""+String.valueOf(authScreen));
			}
		});

	}



	//当点击个人中心的条目活着关于设置返回到个人中心，要更新用户头像和信息
	@Override
	protected void onResume() {
		super.onResume();

		UserEntity user = UserModel.getUserModel().getUserEntity();
		// With no user entity, neither the views nor the auth count are refreshed.
		if (user != null) {
			if (user.getAvatar() != null && !(user.getAvatar().equals("")))
				ContextUtil.imageLoader.displayImage(user.getAvatar(), iv_user_head);

			if (user.getUsername() != null) {
				tv_user_name.setText(user.getUsername());
			}

			get_auth_list(add_auth);
		}

	}
	/**
	 * 再按一次退出程序
	 */
	@Override
	public void onBackPressed() {
		// Example: a second press 1500 ms after the first is within 2000 ms and finishes the
		// activity; at 2500 ms the toast shows again and the timer restarts.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
