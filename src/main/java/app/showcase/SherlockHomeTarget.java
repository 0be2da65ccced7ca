/*
 * Finds the home view of an ActionBarSherlock action bar, and the container two levels above it.
 */
package app.showcase;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

class SherlockHomeTarget implements ActionBarHelper {
    private Activity activity;

    public SherlockHomeTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getHomeView() {
        // The platform id is tried first; abs__home is looked up by name only when that finds
        // nothing.
        View v = activity.findViewById(android.R.id.home);
        if (v == null) {
            //Fall back to the ActionBarSherlock home id.
            int homeId = activity.getResources().getIdentifier("abs__home", "id", activity.getPackageName());
            v = activity.findViewById(homeId);
            if (v == null) {
                throw new RuntimeException("insertShowcaseViewWithType cannot be used when the theme has no ActionBar");
            }
        }
        return v;
    }

    @Override
    public ViewParent getActionBarParent() {
        // The container is the home view's grandparent, as for the other helpers.
        return getHomeView().getParent().getParent();
    }

    @Override
    public void setHomeOffset(int range) {

    }
}
