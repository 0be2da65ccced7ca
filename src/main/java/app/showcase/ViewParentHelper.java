/*
 * Wraps a view parent, cast to View, and searches its subtree depth-first in child order for the
 * first view that is an instance of a class and, optionally, whose class name ends with a suffix.
 * The spinner, title, overflow and media-route getters use that search; getView falls back to
 * findViewById.
 */
package app.showcase;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Finds the views of an action bar below its parent view.
 */
class ViewParentHelper {

    private final View root;

    public ViewParentHelper(ViewParent parent) {
        // Throws ClassCastException if the parent is not a View.
        this.root = (View) parent;
    }

    public View getSpinner() {
        return find(root, Spinner.class, null);
    }

    public View getTitle() {
        // Returns the first TextView met in depth-first order, including subclasses such as
        // Button, so an earlier one of those wins over the title.
        return find(root, TextView.class, null);
    }

    /** The overflow button is the last image button of the action bar's menu. */
    public View getOverflow() {
        // The suffix match catches any ActionMenuView class whatever its package.
        View menu = find(root, ViewGroup.class, "ActionMenuView");
        if (!(menu instanceof ViewGroup) || ((ViewGroup) menu).getChildCount() == 0) {
            return null;
        }
        View last = ((ViewGroup) menu).getChildAt(((ViewGroup) menu).getChildCount() - 1);
        return last instanceof ImageButton || last instanceof ImageView ? last : null;
    }

    public View getMediaRoute() {
        return find(root, View.class, "MediaRouteButton");
    }

    public View getView(int id) {
        return root.findViewById(id);
    }

    private static View find(View view, Class<?> type, String className) {
        // The root itself is tested first, e.g. a class named "android.widget.ActionMenuView" ends
        // with "ActionMenuView"; a null className skips the name test.
        if (type.isInstance(view) && (className == null || view.getClass().getName().endsWith(className))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type, className);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
