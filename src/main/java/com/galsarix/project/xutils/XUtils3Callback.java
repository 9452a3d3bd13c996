package com.galsarix.project.xutils;

/**
 * XUtils网络请求成功失败回调
 */

public interface XUtils3Callback {
    /**
     * 网络请求成功
     * 注意：该方法是运行在主线程中
     * @param result  请求返回数据
     */
    void onSuccess(String result);

    /**
     * 网络请求失败
     * 注意：该方法是运行在主线程中
     * @param error  Throwable
     * @param msg  异常信息
     */
    void onError(Throwable error, String msg);

    /**
     * 网络请求结束
     * 注意：该方法是运行在主线程中
     */
    void onFinished();
}
