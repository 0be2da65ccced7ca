/*
 * Routes clicks on MainActivity's bottom tabs and header buttons. Tab views select an entry of
 * MainActivity.TAB_TITLES by index. Header buttons are forwarded to the MainEventListener that
 * tabListeners holds for the tab owning them; if no listener is registered yet, the click is
 * dropped. The contract menu popup is created on first use and kept on the activity.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

import app.popup.ContractMenuPopup;

class MainClickListener implements View.OnClickListener{

    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_usgin:
                // Indexes 0 to 3 of TAB_TITLES pair with the four tab views in this order, so the
                // array needs at least four entries.
                activity.selectTab(MainActivity.TAB_TITLES[0]);
                break;
            case R.id.tv_contract:
                activity.selectTab(MainActivity.TAB_TITLES[1]);
                break;
            case R.id.tv_uxin:
                activity.selectTab(MainActivity.TAB_TITLES[2]);
                break;
            case R.id.tv_mine:
                //检查是否登录
                boolean ret = activity.checkLoginOrRedirect();
                // If checkLoginOrRedirect returns false, the current tab stays selected.
                if (ret) {
                    activity.selectTab(MainActivity.TAB_TITLES[3]);
                }
                break;
            case R.id.iv_contract_edit:
                // Created once and cached on the activity, so later clicks reuse the same popup.
                if (activity.popupDialog == null) {
                    activity.popupDialog = new ContractMenuPopup(activity);
                }
                activity.popupDialog.showAt(activity.getWindow().getDecorView());
                break;
            case R.id.tv_contract_filter:
                // Filter clicks go to the index-1 tab, the same one tv_contract selects.
                MainActivity.MainEventListener listener1 = activity.tabListeners.get(MainActivity.TAB_TITLES[1]);
                if (listener1 != null) {
                    listener1.onViewEvent(v);
                }
                break;
            case R.id.iv_usign_dialog:
                MainActivity.MainEventListener listener2 = activity.tabListeners.get(MainActivity.TAB_TITLES[0]);
                if (listener2 != null) {
                    listener2.onViewEvent(v);
                }
                break;
            // Both buttons share one branch; the clicked view is passed on, so the index-2
            // listener has its id.
            case R.id.iv_uxin_contract:
            case R.id.iv_uxin_add_chat:
                MainActivity.MainEventListener listener3 = activity.tabListeners.get(MainActivity.TAB_TITLES[2]);
                if (listener3 != null) {
                    listener3.onViewEvent(v);
                }
                break;
            default:
                break;
        }
    }
}
