/*
 * Runnable that returns the saved seal data to the caller under the extra Params with result code
 * 999, then closes the activity with onBackPressed.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;

import com.pelmetia.contract.http.respone.ISealInfoRes;

class SealResultTask implements Runnable {

    final SealSaveCallback callback;
    final ISealInfoRes sealInfo;

    SealResultTask(SealSaveCallback callback, ISealInfoRes sealInfo) {
        this.callback = callback;
        this.sealInfo = sealInfo;
    }

    @Override
    public void run() {
        Intent it = new Intent();
        it.putExtra("Params", sealInfo.data);
        // The result must be set before the back press so that it is delivered when the activity
        // finishes.
        callback.activity.setResult(999, it);
        callback.activity.onBackPressed();
    }
}
