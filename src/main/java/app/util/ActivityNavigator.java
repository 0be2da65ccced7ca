package app.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens with the app's horizontal slide (ActivityTransitions).
 */
public class ActivityNavigator {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        ActivityTransitions.applyForwardTransition(activity, ActivityTransitions.TRANSITION_HORIZONTAL);
    }

    public static void openActivity(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        ActivityTransitions.applyForwardTransition(activity, ActivityTransitions.TRANSITION_HORIZONTAL);
    }

    /** The slide back, for a screen that is closing. */
    public static void finishTransition(Activity activity) {
        ActivityTransitions.applyBackTransition(activity, ActivityTransitions.TRANSITION_HORIZONTAL);
    }
}
