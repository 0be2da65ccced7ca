/*
 * Receives the company staff list for a recipient search in RecipientActivity, turns each staff
 * member into a SearchContacts entry and adds it through addRecentSearch. After the loop it
 * filters again against whatever is in the search box now. It then shows either the sorted search
 * results or the normal contacts list. searchCall is cleared on every response and failure, so the
 * activity never keeps a reference to the finished call.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;

import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.SearchContacts;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ICompanyContactsListRes;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CompanyStaffCallback implements Callback<ICompanyContactsListRes> {
    final RecipientActivity activity;

    CompanyStaffCallback(RecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ICompanyContactsListRes> call, Response<ICompanyContactsListRes> response) {
        ICompanyContactsListRes body = response.body();
        if (BaseResponse.processData(activity, body)) {
            for (int i = 0; i < body.data.size(); i++) {
                CompanyStaff staff = body.data.get(i);
                //暂不添加自己到企业账户搜索联系人
                if (activity.imAction == 3 && TextUtils.equals(staff.tencentIdentifier, activity.userInfo.tencentIdentifier)) {
                    continue;
                }
                SearchContacts userInfo = new SearchContacts();
                userInfo.id = staff.actorAccount;
                userInfo.employeeId = staff.employeeId;
                userInfo.name = staff.getName();
                userInfo.faceUrl = staff.actorHeadPath;
                userInfo.number = staff.actorAccount;
                userInfo.status = ImUserInfo.getStatus(staff.certificationStatus);
                userInfo.tencentIdentifier = staff.tencentIdentifier;
                userInfo.sortLetters = StringUtils.getSortLetters(staff.getName());
                // Each entry starts unchecked and is marked checked if any already-picked contact
                // has the same Tencent identifier, so an earlier selection survives a new search.
                userInfo.isChecked = false;
                for (int j = 0; j < activity.checkedContacts.size(); j++) {
                    ContactsInfo contactsInfo = activity.checkedContacts.get(j);
                    if (contactsInfo != null && TextUtils.equals(staff.tencentIdentifier, contactsInfo.indentifier)) {
                        userInfo.isChecked = true;
                        break;
                    }
                }

                activity.addRecentSearch(userInfo);
            }

            // The filter uses the text currently in the box, not the text that started the
            // request, so typing done while the call ran is taken into account. The cast requires
            // filterContacts to return an ArrayList.
            ArrayList<SearchContacts> results = (ArrayList<SearchContacts>) activity.filterContacts(activity.searchInput.getText().toString());
            if (results.size() > 0) {// 存在搜索结果
                Collections.sort(results, activity.comparator);
                activity.recipientList.setAdapter(activity.searchAdapter);
                activity.searchAdapter.setContacts(results);
            } else {// 已加载最新联系人数据，但未匹配当前输入
                activity.recipientList.setAdapter(activity.contactsAdapter);// 更新适配器
            }
        }
        // Cleared after both accepted and rejected responses.
        activity.searchCall = null;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.searchCall = null;
    }
}
