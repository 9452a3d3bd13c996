/*
 * Shows a class's teaching plan as rendered HTML, reading the class record from the local Realm
 * store by the id passed in the fragment arguments. onCreateView only inflates the layout and
 * binds the text view and the empty-state layout. All data work waits for onActivityCreated, which
 * relies on those views already being bound.
 */
package com.valrito.u.student.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.realmImp.RealmService;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MlogUtils;

/**
 * 课程安排
 */
public class TeachArrangementFragment extends Fragment {
    private  ClassEntity classEntity;
    private int classId;
    private TextView teachArrangement;
    private LinearLayout empty_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teach_arrangement, container, false);
        teachArrangement = (TextView) v.findViewById(R.id.teachArrangement);
        empty_layout = (LinearLayout)v.findViewById(R.id.empty_layout);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with a "classId" int in its arguments; if there is no
        // arguments bundle, getArguments() returns null and this line throws.
        classId = getArguments().getInt("classId");
        classEntity = RealmService.configRealm().where(ClassEntity.class).equalTo("id", classId).findFirst();
        if(classEntity != null){
            // The empty-state layout is hidden only for a non-empty plan; an empty string still
            // reaches setText below but leaves the empty view showing.
            if(classEntity.getTeaching_plan()!=null&&!classEntity.getTeaching_plan().equals("")){
                empty_layout.setVisibility(View.GONE);
            }
        }
        if (classEntity != null && classEntity.getTeaching_plan() != null) {
            MlogUtils.e(classEntity.getTeaching_plan());
            teachArrangement.setText(Html.fromHtml(classEntity.getTeaching_plan()));
        }
    }
}
