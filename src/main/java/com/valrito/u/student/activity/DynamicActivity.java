/*
 * Hosts two tabs that swap a learning fragment and a collect fragment inside R.id.container. It
 * also reports page analytics to MobclickAgent and finishes only on a second back press within two
 * seconds. On every onStart it loads the stored Logs rows and sends them one per POST request. A
 * successful upload deletes its row, and both success and failure advance index and start the next
 * request, so the uploads run one after another.
 */
package com.valrito.u.student.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrito.common.BaseClass.BaseFragmentActivity;
import com.valrito.common.entity.Logs;
import com.valrito.common.util.LogUtil;
import com.valrito.common.util.MconfigUtils;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MdbUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.fragments.DynamicCollectFragment;
import com.valrito.u.student.fragments.DynamicLearningFragment;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class DynamicActivity extends BaseFragmentActivity implements View.OnClickListener {

	private FragmentManager fm;
	private DynamicLearningFragment fragment1;
	private DynamicCollectFragment fragment2;
	private View line_working_dynamic, line_collect_dynamic;
	private TextView tv_working_dynamic, tv_collect_dynamic;
	private List<TextView> tvs;
	/**
	 * Position in logs of the record being uploaded; reset to 0 before each upload pass.
	 */
	private int index = 0;
	/**
	 * Time of the back press that last showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
    private Context mContext;
    private DbUtils db;
	private List<Logs> logs;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_dynamic);
		mContext = this;
		initView();
	}

	private void initView() {
		tvs = new ArrayList<TextView>();
		tv_working_dynamic = (TextView) findViewById(R.id.tv_working_dynamic);
		tv_collect_dynamic = (TextView) findViewById(R.id.tv_collect_dynamic);
		line_working_dynamic = (View) findViewById(R.id.line_working_dynamic);
		line_collect_dynamic = (View) findViewById(R.id.line_collect_dynamic);

		tv_working_dynamic.setOnClickListener(this);
		tv_collect_dynamic.setOnClickListener(this);

		tvs.add(tv_working_dynamic);
		tvs.add(tv_collect_dynamic);

		fm = getSupportFragmentManager();
		// Selects the first tab through the same onClick path a user tap would take.
		tv_working_dynamic.performClick();
	}

	private void setWorkingFrag() {
		FragmentTransaction ft1 = fm.beginTransaction();
		// Each fragment is created on first selection and reused afterwards; replace swaps
		// whatever the container currently holds.
		if (fragment1 == null) {
			fragment1 = new DynamicLearningFragment();

		}
		ft1.replace(R.id.container, fragment1);
		// Unlike commit, this does not throw if the activity state was already saved, though such
		// a transaction may be lost on restore.
		ft1.commitAllowingStateLoss();

	}

	private void setWorkedFrag() {
		FragmentTransaction ft1 = fm.beginTransaction();
		if (fragment2 == null) {
			fragment2 = new DynamicCollectFragment();
		}
		ft1.replace(R.id.container, fragment2);
		ft1.commitAllowingStateLoss();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_working_dynamic:
			setWorkingFrag();
			resetFocuse(tv_working_dynamic);
			break;
		case R.id.tv_collect_dynamic:
			setWorkedFrag();
			resetFocuse(tv_collect_dynamic);
			break;
		default:
			break;
		}
	}

	private void resetFocuse(TextView curTv) {
		for (TextView tv : tvs) {
			if (tv.getId() == curTv.getId()) {
				tv.setEnabled(false);
				line_working_dynamic.setVisibility(View.GONE);
				line_collect_dynamic.setVisibility(View.VISIBLE);
				tv.setTextColor(getResources().getColor(R.color.tab_sel_color));
			} else {
				tv.setEnabled(true);
				line_working_dynamic.setVisibility(View.VISIBLE);
				line_collect_dynamic.setVisibility(View.GONE);
				tv.setTextColor(getResources().getColor(R.color.dynamic_tab_nor_color));
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onPageStart("Dynamic");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Dynamic");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms of the toast finishes the activity; a later press shows
		// the toast again and restarts the window.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
	@Override
	protected void onStart() {

		super.onStart();
		// Called on every onStart, so a new upload pass begins each time the activity becomes
		// visible.
		uploadRecode();
	}
	private void uploadRecode() {
		MlogUtils.e("onStart 上传log");
		db = MdbUtils.getInstance(getApplicationContext());
		index=0;
		try {
			// If the table is missing, logs keeps its earlier value and no upload starts.
			if(db.tableIsExist(Logs.class)){
				logs =db.findAll(Logs.class);
			agentLogs();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	// Uploads the stored logs one at a time, each request chaining to the next
	private void agentLogs() {
		if(index<logs.size()){
			final Logs log =logs.get(index);
			final List<Logs> record = new ArrayList<Logs>();
			record.add(log);
			// The single record is wrapped in a list, so the request body is a JSON array with one
			// element.
			final String jsStr = new Gson().toJson(record);
			HttpUtils httpUtil = new HttpUtils();
			RequestParams params = new RequestParams();
			MlogUtils.e(jsStr+MconfigUtils.LOG_URL + log.getChaperId() + "/api");
			try {
				params.setBodyEntity(new StringEntity(jsStr, "utf-8"));
				params.setHeader("Content-Type", "application/json");
				// Each request uses the chapter id and access token stored with that record rather
				// than the current user's token.
				httpUtil.send(HttpRequest.HttpMethod.POST, MconfigUtils.LOG_URL + log.getChaperId() + "/api?access_token=" + log.getToken(), params,
						new RequestCallBack<Object>() {

							@Override
							public void onSuccess(ResponseInfo<Object> responseInfo) {
								LogUtil.e("视屏 log 上传成功!!!");
									try {
										// Rows are deleted only after a successful upload, so
										// failed records remain for the next onStart pass.
										db.delete(log);
										index++;
										agentLogs();
									} catch (DbException e) {
										e.printStackTrace();
									}
							}

							@Override
							public void onFailure(HttpException e, String s) {
								LogUtil.e("视屏 log 失败!!!");
								// A failed record is skipped for this pass but stays in the
								// database.
								index++;
								agentLogs();
							}

						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		
	}
	}

}
