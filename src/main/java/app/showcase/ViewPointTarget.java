/*
 * Reports the centre of a view in window coordinates.
 */
package app.showcase;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

public class ViewPointTarget implements ShowcaseTarget {
    private final View view;

    public ViewPointTarget(View view) {
        this.view = view;
    }

    public ViewPointTarget(int viewId, Activity activity) {
        // The view is looked up now and is null if the id is absent, which makes getPoint throw.
        this.view = activity.findViewById(viewId);
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Example: location (100, 200) and size 50 by 31 give (125, 215); halves round down.
        int x = location[0] + view.getWidth() / 2;
        int y = location[1] + view.getHeight() / 2;
        return new Point(x, y);
    }
}
