/*
 * Each child of ll_menu gets its own listener class that holds this popup and reads the listener
 * field at tap time, so a callback set after construction, or replaced later, takes effect. Taps
 * only report a flag; the popup does not dismiss itself.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetia.contract.R;

/**
 * 合同预览右上角菜单。ll_menu 的第 i 个子 View 对应标志位 1 << i（1 到 4096），
 * 只显示 setFlags 中置位的行；点击把该标志交给 listener。
 */
public class SignMenuPopup extends FadePopupWindow {
    /**
     * Public so the listener classes can read it; null means taps report nothing.
     */
    public SignMenuCallback listener;
    private final ViewGroup menu;

    public SignMenuPopup(Context context, int flags) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_sign_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);

        menu = (ViewGroup) getContentView().findViewById(R.id.ll_menu);
        // Assumes ll_menu has at least thirteen children; with fewer, getChildAt returns null and
        // this line throws.
        menu.getChildAt(0).setOnClickListener(new Mode1ClickListener(this));
        menu.getChildAt(1).setOnClickListener(new Mode2ClickListener(this));
        menu.getChildAt(2).setOnClickListener(new Mode4ClickListener(this));
        menu.getChildAt(3).setOnClickListener(new Mode8ClickListener(this));
        menu.getChildAt(4).setOnClickListener(new Mode16ClickListener(this));
        menu.getChildAt(5).setOnClickListener(new Mode32ClickListener(this));
        menu.getChildAt(6).setOnClickListener(new Mode64ClickListener(this));
        menu.getChildAt(7).setOnClickListener(new Mode128ClickListener(this));
        menu.getChildAt(8).setOnClickListener(new Mode256ClickListener(this));
        menu.getChildAt(9).setOnClickListener(new Mode512ClickListener(this));
        menu.getChildAt(10).setOnClickListener(new Mode1024ClickListener(this));
        menu.getChildAt(11).setOnClickListener(new Mode2048ClickListener(this));
        menu.getChildAt(12).setOnClickListener(new Mode4096ClickListener(this));
        // Visibility is applied after wiring; setFlags can be called again later to change which
        // rows show.
        setFlags(flags);
    }

    public void setCallback(SignMenuCallback listener) {
        this.listener = listener;
    }

    public void setFlags(int flags) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            // flags 261 (1 + 4 + 256) leaves rows 0, 2 and 8 VISIBLE and sets every other row
            // GONE.
            menu.getChildAt(i).setVisibility((flags & (1 << i)) != 0 ? View.VISIBLE : View.GONE);
        }
    }

    public interface SignMenuCallback {
        void onFlagSelected(int flag);
    }
}
