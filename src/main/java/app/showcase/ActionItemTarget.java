/*
 * Reports the on-screen centre of an action bar item chosen by ActionItemType. getPoint first
 * finds the action bar container through an ActionBarHelper. It then takes the home view from that
 * helper and every other item from a ViewParentHelper built on the container.
 */
package app.showcase;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewParent;

public class ActionItemTarget implements ShowcaseTarget {
    ViewParentHelper helper;
    ActionBarHelper homeHelper;
    private final Activity activity;
    private final ActionItemType type;

    public ActionItemTarget(Activity activity, ActionItemType type) {
        this.activity = activity;
        this.type = type;
    }

    protected void attachToParent() {
        homeHelper = ActionBarHelperFactory.createHelper(activity);
        ViewParent rootView = homeHelper.getActionBarParent();
        helper = new ViewParentHelper(rootView);
    }

    @Override
    public Point getPoint() {
        // Rebuilt on every call so the point follows the current layout. This throws when the
        // theme has no action bar.
        attachToParent();

        ShowcaseTarget target = null;
        switch (type) {
            case SPINNER:
                target = new ViewPointTarget(helper.getSpinner());
                break;
            case HOME:
                target = new ViewPointTarget(homeHelper.getHomeView());
                break;
            case OVERFLOW:
                target = new ViewPointTarget(helper.getOverflow());
                break;
            case TITLE:
                target = new ViewPointTarget(helper.getTitle());
                break;
            case MEDIA_ROUTE_BUTTON:
                target = new ViewPointTarget(helper.getMediaRoute());
                break;
        }
        return target.getPoint();
    }

    public enum ActionItemType {
        SPINNER, HOME, TITLE, OVERFLOW, MEDIA_ROUTE_BUTTON
    }
}
