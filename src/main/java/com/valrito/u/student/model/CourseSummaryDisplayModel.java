/*
 * Manages the fragments shown in the course detail container and sends the enrol request for a
 * class. switchContent keeps each fragment it has added alive and toggles visibility instead of
 * replacing fragments, with mContent tracking the one currently shown. enrollClass reports through
 * the LoadCallBack given on each call.
 */
package com.valrito.u.student.model;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.valrito.common.HttpCallBack.LoadCallBack;
import com.valrito.common.Model.UserModel;
import com.valrito.common.api.VolleyApi;
import com.valrito.common.entity.student.ErollMessage;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;

import org.json.JSONObject;

public class CourseSummaryDisplayModel {
    private FragmentManager fm;
    private Fragment mContent;
    private VolleyApi<ErollMessage> volleyApi;


    public CourseSummaryDisplayModel(Context activity) {
        // The context must be a FragmentActivity; anything else fails this cast.
        fm = ((FragmentActivity) activity).getSupportFragmentManager();
        volleyApi = new VolleyApi<>(false);
    }

    public void switchContent(Fragment to) {
        // Switching to the fragment already shown does nothing.
        if (mContent != to) {
            FragmentTransaction transaction = fm.beginTransaction();
            // On the first call there is nothing to hide, so the fragment is only added.
            if (mContent == null)
                transaction.add(R.id.course_info_container, to).commit();
            else if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.course_info_container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            mContent = to;
        }
    }

    public void enrollClass(int classId, final LoadCallBack callBack) {
        String url = MconfigUtils.HTTP_HOST + MconfigUtils.CLASS_SUPPLY_URL + classId + "?access_token=" + UserModel.getUserModel().getUserToken();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classId", classId);
        } catch (Exception ex) {
        }
        // the access token is kept out of the log
        Log.e("gxb-url", "enrollClass" + url.split("\\?")[0]);
        // A non-200 status or an empty body calls loadFailed; otherwise loadFinished receives the
        // server's code on the handler's thread.
        volleyApi.getRequestData(url, ErollMessage.class, true, new VolleyApi.CallBackListener() {
            @Override
            public void callBack(Object object, int status) {
                if (status != 200 || object == null) {
                    callBack.loadFailed();
                    return;
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ErollMessage.ErollInfo erollInfo = ((ErollMessage) object).getData();
                        // When the reply has no data object, neither loadFailed nor loadFinished
                        // is called.
                        if (erollInfo != null)
                            callBack.loadFinished(erollInfo.getCode());
                    }
                });
            }
        });

    }
}
