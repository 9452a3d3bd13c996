/*
 * Shows a list of the user's classes: on every resume it requests listPath with the user's token,
 * and a successful reply replaces the adapter's rows and toggles the empty text. Subclasses change
 * only the path. Tapping a row saves that ClassEntity to Realm, then opens the course summary with
 * only the class id in the intent.
 */
package com.valrito.u.student.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrito.common.Model.UserModel;
import com.valrito.common.api.VolleyApi;
import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.entity.student.ClassesInfo;
import com.valrito.common.entity.student.ResponseClassInfo;
import com.valrito.common.realmImp.RealmHelper;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.activity.CourseSummaryDisplayActivity;
import com.valrito.u.student.adapter.DynamicLmsListAdapter;

/**
 * The "learning" tab of Dynamic: the classes the user has enrolled in, fetched each time the tab
 * shows; a tap opens the class as the course list does.
 */
public class DynamicLearningFragment extends Fragment {
    private DynamicLmsListAdapter adapter;
    private TextView emptyView;
    private VolleyApi<ResponseClassInfo> volleyApi = new VolleyApi<>(false);

    /** The path after HTTP_HOST of this tab's class list. */
    protected String listPath() {
        return MconfigUtils.LEARNING_URL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dynamic_list, container, false);
        ListView list = (ListView) v.findViewById(R.id.dynamic_list);
        emptyView = (TextView) v.findViewById(R.id.dynamic_empty);
        adapter = new DynamicLmsListAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassEntity classEntity = (ClassEntity) adapter.getItem(position);
                // The save comes before the activity starts because only the id travels in the
                // intent, so the next screen can find the class in the cache by that id.
                RealmHelper.getInstance().createOrUpdateDbFromObj(classEntity);
                Intent it = new Intent(getActivity(), CourseSummaryDisplayActivity.class);
                it.putExtra("classId", classEntity.getId());
                startActivity(it);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token goes as a query parameter, and a new request is sent on each resume, so
        // returning to the tab refreshes the list.
        String url = MconfigUtils.HTTP_HOST + listPath() + "?access_token=" + UserModel.getUserModel().getUserToken();
        volleyApi.getRequestData(url, ResponseClassInfo.class, false, new VolleyApi.CallBackListener() {
            @Override
            public void callBack(Object object, int status) {
                // Any status other than 200, or a null body, yields null and leaves the current
                // rows as they are.
                ClassesInfo classes = status == 200 && object != null ? ((ResponseClassInfo) object).getData() : null;
                // isAdded skips the update when the reply arrives after the fragment has left its
                // activity.
                if (classes != null && classes.getPageList() != null && isAdded()) {
                    adapter.setData(classes.getPageList());
                    // A present but empty list shows the empty text; a failed request never
                    // changes it.
                    emptyView.setVisibility(classes.getPageList().size() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
