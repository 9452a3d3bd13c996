/*
 * Shows a class's units with their chapters, every group expanded. It first draws whatever outline
 * Realm already caches, then requests a fresh one; an observer registered for network-sourced
 * creates of ResponseOutLineEntity redraws when new data is stored, and is removed in onDestroy.
 * The cached row is found by a primary key built like the request URL, token included.
 */
package com.valrito.u.student.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrito.common.Model.UserModel;
import com.valrito.common.entity.student.ResponseOutLineEntity;
import com.valrito.common.realmImp.RealmObserver;
import com.valrito.common.realmImp.RealmService;
import com.valrito.common.realmImp.RealmUtil;
import com.valrito.common.widget.XDListView;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.adapter.CourseArrangeAdapter;
import com.valrito.u.student.model.CourseSummaryLearnModel;

/**
 * The outline tab of the course detail: the class's units and their chapters, fetched as the
 * learning screen fetches them and read back from the Realm cache.
 */
public class OutLineCourseFragment extends Fragment {
    private XDListView exList;
    private CourseArrangeAdapter adapter;
    private int classId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_outline_course, container, false);
        exList = (XDListView) v.findViewById(R.id.expandableCourseInfo);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        classId = getArguments().getInt("classId");
        adapter = new CourseArrangeAdapter(getActivity());
        adapter.setXDListView(exList);
        exList.setAdapter(adapter);
        // Registering before the fetch starts means a reply stored quickly still triggers a
        // redraw.
        RealmUtil.addObserverHashMap(ResponseOutLineEntity.class.getName(), "ACT_CREATE", "SOURCE_NET", outLineObserver);
        showOutline();
        new CourseSummaryLearnModel().getCourseArrangeFromNet(classId);
    }

    private RealmObserver outLineObserver = new RealmObserver() {
        @Override
        public void onChange() {
            showOutline();
        }
    };

    private void showOutline() {
        // The key is rebuilt from host, class id and current token; if the stored key differs in
        // any part, findFirst returns null and the list is left as it was.
        ResponseOutLineEntity outline = RealmService.configRealm().where(ResponseOutLineEntity.class).equalTo("primaryKey",
                MconfigUtils.HTTP_HOST + MconfigUtils.CLASS_IFNO_URL + classId + "/units?access_token=" + UserModel.getUserModel().getUserToken()).findFirst();
        if (outline != null && outline.getData() != null) {
            adapter.setData(outline.getData());
            // Expands every group after each setData so chapters show without a tap.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                exList.expandGroup(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RealmUtil.removeObserver(outLineObserver);
    }
}
