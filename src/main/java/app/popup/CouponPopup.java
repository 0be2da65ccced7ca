/*
 * All work happens in the constructor: it inflates popup_chat_menu, gives both rows the caller's
 * one listener (which must tell them apart by view), dims the activity window, measures the
 * content and shows it centred above anchor. hidePopup is the only later step, and it just
 * dismisses the window.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pelmetia.contract.R;

/**
 * 聊天消息长按菜单：复制（仅 mode 0 的非私密文本消息）和删除。
 * 创建即在 anchor 上方显示并把窗口调暗；关闭时由传入的 OnDismissListener 恢复。
 */
public class CouponPopup {
    private final PopupWindow popupWindow;

    public CouponPopup(Activity activity, int mode, boolean isPrivate, View anchor,
                       View.OnClickListener listener, PopupWindow.OnDismissListener dismissListener) {
        View root = LayoutInflater.from(activity).inflate(R.layout.popup_chat_menu, null);
        View copyView = root.findViewById(R.id.tv_copy);
        View delView = root.findViewById(R.id.tv_del);
        // Copy appears only when mode is 0 and isPrivate is false; any other mode hides it with
        // GONE, leaving only delete in the measured size.
        copyView.setVisibility(mode == 0 && !isPrivate ? View.VISIBLE : View.GONE);
        copyView.setOnClickListener(listener);
        delView.setOnClickListener(listener);

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(dismissListener);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window alpha 0.7 dims the whole activity while the menu is open.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        // The content is not laid out yet, so it is measured first; without this getMeasuredWidth
        // and getMeasuredHeight would read 0 and the window would sit at anchor's top-left.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres over anchor: anchor at x 100 and 300 wide with a 200-wide menu gives x = 100 +
        // 50 = 150; anchor top 800 with a 120-high menu gives y = 680.
        int x = location[0] + (anchor.getWidth() - root.getMeasuredWidth()) / 2;
        int y = location[1] - root.getMeasuredHeight();
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void hidePopup() {
        popupWindow.dismiss();
    }
}
