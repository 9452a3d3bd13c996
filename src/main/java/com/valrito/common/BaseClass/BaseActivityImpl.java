/*
 * Holds a constructor and an onPause hook, both taking a Context and doing nothing.
 */
package com.valrito.common.BaseClass;

import android.content.Context;

public class BaseActivityImpl {

    public BaseActivityImpl(Context context) {

    }

    public void onPause(Context context) {

    }

}
