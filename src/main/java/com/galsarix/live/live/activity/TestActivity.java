/*
 * Shows the activity_pc_live layout through BaseActivity and does nothing once its views are
 * created.
 */
package com.galsarix.live.live.activity;

import com.galsarix.live.live.base.BaseActivity;
import com.valrito.u.student.R;

public class TestActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pc_live;
    }

    @Override
    protected void onViewCreated() {

    }
}
