/*
 * Click handler for SealAuthorizeActivity; only the back view is handled, going through
 * onBackPressed, and clicks on any other id are ignored.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class SealAuthorizeClickListener implements View.OnClickListener {
    final SealAuthorizeActivity activity;
    SealAuthorizeClickListener(SealAuthorizeActivity activity){
        this.activity=activity;
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_back:
                activity.onBackPressed();
                break;
        }
    }
}
