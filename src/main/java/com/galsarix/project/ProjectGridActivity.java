/*
 * Opens with the project passed as the "project" extra, shows its name as the title, and lays out
 * its cells three to a row. The cells come from the server's "/project/{id}/lattice" answer. They
 * are added to the lattices list shared with GridAdapter, and the adapter is told to redraw.
 */
package com.galsarix.project;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galsarix.project.Utils.Constans;
import com.galsarix.project.adapter.GridAdapter;
import com.galsarix.project.model.LatticeModel;
import com.galsarix.project.model.ProjectModel;
import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.DataCallback;
import com.google.gson.Gson;
import com.valrito.u.student.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * A project's canvas: its cells (宫格) from the server, open or still locked.
 */
public class ProjectGridActivity extends Activity {

    private final List<LatticeModel> lattices = new ArrayList<>();
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_grid_layout);
        // The extra is required: without it, project is null and the next line throws.
        ProjectModel project = (ProjectModel) getIntent().getSerializableExtra("project");
        ((TextView) findViewById(R.id.tv_grid_title)).setText(project.getProjectName());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView grid = (RecyclerView) findViewById(R.id.rv_grid);
        // Three cells per row.
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GridAdapter(this, lattices);
        grid.setAdapter(adapter);
        getLatticeList(project.getProjectId());
    }

    private void getLatticeList(int projectId) {
        String url = Constans.HOST + "/project/" + projectId + "/lattice?access_token=" + Constans.TOKEN;
        HttpXUtils3Manager.getHttpRequest(this, new RequestParams(url), new DataCallback(this) {
            @Override
            protected void onData(String data) throws Exception {
                // Appends without clearing, which is enough because the list is read only once,
                // from onCreate, and starts empty.
                lattices.addAll(Arrays.asList(new Gson().fromJson(data, LatticeModel[].class)));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
