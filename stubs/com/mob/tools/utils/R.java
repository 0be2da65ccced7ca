// Stand-in for the Mob tools resource lookup: a string resource id by name in the app's package (0 when none).
package com.mob.tools.utils;

import android.content.Context;

public class R {
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
