/*
 * Click handler for the sign record list. A record row opens enterprise management when a record
 * exists at its position; the back view closes the screen.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class SignRecordClickListener implements View.OnClickListener {
    final SignRecordActivity activity;

    SignRecordClickListener(SignRecordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item_enterprise:
                // The row's position is read from its Integer tag under the same id.
                int position = ((Integer) v.getTag(R.id.rl_item_enterprise)).intValue();
                // A null record at that position leaves the click without effect.
                if (this.activity.adapter.getRecord(position) != null) {
                    this.activity.openActivity(EnterpriseManageActivity.class);
                    return;
                }
                return;
            case R.id.tv_back:
                this.activity.onBackPressed();
                return;
            default:
                return;
        }
    }
}
