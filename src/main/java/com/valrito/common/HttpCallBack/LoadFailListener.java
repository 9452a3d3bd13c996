/*
 * Declares one callback that gets an error object; UserModel passes null.
 */
package com.valrito.common.HttpCallBack;

//网络请求调用之后，会返回异常
public interface LoadFailListener {
    public void loadFail(Object errorData);
}
