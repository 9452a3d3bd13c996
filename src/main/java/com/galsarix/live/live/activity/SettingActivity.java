/*
 * A titled screen whose content layout id is 0 and whose binding hook does nothing.
 */
package com.galsarix.live.live.activity;

import com.galsarix.live.live.base.TitleActivity;

public class SettingActivity extends TitleActivity {
    @Override
    protected void onBindViewHolder() {

    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }
}
