/*
 * Chooses a pair of animation resources for an activity switch from a byte code and applies it
 * with overridePendingTransition. Forward and back variants are mirrored: horizontal slides in
 * from the right going forward and from the left going back, and vertical rises from the bottom
 * then falls back to it. Callers invoke these right after starting or finishing an activity, since
 * the override applies to the pending transition.
 */
package app.util;

import android.app.Activity;

import com.pelmetia.contract.R;

public class ActivityTransitions {
    /**
     * Codes accepted by both methods; any other byte matches no case, so both ids stay 0 and no
     * override is made.
     */
    public static final byte TRANSITION_NONE = 0;
    public static final byte TRANSITION_HORIZONTAL = 1;
    public static final byte TRANSITION_VERTICAL = 2;

    public static void applyForwardTransition(Activity activity, byte animType) {
        int fromRsId = 0;
        int toRsId = 0;
        switch (animType) {
            case TRANSITION_NONE:
                fromRsId = R.anim.none_in_out;
                toRsId = R.anim.none_in_out;
                break;
            case TRANSITION_HORIZONTAL:
                fromRsId = R.anim.slide_in_from_right;
                toRsId = R.anim.slide_out_to_left;
                break;
            case TRANSITION_VERTICAL:
                fromRsId = R.anim.slide_in_from_bottom;
                toRsId = R.anim.fade_out;
                break;
        }
        // Generated resource ids are positive, so zero here only means the code was not recognised
        // and the platform's default transition is left in place.
        if (fromRsId> 0 && toRsId > 0) {
            activity.overridePendingTransition(fromRsId, toRsId);
        }
    }

    public static void applyBackTransition(Activity activity, byte animType) {
        int fromRsId = 0;
        int toRsId = 0;
        switch (animType) {
            case TRANSITION_NONE:
                fromRsId = R.anim.none_in_out;
                toRsId = R.anim.none_in_out;
                break;
            case TRANSITION_HORIZONTAL:
                fromRsId = R.anim.slide_in_from_left;
                toRsId = R.anim.slide_out_to_right;
                break;
            case TRANSITION_VERTICAL:
                fromRsId = R.anim.fade_in;
                toRsId = R.anim.slide_out_to_bottom;
                break;
        }
        if (fromRsId> 0 && toRsId > 0) {
            activity.overridePendingTransition(fromRsId, toRsId);
        }
    }
}
