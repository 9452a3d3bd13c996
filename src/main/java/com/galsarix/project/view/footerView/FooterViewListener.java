package com.galsarix.project.view.footerView;

/**
 * 加载更多状态回调类，处理加载更多过程中的异常状况以及无更多数据的处理逻辑
 */
public interface FooterViewListener {

    /**
     * 加载更多无网络状态
     * @param net
     */
    void onNetChange(boolean net);

    /**
     * 加载更多出错处理
     * @param error
     */
    void onError(CharSequence error);

    /**
     * 加载更多无数据处理
     * @param msg
     */
    void onNoMore(CharSequence msg);

    /**
     * 加载更多中的处理（监听布局中的重连按钮来进行不同的操作）
     */
    void onLoadingMore();

}
