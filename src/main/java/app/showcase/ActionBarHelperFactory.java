/*
 * Picks the ActionBarHelper that matches the activity's action bar library, judged from its class
 * hierarchy.
 */
package app.showcase;

import android.app.Activity;

class ActionBarHelperFactory {

    /**
     * Returns a new helper on each call. The switch covers every ActionBarType, so the result is
     * non-null.
     */
    public static ActionBarHelper createHelper(Activity activity) {
        ActionBarHelper helper = null;

        switch (detectType(activity)) {
            case STANDARD:
                helper = new StandardHomeTarget(activity);
                break;
            case APP_COMPAT:
                helper = new AppCompatHomeTarget(activity);
                break;
            case ACTIONBAR_SHERLOCK:
                helper = new SherlockHomeTarget(activity);
                break;
        }

        return helper;
    }

    /**
     * Walks up from the activity's class to Activity, comparing simple names, so neither library
     * class is needed at compile time. The nearest match wins. With no match, or for a plain
     * Activity, the result is STANDARD.
     */
    private static ActionBarHelper.ActionBarType detectType(Activity activity) {
        Class<?> clazz = activity.getClass();
        while (true) {
            if (clazz == Activity.class) {
                break;
            } else {
                if (clazz.getSimpleName().equals("SherlockActivity")) {
                    return ActionBarHelper.ActionBarType.ACTIONBAR_SHERLOCK;
                }
                if (clazz.getSimpleName().equals("SherlockFragmentActivity")) {
                    return ActionBarHelper.ActionBarType.ACTIONBAR_SHERLOCK;
                }

                if (clazz.getSimpleName().equals("ActionBarActivity")) {
                    return ActionBarHelper.ActionBarType.APP_COMPAT;
                }
            }
            clazz = clazz.getSuperclass();
        }

        return ActionBarHelper.ActionBarType.STANDARD;
    }
}
