/*
 * Handles clicks from the contract list adapter. Clear empties the keyword and list and reloads
 * the first page. Tapping a row requires a login, builds a ContractInfo from the row's status,
 * posts it as event 41 and opens the PDF preview, then sends a remind request when the contract
 * asks for one. The search bar opens the search screen with request code 46; the chosen keyword
 * comes back through ContractFinishFragment.onActivityResult.
 */
package app.contract.list;

import android.os.Bundle;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ContractMgrInfo;
import com.pelmetia.contract.ui.activity.PDFContractPreviewActivity;
import com.pelmetia.contract.ui.activity.SearchContractFinishActivity;

import app.contact.api.ContractApi;
import contract.sign.ContractInfo;
import app.util.EventBus;

class ContractItemClickListener implements View.OnClickListener {
	final ContractFinishFragment fragment;

	ContractItemClickListener(ContractFinishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_clear: // 清空
				fragment.keyword = "";
				fragment.contracts.clear();
				fragment.noMoreData = false;
				fragment.adapter.setKeyword(fragment.keyword);
				fragment.adapter.reset();
				fragment.loadContracts(true, 0);
				break;
			case R.id.rl_item_contract:
				if (fragment.activity.checkLoginOrRedirect()) {
					// The adapter stores the row position in the tag under the same id;
					// getContract may still return null, which skips the rest.
					int position = (Integer) v.getTag(R.id.rl_item_contract);
					ContractMgrInfo contract = fragment.adapter.getContract(position);
					if (null != contract) {
						ContractInfo contractInfo;
						// Comparing on the constant lets a null status fall through. "DRAFT" maps
						// to 2, "CANCEL" to 0 and any other status to 1.
						if ("DRAFT".equals(contract.contractPersonStatus)) { // 草稿箱
							contractInfo = ContractInfo.create(2, contract.pid);
						} else if ("CANCEL".equals(contract.contractPersonStatus)) { // 已取消
							contractInfo = ContractInfo.create(0, contract.pid);
						} else {
							contractInfo = ContractInfo.create(1, contract.pid);
						}
						contractInfo.applyManagerInfo(contract);
						// 通知查看合同
						EventBus.post(41, contractInfo);
						// 打开一个查看合同的界面
						fragment.openActivity(PDFContractPreviewActivity.class);

						// The remind request runs after the preview is opened, and only for
						// contracts whose isRemind is true.
						if (contract.isRemind()) {
							ContractApi.remindContract(fragment.activity.getApplicationContext(), contract.contractId, contract.pid);
						}
					}
				}
				break;
			case R.id.rl_search: // 搜索键
				Bundle bundle = new Bundle();
				bundle.putString("search.param", fragment.keyword);
				// Request code 46 matches the check in ContractFinishFragment.onActivityResult.
				fragment.openActivity(SearchContractFinishActivity.class, bundle, true, 46);
				break;
		}
	}
}
