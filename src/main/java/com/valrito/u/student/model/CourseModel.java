/*
 * Loads a page of the class list from a given URL, stores it in Realm keyed by that URL and
 * records whether the reply held any data. The LoadCallBack passed in is called as soon as the
 * response arrives, before the outcome is known. noData is set later, on the handler's thread.
 */
package com.valrito.u.student.model;

import android.os.Handler;
import android.util.Log;

import com.valrito.common.HttpCallBack.LoadCallBack;
import com.valrito.common.api.VolleyApi;
import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.entity.student.ClassesInfo;
import com.valrito.common.entity.student.ResponseClassInfo;
import com.valrito.common.realmImp.RealmHelper;
import com.valrito.common.util.ToastUtile;
import com.valrito.u.student.Util.MlogUtils;

/**
 * 课程列表逻辑层
 */

public class CourseModel {
    private LoadCallBack loadCallBack;
    private boolean noData;
    private VolleyApi<ResponseClassInfo> volleyApi;

    public CourseModel(LoadCallBack callBack) {
        loadCallBack = callBack;
        volleyApi = new VolleyApi<>(false);
    }

    public void getCourseFromNet(final String url) {
        Log.e("gxb-url", "获取课程列表" + url);
        volleyApi.getRequestData(url, ResponseClassInfo.class, false, new VolleyApi.CallBackListener() {
            @Override
            public void callBack(Object object, int status) {
                // Called for every response, including failures where object may be null, so the
                // callback must handle a failed load itself.
                loadCallBack.loadFinished(object);
                MlogUtils.e("data＝" + object);
                if (status != 200 || object == null) {
                    ToastUtile.getInstance().showLoadFailToast();
                    return;
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ClassesInfo classesInfo = ((ResponseClassInfo) object).getData();
                        if (classesInfo != null
                                && classesInfo.getPageList() != null
                                && classesInfo.getPageList().size() >= 0) {
                            setNoData(false);
                            // Using the full URL as the key keeps a separate record for each
                            // distinct request, such as each page or filter.
                            classesInfo.setPrimaryKey(url);
                            RealmHelper.getInstance().createOrUpdateDbFromObj(classesInfo, ClassesInfo.class.getName(), "ACT_CREATE", "SOURCE_NET");
                        } else {
                            setNoData(true);
                        }
                    }
                });
            }
        });
    }

    public void createCourse(ClassEntity classEntity) {
        // Stores the entity without the action and source tags that the other writes pass.
        RealmHelper.getInstance().createOrUpdateDbFromObj(classEntity);
    }

    public boolean getNoDataState() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }
}
