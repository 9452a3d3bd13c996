/*
 * Shows the logged-in user's name, phone, email and avatar, read from UserModel in onCreate, and
 * offers rows for binding a phone and resetting the password. initView has to run before showView,
 * because showView writes into the views that initView looks up. userEntity is shared between
 * them: showView sets it, the reset row reloads it from UserModel on each click, and the phone row
 * uses whatever value was last stored. The fields are filled only in onCreate, so later changes
 * appear only when the activity is created again.
 */
package com.valrito.u.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrito.ContextUtil;
import com.valrito.common.BaseClass.BaseActivity;
import com.valrito.common.Model.UserModel;
import com.valrito.common.entity.student.UserEntity;
import com.valrito.common.widget.CircleImageView;
import com.valrito.u.student.R;

public class UserInfoActivity extends BaseActivity {


	private ImageView btn_back_normal;
	private ImageView iv_user_head;
	private ImageView re_password_icon;

	private TextView new_username ;
	private TextView new_phone;
	private TextView new_email;
	private RelativeLayout re_password;
	private ImageView imgSignupAvatar;
	private RelativeLayout user_phone;

	/**
	 * Snapshot of UserModel's user, or null when there is none; showView sets it and the reset row
	 * refreshes it.
	 */
	private UserEntity userEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		initView();

		showView();
	}

	private void initView() {
		
		imgSignupAvatar = (ImageView)findViewById(R.id.imgSignupAvatar);
		
		btn_back_normal = (ImageView) findViewById(R.id.iv_back);
		((TextView) findViewById(R.id.tv_text)).setText("个人信息");
		re_password_icon = (ImageView) findViewById(R.id.re_password_icon);
		re_password = (RelativeLayout) findViewById(R.id.re_password);
		user_phone = (RelativeLayout) findViewById(R.id.user_phone);
		iv_user_head =(CircleImageView) findViewById(R.id.iv_user_head);
		new_username = (TextView) findViewById(R.id.new_username);
		new_phone = (TextView) findViewById(R.id.new_phone);
		new_email = (TextView) findViewById(R.id.new_email);
		//监听点击事件
		btn_back_normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		user_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle1 = new Bundle();
				// With no user entity, the bind screen receives a null "phone" extra.
				bundle1.putString("phone", userEntity != null ? userEntity.getMobile() : null);
				Intent intent1 = new Intent(UserInfoActivity.this, BindPhoneActivity.class);
				intent1.putExtras(bundle1);
				startActivity(intent1);
			}
		});
		
		re_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the user so that a phone bound after showView ran is counted.
				userEntity = UserModel.getUserModel().getUserEntity();
				// A reset needs a non-null, non-empty mobile number; a null user or an empty
				// number shows a toast instead.
				if (userEntity != null && userEntity.getMobile() != null && !(userEntity.getMobile().equals(""))) {
					Bundle bundle1 = new Bundle();
					bundle1.putString("phone", userEntity.getMobile());
					Intent intent1 = new Intent(UserInfoActivity.this, ResetActivity.class);
					intent1.putExtras(bundle1);
					startActivity(intent1);
				} else {
					Toast.makeText(UserInfoActivity.this,"绑定手机后才可以重置密码!",Toast.LENGTH_SHORT).show();
				}

			}
		});
	}


	/**
	 * 将用户登录成功后保存的信息，显示到界面
	 */
	private void showView() {
		userEntity = UserModel.getUserModel().getUserEntity();
		if (userEntity != null) {
			// An empty username shows blank text, while a missing phone or email shows a
			// placeholder instead.
			if (userEntity.getUsername() != null && !(userEntity.getUsername().equals("")))
				new_username.setText(userEntity.getUsername());
			else
				new_username.setText("");
			if (userEntity.getMobile() != null && !(userEntity.getMobile().equals("")))
				new_phone.setText(userEntity.getMobile());
			else
				new_phone.setText("未绑定");
			if (userEntity.getEmail() != null && !(userEntity.getEmail().equals("")))
				new_email.setText(userEntity.getEmail());
			else
				new_email.setText("未绑定");
			// With no avatar URL, the head image keeps its layout default.
			if (userEntity.getAvatar() != null && !(userEntity.getAvatar().equals("")))
				ContextUtil.imageLoader.displayImage(userEntity.getAvatar(), iv_user_head);
		}
	}


}
