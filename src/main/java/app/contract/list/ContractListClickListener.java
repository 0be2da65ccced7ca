/*
 * One click handler for the contract list's header and rows, which picks its action from the
 * clicked view's id. A row click builds a ContractInfo from the row's ContractMgrInfo and posts it
 * on the EventBus under id 41 before the preview screen is opened, so the data is already posted
 * when that screen starts. The two pending-list entries open the same screen and differ only in
 * the "SELF" or "OTHER" value under "key.pending.action".
 */
package app.contract.list;

import android.os.Bundle;
import android.view.View;

import app.contact.api.ContractApi;
import app.util.EventBus;
import contract.sign.ContractInfo;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractMgrInfo;
import com.pelmetia.contract.ui.activity.PDFContractPreviewActivity;
import com.pelmetia.contract.ui.activity.PendingContractListActivity;
import com.pelmetia.contract.ui.activity.SearchContractActivity;

class ContractListClickListener implements View.OnClickListener {
    final ContractListFragment fragment;

    ContractListClickListener(ContractListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_search:
                fragment.openActivity(SearchContractActivity.class);
                break;
            case R.id.rl_item_contract:
                if (!fragment.activity.checkLoginOrRedirect()) return;

                // The row position comes from the view tag stored under R.id.rl_item_contract.
                int position = (Integer) view.getTag(R.id.rl_item_contract);
                ContractMgrInfo mgrInfo = fragment.adapter.getContract(position);
                if (mgrInfo != null) {
                    ContractInfo bean;
                    // The first argument to ContractInfo.create follows the person status: 2 for
                    // DRAFT, 0 for CANCEL and 1 for any other value, including null.
                    if ("DRAFT".equals(mgrInfo.contractPersonStatus)) {
                        bean = ContractInfo.create(2, mgrInfo.pid);
                    } else if ("CANCEL".equals(mgrInfo.contractPersonStatus)) {
                        // 已撤销
                        bean = ContractInfo.create(0, mgrInfo.pid);
                    } else {
                        bean = ContractInfo.create(1, mgrInfo.pid);
                    }
                    bean.applyManagerInfo(mgrInfo);

                    EventBus.post(41, bean);

                    fragment.openActivity(PDFContractPreviewActivity.class);
                    // A remind call with the contract id and pid is sent only for rows flagged by
                    // isRemind, after the preview has been opened.
                    if (mgrInfo.isRemind()) {
                        ContractApi.remindContract(fragment.activity.getApplicationContext(), mgrInfo.contractId, mgrInfo.pid);
                    }
                }
                break;
            case R.id.ll_waiting_process:
                Bundle SelfBundle = new Bundle();
                SelfBundle.putString("key.pending.action", "SELF");
                fragment.openActivity(PendingContractListActivity.class, SelfBundle);
                break;
            case R.id.ll_waiting_other_process:
                Bundle OtherBundle = new Bundle();
                OtherBundle.putString("key.pending.action", "OTHER");
                fragment.openActivity(PendingContractListActivity.class, OtherBundle);
                break;
        }
    }
}
