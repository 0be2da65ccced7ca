/*
 * Turns a tap on a contract-menu cell into a callback and a screen change. It reads the index
 * stored on the cell, reports it to the popup's callback when one is set, builds the Intent for
 * that index with the popup's activity, and starts it through ActivityNavigator so the horizontal
 * slide plays. It never dismisses the popup.
 */
package app.popup;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.ui.activity.PDFContractCreateImgActivity;
import com.pelmetia.contract.ui.activity.PendingContractListActivity;
import com.pelmetia.contract.ui.activity.SettingServiceProActivity;
import com.pelmetia.contract.ui.activity.UCloudActivity;

import app.util.ActivityNavigator;

/**
 * Cells carry their index under the tv_content tag (see ContractMenuFrameLayout). The callback
 * hears the index first, then the matching screen opens: 0 templates, 1 drafts, 2 from photos,
 * 3 the e-mail import guide, 4 the other-app import guide.
 */
class MenuItemClickListener implements View.OnClickListener {
    final ContractMenuPopup popup;

    MenuItemClickListener(ContractMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; a cell without it unboxes null and throws
        // NullPointerException before the callback runs.
        int index = (Integer) v.getTag(R.id.tv_content);
        // The callback hears the index before any screen starts.
        if (popup.callback != null) popup.callback.onItemSelected(index);
        Intent intent = null;
        // An index outside 0 to 4 leaves intent null, so only the callback fires.
        switch (index) {
            case 0:
                intent = new Intent(popup.activity, UCloudActivity.class);
                break;
            case 1:
                intent = new Intent(popup.activity, PendingContractListActivity.class);
                // Drafts reuse the pending-contract list, told by the ACTION_KEY extra to show
                // DRAFT.
                intent.putExtra(PendingContractListActivity.ACTION_KEY, "DRAFT");
                break;
            case 2:
                intent = new Intent(popup.activity, PDFContractCreateImgActivity.class);
                break;
            case 3:
                intent = new Intent(popup.activity, SettingServiceProActivity.class);
                intent.putExtra("action", SettingServiceProActivity.ACTION_EMAIL);
                break;
            case 4:
                // Cases 3 and 4 open the same activity and differ only in the action extra.
                intent = new Intent(popup.activity, SettingServiceProActivity.class);
                intent.putExtra("action", SettingServiceProActivity.ACTION_OTHER_APP);
                break;
        }
        if (intent != null) {
            ActivityNavigator.startActivity(popup.activity, intent);
        }
    }
}
