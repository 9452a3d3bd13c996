/*
 * Shows R.layout.activity_pilot through BaseActivity and adds no behaviour once the layout is set.
 */
package com.galsarix.live.live.activity;

import com.galsarix.live.live.base.BaseActivity;
import com.valrito.u.student.R;

/**
 * The screen the splash opens.
 */
public class PilotActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pilot;
    }

    @Override
    protected void onViewCreated() {
    }
}
