/*
 * Abstracts how the home view and the action bar container are found for each kind of action bar.
 */
package app.showcase;

import android.view.View;
import android.view.ViewParent;

interface ActionBarHelper {
    View getHomeView();

    ViewParent getActionBarParent();

    void setHomeOffset(int range);

    public enum ActionBarType {
        STANDARD, APP_COMPAT, ACTIONBAR_SHERLOCK,
    }

}
