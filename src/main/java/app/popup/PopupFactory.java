/*
 * Static shortcuts that construct the sign menu and the two add menus; each call returns a new,
 * unshown popup, so the caller still sets callbacks and shows it.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 创建各处的弹出菜单
 */
public class PopupFactory {

    public static SignMenuPopup createSignMenu(Context context, int flags) {
        return new SignMenuPopup(context, flags);
    }

    public static UsignAddPopup createUsignAddPopup(Context context, View.OnClickListener listener) {
        return new UsignAddPopup(context, listener);
    }

    public static UxinAddPopup createUxinAddPopup(Activity activity, View.OnClickListener listener) {
        return new UxinAddPopup(activity, listener);
    }
}
