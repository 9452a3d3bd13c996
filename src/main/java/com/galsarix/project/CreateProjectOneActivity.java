/*
 * First screen of the project-creation flow: it collects the project name, public or private type
 * with a password, a province and a description, then passes them on. The province list is loaded
 * over HTTP into a scrolling picker shown in an overlay, and the picker's listener stores the
 * choice in the province field that the OK button and the next step read. The next step runs
 * isVerifySuccess first and sends a ProjectModel to CreateProjectTwoActivity with request code 1.
 * When that activity returns result code 1, this one also returns 1 and finishes, so the whole
 * flow closes together.
 */
package com.galsarix.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsarix.project.Utils.Constans;
import com.galsarix.project.Utils.MaxNumTextWatcher;
import com.galsarix.project.Utils.UIUtil;
import com.galsarix.project.Utils.ViewUtils;
import com.galsarix.project.model.ProjectModel;
import com.galsarix.project.model.ProvinceModel;
import com.galsarix.project.view.ProvinceScrollView;
import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.XUtils3Callback;
import com.valrito.u.student.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CreateProjectOneActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	private ImageView back;
	private EditText name, des, pwd;
	private RadioButton type_private, type_public;
	private TextView nameNum, pwdNum, desNum, one_next, type_tip;
	private TextView cancel;
	private TextView ok;
	private ProvinceScrollView rv_province;
	private RelativeLayout province_select;
	private TextView et_province;
	/**
	 * Copies the code and name of each scrolled-to entry into province; it stays null until the
	 * picker reports a selection, and the OK and next handlers fall back to defaults while it is
	 * null.
	 */
	ProvinceScrollView.onSelectListener provinceListener = new ProvinceScrollView.onSelectListener() {
        @Override
        public void onSelect(ProvinceModel selected) {
            province = new ProvinceModel();
            province.setCode(selected.getCode());
            province.setName(selected.getName());
            Log.e("wangli", "选择：" + selected.getCode() + "--地区：" + selected.getName());
        }
    };
	private LinearLayout pwd_layout;
	private RelativeLayout provinceLayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_project_one_layout);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		name = (EditText) findViewById(R.id.et_project_name);
		pwd_layout = (LinearLayout) findViewById(R.id.password_layout);
		pwd = (EditText) findViewById(R.id.et_project_pwd);
		provinceLayout = (RelativeLayout) findViewById(R.id.province_layout);
		et_province = (TextView) findViewById(R.id.et_province);
		des = (EditText) findViewById(R.id.et_project_des);
		type_private = (RadioButton) findViewById(R.id.project_private);
		Drawable privateIcon = getResources().getDrawable(R.drawable.project_type_selector);
		// setCompoundDrawables draws a drawable only within its bounds, so each icon gets a fixed
		// 34x34 size here; without it the radio icons would not show.
		privateIcon.setBounds(0,0,34,34);
		type_private.setCompoundDrawablePadding(20);
		type_private.setCompoundDrawables(privateIcon,null,null,null);
		type_public = (RadioButton) findViewById(R.id.project_public);
		Drawable publicIcon = getResources().getDrawable(R.drawable.project_type_selector);
		publicIcon.setBounds(0,0,34,34);
		type_public.setCompoundDrawablePadding(20);
		type_public.setCompoundDrawables(publicIcon,null,null,null);

		nameNum = (TextView) findViewById(R.id.tv_project_name_num);
		pwdNum = (TextView) findViewById(R.id.tv_project_pwd_num);
		desNum = (TextView) findViewById(R.id.tv_project_des_num);
		one_next = (TextView) findViewById(R.id.tv_one_next);
		type_tip = (TextView) findViewById(R.id.project_type_tip);
		province_select = (RelativeLayout) findViewById(R.id.province_select_layout);
		rv_province = (ProvinceScrollView) findViewById(R.id.province_scrollview);
		cancel = (TextView) findViewById(R.id.tv_cancel);
		ok = (TextView) findViewById(R.id.tv_ok);
		// The request is asynchronous, so the returned list is still empty here and the picker is
		// filled later in onSuccess.
		getProvinceListData();
		// Each watcher is given its edit field, a counter view and a limit: 14 for the name and
		// 200 for the description.
		name.addTextChangedListener(new MaxNumTextWatcher(14, name, nameNum));
		des.addTextChangedListener(new MaxNumTextWatcher(200, des, desNum));

		back.setOnClickListener(this);
		one_next.setOnClickListener(this);
		type_tip.setOnClickListener(this);
		type_private.setOnClickListener(this);
		type_public.setOnClickListener(this);
		provinceLayout.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		rv_province.setOnSelectListener(provinceListener);
		// Only the description field gets a touch listener, because it is the one that can scroll
		// inside the page.
		des.setOnTouchListener(this);
	}



	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back://返回
				finish();
				break;
			case R.id.project_private://私密项目
				pwd_layout.setVisibility(View.VISIBLE);
				break;
			case R.id.project_public://公开项目
				pwd_layout.setVisibility(View.GONE);
				break;
			case R.id.project_type_tip://项目类型提示
				Toast.makeText(this, "私密的项目需要其他同学正确输入口令，才能加入项目。\n 公开的项目可以被所有同学查询到并申请加入", Toast.LENGTH_LONG).show();
				break;
			case R.id.province_layout://省份所在地层
				// Hides the keyboard before showing the picker overlay so it doesn't cover the
				// picker.
				ViewUtils.hideSoftKeyboard(this,et_province);
				province_select.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_cancel:
				province_select.setVisibility(View.GONE);
				break;
			case R.id.tv_ok:
				province_select.setVisibility(View.GONE);
				// With no reported selection the field shows a default name, which matches the
				// fallback zone code set in the next-step handler.
				if(province != null)
					et_province.setText(province.getName());
				else
					et_province.setText("北京");
				break;
			case R.id.tv_one_next:
				if(isVerifySuccess()){

					Intent intent = new Intent(this,CreateProjectTwoActivity.class);
					ProjectModel projectModel = new ProjectModel();
					// Stays empty if neither radio button is checked; validation doesn't check the
					// type.
					String type = "";
					projectModel.setProjectName(name.getText().toString());
					if(type_private.isChecked()){
						type = "PRIVATE";
						// The password goes into the model only for private projects; it is
						// ignored for public ones even if typed.
						projectModel.setPassword(pwd.getText().toString());
					}else if(type_public.isChecked()){
						type = "PUBLIC";
					}
					projectModel.setProjectType(type);
					if(province != null){
						projectModel.setZoneCode(province.getCode());
					}else{
						// Fallback code used when the picker never reported a selection, paired
						// with the default name shown by the OK button.
						projectModel.setZoneCode("110000");//北京
					}
					projectModel.setZoneName(et_province.getText().toString());
					projectModel.setDescription(des.getText().toString());
					intent.putExtra("project",projectModel);
					// Request code 1; onActivityResult acts on the result code only, so the
					// request code doesn't matter there.
					startActivityForResult(intent,1);
				}
				break;
		}
	}

	/**
	 * 判断校验是否通过
	 */
	private boolean isVerifySuccess() {
		// Checks run in order and stop at the first failure, which shows one toast. The name is
		// trimmed, so a name of only spaces counts as empty.
		if(name.getText().toString().trim().length() <= 0){
			Toast.makeText(this,"项目名称为空，请输入完整",Toast.LENGTH_LONG).show();
			return false;
		}else{
			if (UIUtil.containsEmoji(name.getText().toString())) {
				Toast.makeText(this,"项目名称不能包含表情",Toast.LENGTH_LONG).show();
				return false;
			}
		}
		if(type_private.isChecked() && pwd.getText().toString().trim().length() <= 0){
			Toast.makeText(this,"私密项目需输入密码，请填写完整",Toast.LENGTH_LONG).show();
			return false;
		}else if(type_private.isChecked() && (pwd.getText().toString().length() < 6 || pwd.getText().toString().length() > 10)){
			Toast.makeText(this,"密码请输入6~10位数字",Toast.LENGTH_LONG).show();
			return false;
		}
		if(et_province.getText().toString().length() <= 0){
			Toast.makeText(this,"省份不能为空，请输入完整",Toast.LENGTH_LONG).show();
			return false;
		}
		// The description is not trimmed, so a description of only spaces passes this check.
		if(des.getText().toString().length() <= 0){
			Toast.makeText(this,"项目简介不能为空，请输入完整",Toast.LENGTH_LONG).show();
			return false;
		}
		else{
			if (UIUtil.containsEmoji(des.getText().toString())) {
				Toast.makeText(this,"项目简介不能包含表情",Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	private ProvinceModel province;
	private List<ProvinceModel> provinceModels;
	/**
	 * Fills provinceModels from the response's data array of code/name objects, then gives the
	 * list to the picker and selects its first entry. A false status shows a toast; a parse
	 * failure only prints the stack trace and leaves the picker empty.
	 */
	private List<ProvinceModel> getProvinceListData(){
		String url = "https://gateway.project-hub.example/app/cxcy/zone?access_token=" + Constans.TOKEN;
		// A new list on each call, so entries from an earlier call are not kept.
		provinceModels = new ArrayList<>();
		RequestParams params = new RequestParams(url);
		HttpXUtils3Manager.getHttpRequest(CreateProjectOneActivity.this, params , new XUtils3Callback(){

			@Override
			public void onSuccess(String result) {
				Log.e("wangli", "provinceList:" + result);
				try {
					JSONObject jo = new JSONObject(result);
					Boolean status = jo.getBoolean("status");
					if(status){
						if(jo.has("data")){
							JSONArray ja = new JSONArray(jo.getString("data"));
							for (int i = 0; i < ja.length(); i++){
								ProvinceModel provinceModel = new ProvinceModel();
								JSONObject jsonObject = ja.getJSONObject(i);
								provinceModel.setCode(jsonObject.getString("code"));
								provinceModel.setName(jsonObject.getString("name"));
								provinceModels.add(provinceModel);
							}
						}
						rv_province.setData(provinceModels);
						rv_province.setSelected(0);
					}else{
						Toast.makeText(CreateProjectOneActivity.this,"接口获取失败",Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, String msg) {

			}


			@Override
			public void onFinished() {

			}
		});
		return provinceModels;
	}

	/** ScrollView嵌套EditText 显示冲突问题 **/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(v.getId()){
			case R.id.et_project_des :
				// 解决scrollview中嵌套edittext导致不能上下滑动的问题（主要是实现上下滑动）
				if (ViewUtils.canVerticalScroll(des)) {
					// While the description can scroll, the parent must not take the vertical
					// drag, so the EditText scrolls its own text.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// On release the parent may intercept again, so the page scrolls normally
						// on the next gesture.
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				break;
		}
		// Returning false leaves the event to the EditText itself, which keeps focus and cursor
		// handling.
		return false;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 from the next step means the flow is done, so it is passed up to this screen's
		// caller.
		if(resultCode == 1){
			setResult(1);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
