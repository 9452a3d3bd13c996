/*
 * Shows a full-screen popup listing the remarks for the course of one class, which it loads
 * through LookRemarkModel. The constructor reads the class from Realm and registers the load
 * callback. buildView then inflates the layout, creates the PopupWindow and sends the first
 * request, and showPopWindow displays the popup. The load callback, the failure view's retry and
 * the dismiss hook all switch the same three state views, and each show* method leaves exactly one
 * of them visible. Callers must set both listeners before the first result arrives or the popup is
 * dismissed, because both are called without null checks.
 */
package com.valrito.u.student.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valrito.common.HttpCallBack.LoadCallBack;
import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.realmImp.RealmService;
import com.valrito.common.util.KKDialog;
import com.valrito.common.util.NetUtil;
import com.valrito.u.student.R;
import com.valrito.u.student.adapter.AppraiseListAdapter;
import com.valrito.u.student.model.LookRemarkModel;

import io.realm.RealmList;

public class AppraisePopView implements View.OnClickListener {
    private Context mContext;
    private PopupWindow mAppraisePopupWindow;
    private View appraise_pop, appraise_outside_view;
    private AppraiseListAdapter appraiseListAdapter;
    private ListView appraise_list;
    private RelativeLayout appraise_view_loading;
    private LinearLayout appraise_loading_fail;
    private LookRemarkModel lookRemarkModel;
    private int classId;
    private ClassEntity classEntity;
    private OnDismissListener dismissListener;
    private AppraiseNumListener appraiseNumListener;
    LayoutInflater inflater;

    /**
     * Called each time the PopupWindow is dismissed, through the hook registered in buildView.
     */
    public interface OnDismissListener {
        public abstract void dismiss();
    }

    /**
     * Receives the number of remarks after a non-empty load; an empty or null result never calls
     * it.
     */
    public interface AppraiseNumListener {
        public abstract void count(int num);
    }

    public AppraisePopView(Context mContext, int id) {
        classId = id;
        // The class is looked up only once, here. buildView and the retry both call
        // classEntity.getCourse(), so the id must match a stored class that has a course.
        classEntity = RealmService.configRealm().where(ClassEntity.class).equalTo("id", id).findFirst();
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        lookRemarkModel = new LookRemarkModel(new LoadCallBack() {
            @Override
            public void loadFinished(Object object) {
                // A null list and an empty list are both treated as failure. The failure view with
                // its retry therefore also appears when the course has no remarks, and the count
                // listener is never told zero.
                if (object != null && ((RealmList) object).size() > 0) {
                    appraiseListAdapter.setData((RealmList) object);
                    appraiseNumListener.count(((RealmList) object).size());
                    showDataSuccess();
                } else {
                    showNoSuccess();
                }
            }

            // A failed load shows the failure view, whose click handler retries the request.
            @Override
            public void loadFailed() {
                showNoSuccess();
            }
        });
    }

    public void buildView() {
        appraise_pop = inflater.inflate(R.layout.appraise_list_pop, null);
        appraise_list = (ListView) appraise_pop.findViewById(R.id.appraise_list);
        appraise_view_loading = (RelativeLayout) appraise_pop.findViewById(R.id.view_loading);
        appraise_loading_fail = (LinearLayout) appraise_pop.findViewById(R.id.view_loading_fail);
        appraise_loading_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No network gets only a toast and no request; otherwise the loading view
                // is shown before the request starts.
                if (NetUtil.getNetType(mContext) == NetUtil.NONE) {
                    KKDialog.getInstance().showNoNetToast(mContext);
                } else {
                    showLoadingAppr();
                    lookRemarkModel.getRemarks(classEntity.getCourse().getId());
                }
            }
        });
        appraise_outside_view = appraise_pop.findViewById(R.id.appraise_outside_view);
        appraise_outside_view.setOnClickListener(this);
        appraiseListAdapter = new AppraiseListAdapter(mContext);
        appraise_list.setAdapter(appraiseListAdapter);
        // MATCH_PARENT on both sides makes the popup cover the window, and focusable=true gives it
        // focus; the outside view inside the layout is the tappable area that closes it.
        mAppraisePopupWindow = new PopupWindow(appraise_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mAppraisePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissListener.dismiss();
            }
        });
        // The first request runs without calling showLoadingAppr, so the state views keep their
        // inflated visibility until a result arrives. The adapter must already exist at this point
        // because the callback writes to it.
        lookRemarkModel.getRemarks(classEntity.getCourse().getId());
    }

    public void showPopWindow() {
        mAppraisePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // mContext must be an Activity whose layout contains open_course_info, which only anchors
        // showAtLocation; the window is placed at the bottom.
        mAppraisePopupWindow.showAtLocation((View) ((Activity) mContext).findViewById(R.id.open_course_info), Gravity.BOTTOM, 0, 0);
        // The animation style, outside touch and focus are set after showing, so the update() call
        // at the end is what applies them to the live window.
        mAppraisePopupWindow.setAnimationStyle(R.style.app_pop);
        mAppraisePopupWindow.setOutsideTouchable(true);
        mAppraisePopupWindow.setFocusable(true);
        mAppraisePopupWindow.update();
    }

    /**
     * Shows the list and hides the other two views; the two methods below switch to failure and
     * loading in the same way.
     */
    private void showDataSuccess() {
        appraise_list.setVisibility(View.VISIBLE);
        appraise_view_loading.setVisibility(View.GONE);
        appraise_loading_fail.setVisibility(View.GONE);
    }

    private void showNoSuccess() {
        appraise_list.setVisibility(View.GONE);
        appraise_view_loading.setVisibility(View.GONE);
        appraise_loading_fail.setVisibility(View.VISIBLE);
    }

    private void showLoadingAppr() {
        appraise_list.setVisibility(View.GONE);
        appraise_view_loading.setVisibility(View.VISIBLE);
        appraise_loading_fail.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the outside view is routed here, and the isShowing check skips an already hidden
        // popup.
        if (view.equals(appraise_outside_view)) {
            if (mAppraisePopupWindow.isShowing()) {
                mAppraisePopupWindow.dismiss();
            }
        }
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setAppraiseNumListener(AppraiseNumListener listener) {
        this.appraiseNumListener = listener;
    }
}
