/*
 * Runnable posted to the UI thread after the contacts query finishes; it asks the contacts
 * activity to refresh its list.
 */
package com.pelmetia.contract.ui.activity;

class ContactsLoadDone implements Runnable {
    final ContactsLoader loader;

    ContactsLoadDone(ContactsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.activity.refreshContacts();
    }
}
