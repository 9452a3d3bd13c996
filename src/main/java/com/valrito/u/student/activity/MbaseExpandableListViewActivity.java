/*
 * Abstract ExpandableListActivity base with the same setup order as MbaseActivity. onCreate stores
 * the inflater and the application context and runs initContextView, ViewUtils injection,
 * setLinster and processlogic. getServerData sends only POST and GET through MhttpUtils. CallBack
 * parses a success into its entity class or sends failures to dataGetedFailure, with no progress
 * hooks. The scroll-listener methods are empty, so subclasses override only the ones they need.
 */
package com.valrito.u.student.activity;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.Toast;

import com.valrito.u.student.Util.MhttpUtils;
import com.valrito.u.student.Util.MjsonUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 父类Actiivity（带列表的）
 */
public abstract class MbaseExpandableListViewActivity extends ExpandableListActivity implements AbsListView.OnScrollListener {
    /**
     * The application context, used by toast.
     */
    public Context context;
    public LayoutInflater inflater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = this.getLayoutInflater();
        context = this.getApplicationContext();
        // Unlike MbaseActivity, no activity tracking happens before setup.
        initProgram();
    }



    /**
     * The layout from initContextView must exist before ViewUtils.inject binds views. Listeners
     * and then logic follow.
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
     * 吐司
     */
    public final void toast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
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
        // Only POST and GET are handled. Any other method sends no request, and the callback is
        // never called.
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
        }
    }

    /**
     * Empty, so subclasses override only the scroll events they care about.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Same contract as MbaseActivity.CallBack, but with no show or dismiss calls around the
     * request.
     */
    public abstract class CallBack extends RequestCallBack {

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
        }


        @Override
        public void onSuccess(ResponseInfo responseInfo) {
            // A null classz skips parsing and reports "网络错误" through onFailure. Otherwise the
            // result string is parsed into classz and passed to dataDidAppear.
            if (classz != null) {
                //解析
                Object object = MjsonUtils.parseObject(responseInfo.result.toString(), classz);
                MlogUtils.e(responseInfo.result.toString());
                //成功
                dataDidAppear(object);
            } else {
                //失败
                MlogUtils.e("");
                onFailure(new HttpException("网络错误"), "网络错误");
            }

        }

        /**
         * 网络加载失败或未指定实体类时调用
         */
        @Override
        public void onFailure(HttpException e, String s) {

            // Network failures and a missing classz both reach this one subclass callback.
            dataGetedFailure(e, s);

        }

        /**
         * 解析成功后的回调
         */
        protected abstract void dataDidAppear(Object object);

        protected abstract void dataGetedFailure(HttpException e, String s);


    }


}
