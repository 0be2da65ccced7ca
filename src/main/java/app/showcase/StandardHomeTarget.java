/*
 * Finds the home view of the platform action bar, and its container.
 */
package app.showcase;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

class StandardHomeTarget implements ActionBarHelper {

    private Activity activity;

    public StandardHomeTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getHomeView() {
        // Only the platform home id is tried, and a missing view throws instead of returning null.
        View v = activity.findViewById(android.R.id.home);
        if (v == null) {
            throw new RuntimeException("insertShowcaseViewWithType cannot be used when the theme has no ActionBar");
        } else {
            return v;
        }
    }

    @Override
    public ViewParent getActionBarParent() {
        // The container is the home view's grandparent.
        return getHomeView().getParent().getParent();
    }

    @Override
    public void setHomeOffset(int range) {

    }
}
