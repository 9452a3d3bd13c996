/*
 * Fetches a class's unit outline from the server by class id and stores the reply in Realm.
 * Callers read the result from Realm, since there is no return value or callback.
 */
package com.valrito.u.student.model;

import android.os.Handler;
import android.util.Log;

import com.valrito.common.Model.UserModel;
import com.valrito.common.api.VolleyApi;
import com.valrito.common.entity.student.ResponseOutLineEntity;
import com.valrito.common.realmImp.RealmHelper;
import com.valrito.u.student.Util.MconfigUtils;

/**
 * 课程大纲逻辑层
 */
public class CourseOutlineModel {

    private VolleyApi<ResponseOutLineEntity> volleyApi;

    public CourseOutlineModel() {
        volleyApi = new VolleyApi<>(false);
    }

    public void getCourseFromNet(int id) {
        // The request path is the class info path followed by the id and "/units", with the access
        // token in the query string.
        final String url = MconfigUtils.HTTP_HOST + MconfigUtils.CLASS_IFNO_URL + id + "/units?access_token=" + UserModel.getUserModel().getUserToken();
        // the access token is kept out of the log
        Log.e("gxb-url", "CourseOutlineModel" + url.split("\\?")[0]);
        volleyApi.getRequestData(url, ResponseOutLineEntity.class, false, new VolleyApi.CallBackListener() {
            @Override
            public void callBack(Object object, int status) {
                // Failures end here silently, with no toast and nothing stored.
                if (status != 200 || object == null) {
                    return;
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ResponseOutLineEntity responseOutLineEntity = (ResponseOutLineEntity) object;
                        if (responseOutLineEntity != null
                                && responseOutLineEntity.getData() != null) {
                            // The key is the full URL including the access token, so the same
                            // class fetched with a different token is stored under a different
                            // key.
                            responseOutLineEntity.setPrimaryKey(url);
                            RealmHelper.getInstance().createOrUpdateDbFromObj(responseOutLineEntity, ResponseOutLineEntity.class.getName(), "ACT_CREATE", "SOURCE_NET");
                        }
                    }
                });
            }
        });
    }
}
