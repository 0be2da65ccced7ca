package com.pelmetia.contract.ui.activity;

/**
 * Posted on the UI thread after contacts are loaded, so loadMobileUsers sees the filled
 * mobileContacts and mobilePhones.
 */
class ContactsLoadDoneRunnable implements Runnable {
    final ContactsLoader2 loader;

    ContactsLoadDoneRunnable(ContactsLoader2 loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.loadMobileUsers();
    }
}
