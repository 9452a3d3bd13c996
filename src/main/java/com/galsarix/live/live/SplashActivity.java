/*
 * Shows a full-screen splash screen using the activity_browser layout. It resets the shared app
 * status flag, then after one second opens PilotActivity and finishes itself.
 */
package com.galsarix.live.live;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.galsarix.live.live.activity.PilotActivity;
import com.galsarix.live.live.base.BaseActivity;
import com.valrito.u.student.R;

public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds 0 while the base class builds the
        // screen.
        DWApplication.mAppStatus = 0;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewCreated() {

        // 去除系统状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The Handler binds to the calling thread's looper. After 1000 ms it starts PilotActivity
        // and finishes, so Back does not return to the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 启动PilotActivity页面
                go(PilotActivity.class);
                finish();
            }
        }, 1000);
    }

}
