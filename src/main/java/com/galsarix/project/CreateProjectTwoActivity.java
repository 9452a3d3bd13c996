/*
 * Reads the ProjectModel that step one put in the Intent under "project" and shows its name, type,
 * zone and description. The next control posts that model as JSON to the project endpoint. The
 * reply is parsed back into a ProjectModel and passed to CreateProjectThreeActivity with request
 * code 1.
 */
package com.galsarix.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galsarix.project.Utils.Constans;
import com.galsarix.project.model.ProjectModel;
import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.DataCallback;
import com.google.gson.Gson;
import com.valrito.u.student.R;

import org.xutils.http.RequestParams;

/**
 * Second step of project creation: shows what step one collected and, when confirmed, creates the
 * project on the server and hands the created project (with its id and logo) to the third step.
 */
public class CreateProjectTwoActivity extends Activity implements View.OnClickListener {

    private ProjectModel projectModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_project_two_layout);
        // The extra must be present, because the lines below call its getters without a null
        // check.
        projectModel = (ProjectModel) getIntent().getSerializableExtra("project");
        ((TextView) findViewById(R.id.tv_two_name)).setText(projectModel.getProjectName());
        ((TextView) findViewById(R.id.tv_two_type)).setText("PRIVATE".equals(projectModel.getProjectType()) ? "私密" : "公开");
        ((TextView) findViewById(R.id.tv_two_province)).setText(projectModel.getZoneName());
        ((TextView) findViewById(R.id.tv_two_des)).setText(projectModel.getDescription());
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_two_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_two_next:
                createProject();
                break;
        }
    }

    private void createProject() {
        // The token goes in the URL query rather than a header; Constans supplies both the host
        // and the token.
        RequestParams params = new RequestParams(Constans.HOST + "/project?access_token=" + Constans.TOKEN);
        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(projectModel));
        HttpXUtils3Manager.postHttpRequest(this, params, new DataCallback(this) {
            @Override
            protected void onData(String data) throws Exception {
                Intent intent = new Intent(CreateProjectTwoActivity.this, CreateProjectThreeActivity.class);
                // fromJson parses the data string; onData may throw, and DataCallback decides what
                // happens then.
                intent.putExtra("project", new Gson().fromJson(data, ProjectModel.class));
                startActivityForResult(intent, 1);
            }
        });
    }

    /** Result code 1 from step three ends the flow: it is passed back to step one. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child that returns result code 1 also ends this step.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
