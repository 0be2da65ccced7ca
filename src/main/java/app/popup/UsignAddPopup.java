/*
 * Wrap-content dropdown inflated from popup_usign_add whose three rows all share the caller's
 * listener, which must tell them apart by view id. The background drawable plus outside touch lets
 * taps outside the window close it; a row tap does not close it.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetia.contract.R;

/**
 * 合同页“+”菜单：个人认证、签章管理、添加好友；点击交给传入的监听者
 */
public class UsignAddPopup extends FadePopupWindow {

    public UsignAddPopup(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_usign_add, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);

        View root = getContentView();
        root.findViewById(R.id.tv_p_certification).setOnClickListener(listener);
        root.findViewById(R.id.tv_seal_mgr).setOnClickListener(listener);
        root.findViewById(R.id.tv_add_friend).setOnClickListener(listener);
    }
}
