/*
 * Declares callbacks for an HTTP request: start, success with a string response, failure with an
 * exception and a message, and transfer progress.
 */
package com.valrito.common.HttpCallBack;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public interface HttpUtilInterface {

    public void onStart();

    public void onSuccess(ResponseInfo<String> arg0);

    public void onFailure(HttpException arg0, String arg1);

    public void onLoading(long total, long current, boolean isUploading);
}
