package com.mob.tools.utils;

import android.content.Context;

/** Part of the ShareSDK stand-in (MobTools): finds the app's resources by name. */
public class R {

    /** The id of the app's string of that name, or 0 when there is none. */
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
