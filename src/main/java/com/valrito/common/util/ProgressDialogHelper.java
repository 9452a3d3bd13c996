/*
 * Shows an indeterminate progress dialog while a caller's action runs on ImgLoaderUtil's shared
 * thread pool, then ends the app. Whether the action succeeds or throws, the worker dismisses the
 * dialog and posts to the handler, which finishes the activity, kills the package's background
 * processes and exits the process.
 */
package com.valrito.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.util.LogUtils;

/**
 * 用来显示耗时操作
 */
public class ProgressDialogHelper {

    private String mTitle;
    private String mMessage;
    /**
     * Replaced on each showProgressDialog call; the worker dismisses whatever dialog this field
     * holds when it finishes.
     */
    private ProgressDialog progressDialog = null;
    private Activity mContext;
    
    /**
     * The exit steps are posted here so they run on this handler's thread rather than the pool
     * thread.
     */
    private Handler handler;

    public interface ProgressCallBack{
        public void action();
    }
    
    
    public ProgressDialogHelper(Activity context, Handler handler ) {
        this.mContext = context;
        this.handler = handler;
    }
    
    /**
     * 用来显示耗时操作，结束后关闭当前界面并退出进程
     * @param message   进度条的提示信息
     * @param callBack  具体执行什么操作
     */
    public void showProgressDialog(String message, final ProgressCallBack callBack) {
        this.mMessage = message;
        progressDialog = new ProgressDialog(mContext);
        // mTitle is never assigned in this class, so the title passed here is null.
        progressDialog.setTitle(mTitle);
        progressDialog.setMessage(mMessage);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        
        ImgLoaderUtil.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    callBack.action();
                } catch (Exception e) {
                    // The exception is logged and swallowed, so the exit still happens.
                    LogUtils.e(e.getMessage(), e);
                } finally {
                    progressDialog.dismiss();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The activity is finished first, then the process is ended with
                            // System.exit(0).
                            mContext.finish();
                            ActivityManager activityMgr = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                            activityMgr.killBackgroundProcesses(mContext.getPackageName());  
                            System.exit(0);
                        }
                    });
                }
            }
        });
    }
}
