/*
 * Loads the ratings of one class's course: it finds the ClassEntity in Realm by the classId
 * argument, asks LookRemarkModel for that course's ratings and hands the result to the adapter.
 * The empty text shows only when a load succeeds with no ratings; a failed load, or a class or
 * course missing from the cache, leaves the list blank.
 */
package com.valrito.u.student.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valrito.common.HttpCallBack.LoadCallBack;
import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.realmImp.RealmService;
import com.valrito.u.student.R;
import com.valrito.u.student.adapter.AppraiseListAdapter;
import com.valrito.u.student.model.LookRemarkModel;

import io.realm.RealmList;

/**
 * The ratings tab of the course detail: the course's ratings, or a line saying there are none.
 */
public class LookRemarkFragment extends Fragment {
    private ListView remarkList;
    private TextView emptyView;
    private AppraiseListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_look_remark, container, false);
        remarkList = (ListView) v.findViewById(R.id.remark_list);
        emptyView = (TextView) v.findViewById(R.id.remark_empty);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so remarkList and emptyView already exist; the arguments must
        // carry an int classId, and a class absent from Realm makes findFirst return null so
        // nothing loads.
        super.onActivityCreated(savedInstanceState);
        adapter = new AppraiseListAdapter(getActivity());
        remarkList.setAdapter(adapter);
        ClassEntity classEntity = RealmService.configRealm().where(ClassEntity.class)
                .equalTo("id", getArguments().getInt("classId")).findFirst();
        if (classEntity != null && classEntity.getCourse() != null) {
            new LookRemarkModel(new LoadCallBack() {
                @Override
                public void loadFinished(Object data) {
                    // The callback's data is taken to be a RealmList; any other type fails this
                    // cast.
                    RealmList remarks = (RealmList) data;
                    adapter.setData(remarks);
                    emptyView.setVisibility(remarks.size() == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void loadFailed() {
                }
            }).getRemarks(classEntity.getCourse().getId());
        }
    }
}
