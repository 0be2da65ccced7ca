/*
 * Job that reads every phone entry from the device contacts provider, ordered by the provider's
 * sort_key, and fills the contacts activity's state. Each row with a non-empty number becomes a
 * MobileContacts stored in contactsMap under its formatted number, and all those keys are joined
 * with commas into searchKeyword. When rows were found it posts ContactsLoadDone through
 * runOnUiThread; a null or empty cursor instead posts a runnable that shows the empty view. It
 * writes activity fields directly and touches views only through runOnUiThread.
 */
package com.pelmetia.contract.ui.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import app.util.StringUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.MobileContacts;

import java.util.ArrayList;
import java.util.List;

class ContactsLoader implements Runnable {
    final MobileContactsActivity activity;

    ContactsLoader(MobileContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            ContentResolver resolver = this.activity.getApplicationContext().getContentResolver();
            String[] projections = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key" };
            // COLLATE LOCALIZED makes the provider compare sort_key with the device locale's
            // collation rather than raw byte order.
            String sortOrder = "sort_key" + " COLLATE LOCALIZED ASC";
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projections,
                    null, null, sortOrder);
            if(cursor != null && cursor.getCount() != 0) {
                int nNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nImageIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int nSortKey = cursor.getColumnIndex("sort_key");
                // Given the outer check, this branch runs whenever the cursor has at least one
                // row.
                if (cursor.getCount() > 0) {
                    // contactsList is replaced with a fresh empty list here, but this loop fills
                    // only contactsMap, which is not cleared, so a repeated load adds to or
                    // overwrites earlier map entries.
                    this.activity.contactsList = new ArrayList<>();
                    List<String> mobileNos = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String str= cursor.getString(nNumberIndex);
                        // Rows with a null or empty number are skipped and produce neither a map
                        // entry nor a search key.
                        if (TextUtils.isEmpty(str)) continue;
                        String key = StringUtils.formatPhone(str);
                        String strDisplayName = cursor.getString(nImageIndex);
                        String sortKeyString = cursor.getString(nSortKey);
                        MobileContacts contacts = new MobileContacts();
                        contacts.name = strDisplayName;
                        contacts.number = key;
                        contacts.sortKey = sortKeyString;
                        contacts.sortLetters = StringUtils.getSortLetters(strDisplayName);
                        contacts.sortToken = this.activity.buildSortToken(sortKeyString);
                        // Two rows whose numbers format to the same key collapse into one map
                        // entry, with the later row winning, yet both keys are appended to
                        // mobileNos, so searchKeyword can repeat a number.
                        activity.contactsMap.put(key, contacts);
                        mobileNos.add(key);
                    }
                    // Joined formatted numbers, for example two contacts give "a,b";
                    // ImUserInfoCallback later looks server records up in contactsMap by number.
                    activity.searchKeyword = StringUtils.join(mobileNos, ",");
                }
                // Closed before posting the UI update; the finally block then sees isClosed and
                // does not close it again.
                cursor.close();
                this.activity.runOnUiThread(new ContactsLoadDone(this));
            } else {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showEmptyView();
                        activity.noMessageText.setText(activity.getString(R.string.no_mobile_contacts));
                    }
                });
            }
        } catch(Exception e) {
            // Any failure, such as a missing contacts permission, is only logged; no UI runnable
            // is posted, so the screen stays as it was.
            Log.e(MobileContactsActivity.TAG, e.getLocalizedMessage());
        } finally {
            // Releases the cursor on paths that skip the explicit close, such as an exception
            // during the loop or the empty-cursor branch.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
