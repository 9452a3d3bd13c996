/*
 * Declares a single no-argument method, loadSuccess, which passes no data.
 */
package com.valrito.common.HttpCallBack;

public interface LoadSuccessListener {
    public void loadSuccess();
}
