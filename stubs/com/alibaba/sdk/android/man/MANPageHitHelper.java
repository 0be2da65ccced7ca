// Stand-in for the Alibaba MAN analytics SDK's page-hit helper: page appear/disappear events are only logged.
package com.alibaba.sdk.android.man;

import android.app.Activity;
import android.util.Log;

public class MANPageHitHelper {
    private static final String TAG = "MANPageHitHelper";

    public void pageAppear(Activity activity) {
        Log.d(TAG, "appear " + activity.getClass().getSimpleName());
    }

    public void pageDisAppear(Activity activity) {
        Log.d(TAG, "disappear " + activity.getClass().getSimpleName());
    }
}
