/*
 * Routes taps on the profile screen's header and menu rows to the screen each one opens. It uses
 * the owning MineFragment for navigation and for the host activity that session checks need. Each
 * branch is chosen by the tapped view's id, so a row responds only if MineFragment set this
 * listener on it. Some branches first check AccountSession and may open nothing at all.
 */
package app.contract.list;

import android.os.Bundle;
import android.view.View;

import app.account.AccountSession;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.Contacts1Activity;
import com.pelmetia.contract.ui.activity.CreateEnterpriseActivity;
import com.pelmetia.contract.ui.activity.EnterpriseManageListActivity;
import com.pelmetia.contract.ui.activity.PersonalCertificateActivity;
import com.pelmetia.contract.ui.activity.PersonalCertificateDisplayActivity;
import com.pelmetia.contract.ui.activity.PersonnalSettingActivity;
import com.pelmetia.contract.ui.activity.SealManageListActivity;
import com.pelmetia.contract.ui.activity.SettingActivity;
import com.pelmetia.contract.ui.activity.SettingServiceProActivity;
import com.pelmetia.contract.ui.activity.UCloudActivity;

class MineClickListener implements View.OnClickListener {

    /**
     * Owning fragment. It supplies openActivity, the host activity used to load stored user info,
     * and the name view that anchors snackbars.
     */
    final MineFragment fragment;

    MineClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_portrait_name:
            case R.id.iv_avatar:
                // The avatar image and the initials circle both lead to personal settings, but
                // only when stored user info loads; with none, the tap does nothing.
                if (AccountSession.getInstance().loadUserInfo(fragment.activity) != null) {
                    fragment.openActivity(PersonnalSettingActivity.class);
                }
                break;
            case R.id.rl_create_enterprise:
                fragment.openActivity(CreateEnterpriseActivity.class);
                break;
            case R.id.rl_bs_management:
                fragment.openActivity(EnterpriseManageListActivity.class);
                break;
            case R.id.rl_certification:
                // Logged-out taps do nothing. An authorized user sees their certificate. Otherwise
                // a status of "COMMIT" only shows a snackbar, and any other status opens the
                // certification form.
                if (AccountSession.getInstance().isLoggedIn()) {
                    if (AccountSession.getInstance().isAuthorized()) {
                        fragment.openActivity(PersonalCertificateDisplayActivity.class);
                    } else {
                        UserInfo userInfo = AccountSession.getInstance().loadUserInfo(fragment.activity);
                        // A certification already submitted is still under review
                        if (userInfo.certificationStatus.equals("COMMIT")) {
                            ToastUtils.showSnackbarResource(fragment.nameView, R.string.audit);
                        } else {
                            fragment.openActivity(PersonalCertificateActivity.class);
                        }
                    }
                }
                break;
            case R.id.rl_signature_mgr:
                Bundle bundle = new Bundle();
                // The seal list is told which request path to load through the "action" string
                // extra.
                bundle.putString("action", "stamp/v_1_0_0/stamp/getStampListBySelfAllForApp");
                fragment.openActivity(SealManageListActivity.class, bundle);
                break;
            case R.id.rl_contract:
                fragment.openActivity(Contacts1Activity.class);
                break;
            case R.id.rl_u_cloud:
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("template.opt.preview", true);
                fragment.openActivity(UCloudActivity.class, bundle1);
                break;
            case R.id.rl_u_site:
                Bundle myBundle = new Bundle();
                // Unlike the seal list launch, the "action" extra here is an integer, 4.
                myBundle.putInt("action", 4);
                fragment.openActivity(SettingServiceProActivity.class,myBundle);
                break;
            case R.id.rl_setting:
                fragment.openActivity(SettingActivity.class);
                break;
        }
    }
}
