/*
 * Supplies seals to the SealAnnotationView by index from the sign activity's seal adapter,
 * returning null while that adapter has not been created.
 */
package com.pelmetia.contract.ui.activity;

import app.anim.SealAnnotationView;
import com.pelmetia.contract.http.model.SealInfo;

class SealInfoProvider implements SealAnnotationView.SealProvider {
    final PDFContractSignActivity activity;

    SealInfoProvider(PDFContractSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public SealInfo getSeal(int idx) {
        return activity.sealAdapter != null ? activity.sealAdapter.getSeal(idx) : null;
    }
}
