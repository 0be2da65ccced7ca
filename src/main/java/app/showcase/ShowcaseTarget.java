/*
 * Anything that can report a screen point to showcase. NONE points far off-screen.
 */
package app.showcase;

import android.graphics.Point;

public interface ShowcaseTarget {
    public static final ShowcaseTarget NONE = new FarAwayTarget();

    Point getPoint();
}
