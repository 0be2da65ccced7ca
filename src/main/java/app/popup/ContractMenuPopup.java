/*
 * Full-screen menu window inflated from popup_contract_menu. Its ContractMenuFrameLayout is filled
 * by MenuShowRunnable after showAt, and taps go to MenuItemClickListener and
 * MenuBlankClickListener, which read the package-private activity, menuLayout, callback and
 * itemsAdded fields directly.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetia.contract.R;
import com.pelmetia.contract.ui.util.ContractMenuFrameLayout;

/**
 * 新建合同菜单（全屏）：模板、草稿、拍照、邮件导入、其他应用导入。
 * 选中一项时先回调 onItemSelected(index) 再打开对应页面，菜单保持显示；点空白处回调 -1 并关闭。
 */
public class ContractMenuPopup extends FadePopupWindow {
    final Activity activity;
    final ContractMenuFrameLayout menuLayout;
    ContractMenuCallback callback;
    /**
     * Stays false until MenuShowRunnable first adds the cells; later shows only hide and re-show
     * the existing cells, so they are never added twice.
     */
    boolean itemsAdded;

    public ContractMenuPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_contract_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0));
        menuLayout = (ContractMenuFrameLayout) getContentView().findViewById(R.id.fl_menu);
        // The listener sits on the whole frame, so taps that no cell consumes count as a blank
        // tap.
        menuLayout.setOnClickListener(new MenuBlankClickListener(this));
    }

    public void setCallback(ContractMenuCallback callback) {
        this.callback = callback;
    }

    public void showAt(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // post queues the run on the layout's message queue, so it runs after showAtLocation has
        // attached the window.
        menuLayout.post(new MenuShowRunnable(this));
    }

    /**
     * true 时以动画显示菜单项，false 时立即关闭菜单
     */
    public void setVisible(boolean visible) {
        if (visible) {
            menuLayout.showItems();
        } else {
            // Dismisses at once, without the slide-out that a blank tap plays before closing.
            dismiss();
        }
    }

    public interface ContractMenuCallback {
        /**
         * @param item 菜单序号，-1 表示未选择
         */
        void onItemSelected(int item);
    }
}
