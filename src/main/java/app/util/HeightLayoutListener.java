/*
 * Global layout listener that unregisters itself from the view's tree observer on the first layout
 * pass it receives, so it fires once.
 */
package app.util;

import android.view.View;
import android.view.ViewTreeObserver;

final class HeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final View view;

        HeightLayoutListener(View view) {
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
