package com.valrito.common.BaseClass;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

/**
 * Base of the app's screens (a FragmentActivity): each holds a BaseActivityImpl and tells it when it pauses.
 */
public class BaseFragmentActivity extends FragmentActivity {

    private BaseActivityImpl baseActivityImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, so onPause relies on onCreate having run. Subclasses must call super.onCreate
        // first.
        baseActivityImpl = new BaseActivityImpl(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        baseActivityImpl.onPause(this);
    }
}
