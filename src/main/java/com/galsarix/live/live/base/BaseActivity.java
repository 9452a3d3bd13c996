package com.galsarix.live.live.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the live.live screens: shows the screen's layout, then lets the screen set up its views.
 */
public abstract class BaseActivity extends Activity {

    protected abstract int getLayoutId();

    protected abstract void onViewCreated();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, so subclasses can find their views in onViewCreated.
        setContentView(getLayoutId());
        onViewCreated();
    }

    /**
     * Starts clazz from this screen, with no extras.
     */
    public void go(Class clazz) {
        startActivity(new Intent(this, clazz));
    }
}
