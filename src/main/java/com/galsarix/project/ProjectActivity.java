/*
 * Shows the user's projects in a list and one of two tab fragments in the area below it. The list
 * and its adapter share the myProjects list, which getMyProjectList clears and refills from the
 * server's "/project/my" answer. It is read once in onCreate and again after any activity started
 * from this one returns. The "projectId" extra picks the tab shown first, and the tab clicks swap
 * fragments into project_tab_content.
 */
package com.galsarix.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsarix.project.Utils.Constans;
import com.galsarix.project.adapter.HeaderFoolerAdapter;
import com.galsarix.project.model.ProjectModel;
import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.DataCallback;
import com.google.gson.Gson;
import com.valrito.u.student.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The project module's home: the user's projects (with joining and creating at the end of the
 * list), and two tabs, the detail of the project given as the int extra "projectId" and the public
 * projects one may apply to join.
 */
public class ProjectActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Owned by this activity and handed to the adapter by reference, so it is refilled in place
     * and never replaced.
     */
    private final ArrayList<ProjectModel> myProjects = new ArrayList<>();
    private HeaderFoolerAdapter adapter;
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the xUtils library with the application before the request at the end of
        // onCreate is sent.
        x.Ext.init(getApplication());
        setContentView(R.layout.project_layout);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_my_project);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HeaderFoolerAdapter(this, myProjects);
        list.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_tab_detail).setOnClickListener(this);
        findViewById(R.id.tv_tab_public).setOnClickListener(this);

        // An absent extra gives 0, which opens the public tab instead of the detail tab.
        projectId = getIntent().getIntExtra("projectId", 0);
        showTab(projectId != 0 ? DetailTabFragment.newInstance(this, projectId) : PublicTabFragment.newInstance());
        getMyProjectList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_tab_detail:
                // Uses the id read in onCreate, so it can be 0 when the activity was opened
                // without one.
                showTab(DetailTabFragment.newInstance(this, projectId));
                break;
            case R.id.tv_tab_public:
                showTab(PublicTabFragment.newInstance());
                break;
        }
    }

    private void showTab(Fragment fragment) {
        // Each click builds a new fragment, and replace drops whichever tab fragment was shown
        // before.
        getSupportFragmentManager().beginTransaction().replace(R.id.project_tab_content, fragment).commit();
    }

    /** A project was created or joined from the list's footer: the list is read again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, including a cancelled one, so the list is always
        // read again.
        getMyProjectList();
    }

    private void getMyProjectList() {
        String url = Constans.HOST + "/project/my?access_token=" + Constans.TOKEN;
        HttpXUtils3Manager.getHttpRequest(this, new RequestParams(url), new DataCallback(this) {
            @Override
            protected void onData(String data) throws Exception {
                // Cleared first so that reading the list again replaces the rows instead of
                // appending a second copy.
                myProjects.clear();
                // The answer's data is a JSON array of projects.
                myProjects.addAll(Arrays.asList(new Gson().fromJson(data, ProjectModel[].class)));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
