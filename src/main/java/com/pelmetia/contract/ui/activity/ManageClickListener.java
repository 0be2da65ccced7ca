/*
 * Routes clicks on the enterprise management screen. The certification row chooses a screen from
 * enterpriseInfo.certificationStatus. The contacts row opens the enterprise mail list with the
 * company name and id, and the seal row opens the stamp list with a fixed action path. The two
 * role rows set activity.option, which openEnterpriseContacts then reads.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmetia.contract.R;

import app.util.ActivityNavigator;
import app.util.EventBus;
import app.util.ToastUtils;

class ManageClickListener implements View.OnClickListener {
    final EnterpriseManageActivity activity;

    ManageClickListener(EnterpriseManageActivity enterprisemanageactivity) {
        activity = enterprisemanageactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                activity.onBackPressed();
                break;
            case R.id.rl_upgrade_enterprise_ca:
                if (activity.enterpriseInfo != null) {
                    // certificationStatus must be non-null here. UNCERTIFICATED opens the
                    // certificate form with code 19, and CERTIFICATED opens the display screen;
                    // both first receive enterpriseInfo through EventBus code 19. Any other status
                    // only shows the audit message.
                    if (activity.enterpriseInfo.certificationStatus.equals("UNCERTIFICATED")) {
                        EventBus.post(19, activity.enterpriseInfo);
                        activity.openActivity(EnterpriseCertificateActivity.class, true, 19);
                        break;
                    }
                    if (activity.enterpriseInfo.certificationStatus.equals("CERTIFICATED")) {
                        EventBus.post(19, activity.enterpriseInfo);
                        activity.openActivity(EnterpriseCertificateDisplayActivity.class);
                        break;
                    }
                    ToastUtils.showSnackbarResource(activity.nameView, R.string.audit);
                }
                break;
            case R.id.rl_enterprise_contacts:
                if (activity.enterpriseInfo != null) {
                    Intent intent = new Intent(activity, EnterpriseMailActivity.class);
                    // The company name extra is taken from actorAccount, the same field the seal
                    // row uses.
                    intent.putExtra("companyName", activity.enterpriseInfo.actorAccount);
                    intent.putExtra("companyId", activity.enterpriseInfo.actorId);
                    intent.putExtra("position", 1);
                    ActivityNavigator.startActivity(activity, intent);
                }
                break;
            case R.id.rl_enterprise_seal: {
                Bundle bundle = new Bundle();
                // The action is a server path handed to SealManageListActivity along with the
                // company id and name. Unlike the other rows, this one requires enterpriseInfo to
                // be set.
                bundle.putString("action", "stamp/v_1_0_0/stamp/getStampListByCompany");
                bundle.putLong("companyId", activity.enterpriseInfo.actorId);
                bundle.putString("companyName", activity.enterpriseInfo.actorAccount);
                activity.openActivity(SealManageListActivity.class, bundle);
                break;
            }
            case R.id.rl_set_boss:
                // option must be set before openEnterpriseContacts runs.
                activity.option = 1;
                activity.openEnterpriseContacts();
                break;
            case R.id.rl_set_admin:
                // The option value follows the caller's role: 3 for boss, 2 for manager, otherwise
                // 0. isBoss is checked first, so someone who is both gets 3.
                if (activity.enterpriseInfo.isBoss()) {
                    activity.option = 3;
                } else if (activity.enterpriseInfo.isManager()) {
                    activity.option = 2;
                } else {
                    activity.option = 0;
                }
                activity.openEnterpriseContacts();
                break;
            default:
                break;
        }
    }
}
