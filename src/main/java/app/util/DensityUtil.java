package app.util;

import android.content.Context;

public class DensityUtil {

    /** dp to pixels for the screen of the context. */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
