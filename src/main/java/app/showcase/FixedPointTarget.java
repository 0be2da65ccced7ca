/*
 * Reports a point fixed at construction.
 */
package app.showcase;

import android.graphics.Point;

public class FixedPointTarget implements ShowcaseTarget {
    private final Point point;

    public FixedPointTarget(Point point) {
        this.point = point;
    }

    public FixedPointTarget(int x, int y) {
        this.point = new Point(x, y);
    }

    @Override
    public Point getPoint() {
        // Returns the stored Point itself, so changes made by a caller move the target.
        return point;
    }
}
