/*
 * Settings screen that shows the app version, toggles whether downloads may use mobile data, and
 * routes taps to logout, feedback, the about page, store rating and the update check. onCreate
 * binds the views, restores the mobile-data switch from LocalStorage, sets the sign-out label and
 * hides the logout row for guests; onResume refreshes the label. Every tap lands in the single
 * onClick, which dispatches by comparing the clicked view with the stored fields. Logging out
 * sends a request carrying the user token without waiting for it, clears the user, and returns to
 * school selection.
 */
package com.valrito.u.student.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrito.common.BaseClass.BaseActivity;
import com.valrito.common.Model.UserModel;
import com.valrito.common.storage.LocalStorage;
import com.valrito.common.util.Constants;
import com.valrito.common.util.NetworkUtil;
import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.common.util.StudentHttpUtil;
import com.valrito.common.widget.SwitchButton;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements OnClickListener  {

    private SharedPreferences appPrefs;

    private static final String TAG = "SettingActivity";
    private TextView tvSigninup;
    private LinearLayout ll_zhuxiao;

    /** 意见反馈 */
    private RelativeLayout btnFeedback;
    private RelativeLayout btnAbout;
    private RelativeLayout btnStarMe;
	private RelativeLayout btnCheckLatest;
	private ImageView btn_back_normal;
    private Context mContext;
	private SwitchButton download_flag;
	private TextView tv;
	/**
	 * Records tapped actions under the keys feedback, start_me and check_update, each set to true;
	 * repeated taps overwrite the same key.
	 */
	private HashMap<String,String> actionmap;
    private FeedbackAgent agent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        actionmap=new HashMap<String, String>();
        agent = new FeedbackAgent(this);
        mContext=this;
        tvSigninup = (TextView) findViewById(R.id.tv_setting_zhuxiao);
        ll_zhuxiao= (LinearLayout) findViewById(R.id.ll_zhuxiao);
        btnFeedback = (RelativeLayout) findViewById(R.id.tv_setting_feedback);
        btnAbout = (RelativeLayout) findViewById(R.id.tv_setting_about);
        btnStarMe = (RelativeLayout) findViewById(R.id.tv_setting_stat_me);
        btnCheckLatest = (RelativeLayout) findViewById(R.id.tv_setting_check);
        btn_back_normal= (ImageView) findViewById(R.id.iv_back);
		download_flag=(SwitchButton)findViewById(R.id.download_flag);
		((TextView)findViewById(R.id.tv_text)).setText("设置");
		tv=(TextView)findViewById(R.id.tv);
		// The switch is set before its listener is attached, so restoring the stored value neither
		// writes it back nor touches Constants.nowifi_doplay.
		if(LocalStorage.getIsAllowed3G()){
			download_flag.setChecked(true);
		}else{
			download_flag.setChecked(false);
		}
		
		download_flag.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Raised on every toggle, on or off, before the new mobile-data choice is stored.
				Constants.nowifi_doplay = true;
				if (isChecked) {
					LocalStorage.storageIsAllowed3G(true);
				} else {
					LocalStorage.storageIsAllowed3G(false);
				}
			}
		});
        
        if(UserModel.getUserModel().isAlreadLogin()){
        	setSignin(true);
        }else{
        	setSignin(false);
        }
        try {
        	PackageManager manager = getPackageManager();
        	// Flag 0 asks for no extra package data, since versionName is all that is used. If the
        	// lookup throws, the stack trace is printed and tv keeps its layout text.
        	PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
        	String version = info.versionName;
        	// Builds whose HTTP_HEAD holds the release-api host show an STG suffix after the
        	// version.
        	if(StudentHttpUtil.HTTP_HEAD=="http://release-api"){
        		tv.setText("当前版本：  " + version+" - STG");
        	}else{
        		tv.setText("当前版本：  " + version);
        	}
        	
        	
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} 
        
        
        tvSigninup.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        btnAbout.setOnClickListener(this);
        btnStarMe.setOnClickListener(this);
        btnCheckLatest.setOnClickListener(this);
        // The setOnClickListener(this) below replaces this listener. Back taps reach onClick, which
        // also ends in appointSkip.
        btn_back_normal.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
            	appointSkip();
            }
        });
        btn_back_normal.setOnClickListener(this);
        // The logout row shows only when a user is signed in; this is decided once here, not again
        // in onResume.
        if(UserModel.getUserModel().isAlreadLogin()) {
            ll_zhuxiao.setVisibility(View.VISIBLE);
        } else {
            ll_zhuxiao.setVisibility(View.GONE);
        }
    }
    
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

        // Re-run on every return to the screen, so a login made elsewhere switches the label to
        // sign-out.
        if(UserModel.getUserModel().isAlreadLogin()){
          setSignin(true);
      }else{
          setSignin(false);
      }
		MobclickAgent.onPageStart("Setting");
		MobclickAgent.onResume(this);
	}
    /**
     * Shows a two-button dialog. The negative button only closes it, and only the positive button
     * logs out.
     */
    public void ConfirmExit(){
        AlertDialog.Builder ad=new AlertDialog.Builder(this);
        ad.setTitle("退出当前账号");
        ad.setMessage("您确认退出么?");
        ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {         
            @Override
            public void onClick(DialogInterface dialog, int i) {
            	
            	
            }
        });
        ad.setPositiveButton("确认", new DialogInterface.OnClickListener() {         
            @Override
            public void onClick(DialogInterface dialog, int i) {
            
                // The URL is the host, then the logout path, then the raw user token appended
                // directly. Both callbacks are empty, so the local logout below goes ahead at
                // once, whatever the server answers and even if the request fails.
                HttpUtils httpUtils = new HttpUtils();
                StringBuffer stringbuffer=new StringBuffer();
                stringbuffer.append(MconfigUtils.HTTP_HOST)
                            .append(MconfigUtils.LOGINOUT_URL)
                            .append(UserModel.getUserModel().getUserToken());
                httpUtils.send(HttpRequest.HttpMethod.GET, 
                		stringbuffer.toString(), 
                        new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(ResponseInfo<Object> responseInfo) {
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                
                            }
                        });
                Constants.LOGINOUT_ONE=true;
                // The token was already read into the URL above, so clearing the user info here
                // does not change the request.
                UserModel.getUserModel().cleanUserInfo();
                Intent intent = new Intent(SettingActivity.this, ChooseSchoolActivity.class);                
                startActivity(intent);
				// Closes the course tab screen reached through its static accessor, so no
				// logged-in screen stays on the back stack, and resets the saved tab state before
				// this screen finishes.
				TabCourseActivity.getTabCourseActivity().finish();
				SharedPreferenceUtils.resetTabInfo();
                SettingActivity.this.finish();
                Toast.makeText(SettingActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
            }
        });
          ad.show();
    }

    /**
     * Sets the sign-out label only while a user is logged in; otherwise the label keeps its
     * current text.
     */
    public void setSignin(boolean alreadySignin)  {
        if(UserModel.getUserModel().isAlreadLogin()){
            tvSigninup.setText(R.string.signout);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view objects rather than ids, so each branch depends on the fields
        // assigned in onCreate.
        if (v.equals(tvSigninup)) {
        	ConfirmExit();
        } else if (v.equals(btnFeedback)) {
        	actionmap.put("feedback", "true");
        	// Feedback needs a network; when offline, a long toast asks the user to check the
        	// connection instead.
        	if(NetworkUtil.isNetworkAvailable(SettingActivity.this)){
        		agent.startFeedbackActivity();	
        	 	overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        	}else{
        		Toast.makeText(SettingActivity.this, "已断开网络，请检查您的网络连接状态", Toast.LENGTH_LONG).show();
        	}
        } else if (v.equals(btnAbout)) {
        	Intent intent=new Intent(SettingActivity.this,AboutUsActivity.class);			
			intent.putExtra("url","http://www.campus-portal.example/portal/mobile");
			startActivity(intent);
        } else if (v.equals(btnStarMe)) {
        	actionmap.put("start_me", "true");
        	// Opens the app's store listing. On devices with no app to handle the market scheme,
        	// the feedback screen opens instead.
        	Uri uri = Uri.parse("market://details?id=com.valrito.u.student");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(it);
            }catch (ActivityNotFoundException e){
        		agent.startFeedbackActivity();
            }
            
        } else if (v.equals(btnCheckLatest)) {
        	actionmap.put("check_update", "true");
        	if(NetworkUtil.isNetworkAvailable(SettingActivity.this)){
        		// forceUpdate starts the check, and the update and download listeners are
        		// registered right after it; each tap registers new ones.
        		UmengUpdateAgent.forceUpdate(this);
        		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
        			
        			@Override
        			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        				// Status 4 means the update is already downloading, so only a progress
        				// toast is shown.
        				switch (updateStatus) {
        				case 0: // has update
        					Log.i("--->", "callback result");
        					UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
        					break;
        				case 1: // has no update
        					Toast.makeText(SettingActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
        					break;
        				case 2: // none wifi
        					Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
        					break;
        				case 3: // time out
        					Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT).show();
        					break;
        				case 4:
        					Toast.makeText(SettingActivity.this, "正在下载更新...", Toast.LENGTH_SHORT).show();
        					break;
        				}
        			}
        		});
        		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
        			
					@Override
					public void OnDownloadUpdate(int progress) {}
					
					@Override
					public void OnDownloadStart() {}
					
					@Override
					public void OnDownloadEnd(int result, final String file) {

						// Logs and toasts the downloaded file path once the update download ends,
						// whatever result code it reports.
						Log.i(TAG, "download result : " + file);
						Toast.makeText(SettingActivity.this, "download result : " + file, Toast.LENGTH_SHORT).show();
					}
				});
        	}else{
        		Toast.makeText(SettingActivity.this, "已断开网络，请检查您的网络连接状态", Toast.LENGTH_LONG).show();
        	}
        	
        } else if (v.equals(btn_back_normal)) {
            appointSkip();
        }
    }
    @Override
	public void onBackPressed() {
		// Hardware back and the toolbar back button both end in appointSkip.
		super.onBackPressed();
        appointSkip();
	}
    /**
     * Single exit path for the back actions; it finishes this activity.
     */
    public void appointSkip(){
    	finish();
    }

}
