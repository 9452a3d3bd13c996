/*
 * Loads the first page of a course's comments, up to 100 entries, and hands the parsed list to the
 * LoadCallBack given at construction. The request runs through VolleyApi, and the reply is handled
 * in a Runnable posted on a Handler. loadFinished is called only when the status is 200, data is
 * non-null and the response's own status flag is true; in every other case the callback is never
 * called.
 */
package com.valrito.u.student.model;

import android.os.Handler;
import android.util.Log;

import com.valrito.common.HttpCallBack.LoadCallBack;
import com.valrito.common.Model.UserModel;
import com.valrito.common.api.VolleyApi;
import com.valrito.common.entity.student.Appraisement;
import com.valrito.common.entity.student.ResponseAppraisement;
import com.valrito.u.student.Util.MconfigUtils;

import io.realm.RealmList;

public class LookRemarkModel {

    private VolleyApi volleyApi;
    private LoadCallBack loadCallBack;

    public LookRemarkModel(LoadCallBack loadCallBack){
        this.loadCallBack = loadCallBack;
        volleyApi = new VolleyApi(false);
    }

    public void getRemarks(int courseId) {

        final String url = MconfigUtils.HTTP_HOST + MconfigUtils.COMMENT_URL + courseId
                + "?access_token=" + UserModel.getUserModel().getUserToken() + "&curPage=1&pageSize=100";
        // 日志中不输出 access_token
        Log.e("gxb-url","LookRemarkModel" + MconfigUtils.HTTP_HOST + MconfigUtils.COMMENT_URL + courseId);
        volleyApi.getRequestData(url, ResponseAppraisement.class, false, new VolleyApi.CallBackListener() {
            @Override
            public void callBack(final Object data, int statusCode) {
                if(statusCode == 200 && data != null){
                    // The Handler binds to the Looper of the thread running this callback, so the
                    // Runnable is queued there.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                           if(((ResponseAppraisement)data).isStatus()){
                               RealmList<Appraisement> appraisements = ((ResponseAppraisement)data).getData().getAll_evaluation().getPageList();
                               loadCallBack.loadFinished(appraisements);
                           }
                        }
                    });
                }
            }
        });

    }

}
