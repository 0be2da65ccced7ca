/*
 * Handles the entries of the popup that ContractListFragment builds in onViewEvent. The popup is
 * dismissed first on every click, including ids that match no case below. Each matched entry opens
 * a screen: certification, seal management or adding a friend.
 */
package app.contract.list;

import android.os.Bundle;
import android.view.View;

import app.account.AccountSession;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.ui.activity.AddNewFriendActivity;
import com.pelmetia.contract.ui.activity.PersonalCertificateActivity;
import com.pelmetia.contract.ui.activity.PersonalCertificateDisplayActivity;
import com.pelmetia.contract.ui.activity.SealManageListActivity;

class ContractPopupClickListener implements View.OnClickListener {
    final ContractListFragment fragment;

    ContractPopupClickListener(ContractListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popup.dismiss();
        switch (v.getId()) {
            case R.id.tv_p_certification:
                // Certification works in three steps. Nothing happens when the user is logged out.
                // An authorized user sees the certificate. Otherwise a certificationStatus of
                // COMMIT shows the audit snackbar instead of opening the certification form.
                if (AccountSession.getInstance().isLoggedIn()) {
                    if (AccountSession.getInstance().isAuthorized()) {
                        fragment.openActivity(PersonalCertificateDisplayActivity.class);
                    } else {
                        if (AccountSession.getInstance().loadUserInfo(fragment.activity).certificationStatus.equals("COMMIT")) {
                            ToastUtils.showSnackbarResource(fragment.refreshLayout, R.string.audit);
                        } else {
                            fragment.openActivity(PersonalCertificateActivity.class);
                        }
                    }
                }
                break;
            case R.id.tv_seal_mgr:
                Bundle bundle = new Bundle();
                // The seal screen receives this path string under the "action" key.
                bundle.putString("action", "stamp/v_1_0_0/stamp/getStampListBySelfAllForApp");
                fragment.openActivity(SealManageListActivity.class, bundle);
                break;
            case R.id.tv_add_friend:
                fragment.openActivity(AddNewFriendActivity.class);
                break;
        }
    }
}
