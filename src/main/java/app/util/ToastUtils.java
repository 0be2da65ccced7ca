package app.util;

import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

/**
 * Short messages for the user: a Snackbar under the given view, or a Toast in its context.
 * Callers on worker threads (cache clearing, upload callbacks) are posted to the main thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showSnackbar(final View view, final CharSequence text) {
        if (view == null || text == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A view that is no longer in a window has no parent to host the bar.
                if (view.getParent() == null) {
                    Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void showSnackbarResource(View view, int resId) {
        if (view == null) {
            return;
        }
        showSnackbar(view, view.getContext().getString(resId));
    }

    public static void showToast(final View view, final String text) {
        if (view == null || text == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastResource(View view, int resId) {
        if (view == null) {
            return;
        }
        showToast(view, view.getContext().getString(resId));
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
