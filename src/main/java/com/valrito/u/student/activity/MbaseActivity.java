/*
 * Abstract base activity that fixes the setup order and sends HTTP requests. onCreate stores the
 * inflater and the application context and records exam and discussion screens in the static
 * activityList. It then runs initContextView, ViewUtils injection, setLinster and processlogic
 * through initProgram. getServerData picks an MhttpUtils call by HTTP method. The inner CallBack
 * parses a success into its entity class for dataDidAppear, or sends failures to dataGetedFailure,
 * and calls the progress hooks around the request.
 */
package com.valrito.u.student.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.valrito.common.BaseClass.BaseActivity;
import com.valrito.u.student.Util.MhttpUtils;
import com.valrito.u.student.Util.MjsonUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 父类Activity
 */
public abstract class MbaseActivity extends BaseActivity {
    /**
     * Holds the application context, not the activity, so toast and ltoast do not depend on this
     * screen's window.
     */
    public Context context;
    public LayoutInflater inflater;

    //打开中的考试与讨论界面
    public static ArrayList<Activity> activityList = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = this.getLayoutInflater();
        context = this.getApplicationContext();
        //记录考试与讨论界面，以便统一关闭
        if (getClass().toString().indexOf("ExamActivity") != -1) {
            MlogUtils.e(getClass().toString() + getClass().toString().indexOf("ExamActivity"));
            // The match is a substring test on the class name, so any class whose name contains
            // "ExamActivity" is tracked. The static list is shared by every instance, and each
            // entry leaves it in onDestroy.
            activityList.add(this);
        } else if (getClass().toString().indexOf("DiscussionActivity") != -1) {
            activityList.add(this);

        }
        // Called from onCreate after the tracking step. Because it is final, subclasses cannot
        // change the setup order.
        initProgram();

    }


    /**
     * initContextView must set the layout before ViewUtils.inject looks up annotated views, and
     * listeners are set before processlogic runs.
     */
    protected final void initProgram() {
        initContextView();
        ViewUtils.inject(this);

        setLinster();

        processlogic();

    }

    /**
     * 初始化界面
     * <p/>
     * 设置成员变量的值
     */
    protected abstract void initContextView();

    /**
     * 设置监听
     */
    protected abstract void setLinster();

    /**
     * 主要的逻辑处理
     */
    protected abstract void processlogic();


    /**
     * Empty hooks for subclasses to override. CallBack calls show in onStart and dismiss in
     * onSuccess and onFailure.
     */
    protected void showProgressDialog() {

    }

    ;

    protected void dismissProgressDialog() {

    }

    ;


    /**
     * 吐司
     */
    public final void toast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }


    /**
     * 吐司
     */
    public final void ltoast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    /**
     * 发起网络请求
     *
     * @param method   请求方式
     * @param url      网络地址
     * @param params   参数
     * @param callBack 回调
     */
    public final void getServerData(HttpRequest.HttpMethod method, String url, RequestParams params, CallBack callBack) {
        // A method other than POST, GET or PUT sends nothing, so its callback never fires. PUT
        // passes params even when they are null.
        switch (method) {
            case POST:
                if (params != null) {
                    MhttpUtils.post(url, params, callBack);
                } else {
                    MhttpUtils.post(url, callBack);
                }
                break;
            case GET:

                if (params != null) {
                    MhttpUtils.get(url, params, callBack);
                } else {
                    MhttpUtils.get(url, callBack);
                }
                break;
            case PUT:
                MhttpUtils.put(url, params, callBack);
                break;
        }
    }


    /**
     * A non-static inner class, so it can reach this activity's progress hooks.
     */
    public abstract class CallBack extends RequestCallBack {

        /**
         * When null, onSuccess reports a failure instead of parsing.
         */
        public Class classz;

        /**
         * 默认
         */
        private CallBack() {
        }

        ;

        /**
         * @param classz 实体
         */
        public CallBack(Class classz) {
            this.classz = classz;
        }


        /**
         * 开始加载
         */
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }


        @Override
        public void onSuccess(ResponseInfo responseInfo) {
            // The dialog is dismissed before parsing. For example, with classz set to X the result
            // string goes through MjsonUtils.parseObject(result, X), and that object is passed to
            // dataDidAppear.
            dismissProgressDialog();
            if (classz != null) {
                //解析
                Object object = MjsonUtils.parseObject(responseInfo.result.toString(), classz);
                MlogUtils.e(responseInfo.result.toString());
                //成功
                dataDidAppear(object);
            } else {
                //失败
                MlogUtils.e("");
                // Routed through this object's own onFailure, so the dialog is dismissed again and
                // dataGetedFailure receives the "classz 不能为空" text.
                onFailure(new HttpException("网络错误"), "classz 不能为空");
            }

        }

        /**
         * 网络加载失败或未指定实体类时调用
         */
        @Override
        public void onFailure(HttpException e, String s) {
            //失败
            dismissProgressDialog();
            dataGetedFailure(e, s);

        }

        /**
         * 解析成功后的回调
         */
        protected abstract void dataDidAppear(Object object);

        protected abstract void dataGetedFailure(HttpException e, String s);

    }


    /**
     * Calls finish on every tracked exam and discussion screen. The list is not cleared here; each
     * entry leaves it in that activity's onDestroy.
     */
    public void closeExamActivity() {
        MlogUtils.e("" + activityList.size());
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Activities that were never tracked pass the contains check unchanged.
        if (activityList.contains(this)) {
            activityList.remove(this);
        }

    }
}
