package com.valrito.common.BaseClass;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens (a Activity): each holds a BaseActivityImpl and tells it when it pauses.
 */
public class BaseActivity extends Activity {

    private BaseActivityImpl baseActivityImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, so onPause relies on onCreate having run. Subclasses must call
        // super.onCreate.
        baseActivityImpl = new BaseActivityImpl(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        baseActivityImpl.onPause(this);
    }
}
