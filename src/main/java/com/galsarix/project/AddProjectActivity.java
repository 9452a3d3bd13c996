/*
 * Shows the screen for joining a project: the back control finishes the activity, and the content
 * area is filled with a PublicTabFragment.
 */
package com.galsarix.project;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valrito.u.student.R;

/**
 * Joining a project: the public projects, each of which one may apply to join.
 */
public class AddProjectActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_project_layout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This runs on every onCreate, including after recreation, so replace swaps in a new
        // fragment each time instead of keeping the restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.add_project_content, PublicTabFragment.newInstance()).commit();
    }
}
