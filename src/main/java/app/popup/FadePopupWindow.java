/*
 * Thin PopupWindow subclass that passes its four constructor arguments straight to PopupWindow;
 * the menu popups here extend it.
 */
package app.popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类
 */
public class FadePopupWindow extends PopupWindow {

    public FadePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
