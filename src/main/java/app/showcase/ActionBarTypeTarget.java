/*
 * Reports the centre of an action bar child chosen by an integer type, through ViewPointTarget.
 */
package app.showcase;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewParent;

public class ActionBarTypeTarget implements ShowcaseTarget {
    private final Activity activity;
    private final int type;
    ViewParentHelper helper;

    public ActionBarTypeTarget(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public Point getPoint() {
        // The helper is rebuilt on each call, so the current action bar is looked up. This throws
        // when the activity has no action bar.
        attachToParent();
        ShowcaseTarget target = new ViewPointTarget(helper.getView(type));
        return target.getPoint();
    }

    protected void attachToParent() {
        ActionBarHelper homeHelper = ActionBarHelperFactory.createHelper(activity);
        ViewParent rootView = homeHelper.getActionBarParent();
        helper = new ViewParentHelper(rootView);
    }
}
