/*
 * Places the target a million pixels along both axes, outside the visible window.
 */
package app.showcase;

import android.graphics.Point;

final class FarAwayTarget implements ShowcaseTarget {
    @Override
    public Point getPoint() {
        return new Point(1000000, 1000000);
    }
}
