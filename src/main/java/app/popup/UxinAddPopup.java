package app.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetia.contract.R;

/**
 * 优信“+”菜单：发起群聊、发起私聊、添加好友、分享邀请；点击交给传入的监听者
 */
public class UxinAddPopup extends FadePopupWindow {

    /**
     * Same pattern as UsignAddPopup with four rows from popup_uxin_add; all four share the
     * caller's listener, so it must switch on view id. The Activity serves only as the inflater's
     * context, and outside taps close the window while row taps leave it open.
     */
    public UxinAddPopup(Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_uxin_add, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);

        View root = getContentView();
        root.findViewById(R.id.tv_add_group_chat).setOnClickListener(listener);
        root.findViewById(R.id.tv_add_private_chat).setOnClickListener(listener);
        root.findViewById(R.id.tv_add_friend).setOnClickListener(listener);
        root.findViewById(R.id.tv_share_invite).setOnClickListener(listener);
    }
}
