/*
 * Reads the device's phone contacts through the ContentResolver, fills the activity's
 * mobileContacts map and mobilePhones string, and then posts ContactsLoadDoneRunnable with
 * runOnUiThread so loadMobileUsers runs on the UI thread. Both the map and the joined string are
 * complete before that post, which is why loadMobileUsers has to wait for it. Rows are read in
 * sort_key order under the localized collation.
 */
package com.pelmetia.contract.ui.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.pelmetia.contract.http.model.MobileContacts;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class ContactsLoader2 implements Runnable {
    final RecipientActivity activity;

    ContactsLoader2(RecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            ContentResolver cr = activity.getApplicationContext().getContentResolver();
            // Only the name, number and sort_key columns are fetched, and the result is sorted on
            // sort_key with the localized collation.
            cursor = cr.query(Phone.CONTENT_URI,
                    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, "sort_key"},
                    null, null, "sort_key COLLATE LOCALIZED ASC");
            // A null or empty cursor returns without posting to the UI thread, so loadMobileUsers
            // is never called. A thrown exception has the same effect.
            if (null == cursor || 0 == cursor.getCount()) {
                if (null != cursor) {
                    cursor.close();
                }
                return;
            }
            // Both column indexes are looked up once, before the loop: index is the number column
            // and index2 the name column.
            final int index = cursor.getColumnIndex(Phone.NUMBER);
            final int index2 = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            if (cursor.getCount() > 0) {
                List<String> phones = new ArrayList<>();
                // Rows with an empty number are skipped and reach neither the map nor the list.
                // The formatted phone is both the map key and the list entry, so two rows with the
                // same formatted number end up as one map key but two list entries.
                while (cursor.moveToNext()) {
                    String phone = cursor.getString(index);
                    if (TextUtils.isEmpty(phone)) {
                        continue;
                    }

                    String name = cursor.getString(index2);
                    MobileContacts contacts = new MobileContacts();
                    contacts.name = name;
                    contacts.number = phone;
                    contacts.sortLetters = StringUtils.getSortLetters(name);
                    activity.mobileContacts.put(StringUtils.formatPhone(phone), contacts);
                    phones.add(StringUtils.formatPhone(phone));
                }
                // Entries are joined in cursor order; for example, formatted phones "a" and "b"
                // become "a,b".
                activity.mobilePhones = StringUtils.join(phones, ",");
            }

            // The cursor is closed before the post, so the finally block closes it only if an
            // exception left it open.
            cursor.close();
            activity.runOnUiThread(new ContactsLoadDoneRunnable(this));
        } catch (Exception e1) {
            // Contacts unavailable: nothing is loaded.
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
