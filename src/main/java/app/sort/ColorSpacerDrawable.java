/*
 * Solid-color drawable that reports a fixed intrinsic height, for use as a thin spacer; by default
 * it uses the ten_color resource and is 1 pixel tall.
 */
package app.sort;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.pelmetia.contract.R;

public class ColorSpacerDrawable extends ColorDrawable {

    private int height = 1;

    public ColorSpacerDrawable(Context context) {
        this(context.getResources().getColor(R.color.ten_color));
    }

    public ColorSpacerDrawable(int color) {
        this(color, -1);
    }

    public ColorSpacerDrawable(int color, int height) {
        this(color, height, -1);
    }

    /**
     * Sentinel values keep the defaults: color 0 keeps the current color, height -1 keeps 1, and
     * alpha -1 keeps the current alpha. For example, (c, 4) gives a 4-pixel spacer.
     */
    public ColorSpacerDrawable(int color, int height, int alpha) {
        if (0 != color) {
            this.setColor(color);
        }

        if (-1 != height) {
            this.height = height;
        }

        if (-1 != alpha) {
            this.setAlpha(alpha);
        }
    }

    /**
     * Returns the spacer height given at construction, 1 by default.
     *
     * @return The height of the spacer.
     */
    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
