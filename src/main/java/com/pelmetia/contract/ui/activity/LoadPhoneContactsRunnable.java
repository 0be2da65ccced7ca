/*
 * Reads every phone entry from the device contacts provider in localized sort-key order. It fills
 * SearchContactsActivity's mobileContactsMap, keyed by formatted number, and joins the same
 * formatted numbers with commas into the activity's keyword. Only after both are written is
 * ContactsLoadedRunnable posted through runOnUiThread, so the search there sees the complete data.
 * The activity's fields are written directly from whatever thread runs this.
 */
package com.pelmetia.contract.ui.activity;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.pelmetia.contract.http.model.MobileContacts;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

class LoadPhoneContactsRunnable implements Runnable {

    final SearchContactsActivity activity;

    LoadPhoneContactsRunnable(SearchContactsActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            // Only the name, number and sort-key columns are fetched; COLLATE LOCALIZED orders
            // rows by the device locale's rules.
            cursor = activity.getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
                    },
                    null,
                    null,
                    ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");

            // With no cursor or an empty phone book it returns without posting, so the search is
            // not triggered and keyword keeps its old value.
            if (cursor == null || cursor.getCount() == 0) {
                return;
            }

            final int PHONE_NUMBER_INDEX = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            final int DISPLAY_NAME_INDEX = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

            if (cursor.getCount() > 0) {
                List<String> numbers = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String number = cursor.getString(PHONE_NUMBER_INDEX);
                    // Rows with no number are skipped; a person with several numbers yields one
                    // row, and so one entry, per number.
                    if(TextUtils.isEmpty(number))continue;
                    String name = cursor.getString(DISPLAY_NAME_INDEX);
                    MobileContacts contacts = new MobileContacts();
                    contacts.name = name;
                    contacts.number = number;
                    contacts.sortLetters = StringUtils.getSortLetters(name);
                    // Keys are formatted numbers, so two rows whose numbers format the same share
                    // one map entry and the later row wins.
                    activity.mobileContactsMap.put(StringUtils.formatPhone(number), contacts);
                    // The list keeps every formatted number, even where the map has merged
                    // duplicates.
                    numbers.add(StringUtils.formatPhone(number));
                }
                // For example, formatted numbers A and B give the keyword "A,B".
                activity.keyword = StringUtils.join(numbers, ",");
            }
            cursor.close();
            activity.runOnUiThread(new ContactsLoadedRunnable(this));
        } catch (Exception e) {
            // Any failure, such as a SecurityException when the contacts permission is missing, is
            // only logged; no search is posted.
            Log.e(SearchContactsActivity.simpleName, e.getLocalizedMessage());
        } finally {
            // On success the cursor is already closed; this check covers the early-return and
            // exception paths without closing it twice.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
