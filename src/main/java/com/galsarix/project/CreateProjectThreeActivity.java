/*
 * Last screen of the project-creation flow: it shows the logo of the ProjectModel passed in the
 * "project" extra. Every way out returns result code 1, so the earlier screens that wait on that
 * code close as well. Its "go" button also opens ProjectGridActivity with the same project and the
 * "tag" flag set to true.
 */
package com.galsarix.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsarix.project.model.ProjectModel;
import com.valrito.u.student.R;
import com.squareup.picasso.Picasso;

public class CreateProjectThreeActivity extends Activity implements View.OnClickListener {

	private ProjectModel projectModel;
	private ImageView back;
	private TextView project_go, project_back;
	private ImageView project_logo;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_project_three_layout);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		project_go = (TextView) findViewById(R.id.tv_project_go);
		project_back = (TextView) findViewById(R.id.tv_project_back);
		project_logo = (ImageView) findViewById(R.id.iv_project_logo);

		project_go.setOnClickListener(this);
		project_back.setOnClickListener(this);
		back.setOnClickListener(this);

		Intent intent = getIntent();
		// Read before the logo is loaded below, which needs the model to be present.
		projectModel = (ProjectModel) intent.getSerializableExtra("project");

		// The model holds only a path, which is appended to a fixed host; the placeholder is shown
		// until the image loads or if it fails.
		Picasso.with(this).load("http://project-assets.example" + projectModel.getLogo()).placeholder(R.drawable.project_default_img).into(project_logo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
			case R.id.tv_project_back:
				// The top back button and the back text share this case and both end the flow the
				// same way.
				setResult(1);
				finish();
				break;
			case R.id.tv_project_go:
				Intent intent = new Intent(this, ProjectGridActivity.class);
				intent.putExtra("project", projectModel);
				intent.putExtra("tag", true);
				startActivity(intent);
				// The grid is opened first, then this screen returns result 1 and finishes, so the
				// creation screens close behind it.
				setResult(1);
				finish();
				break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key ends the flow with result 1 like the back buttons.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(1);
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
