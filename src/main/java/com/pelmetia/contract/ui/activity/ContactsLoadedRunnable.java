/*
 * Posted to the UI thread after the phone book has been read, so the contact search starts on the
 * main thread.
 */
package com.pelmetia.contract.ui.activity;

class ContactsLoadedRunnable implements Runnable {
    final LoadPhoneContactsRunnable outer;
    ContactsLoadedRunnable(LoadPhoneContactsRunnable outer){
        this.outer=outer;
    }

    @Override
    public void run() {
        outer.activity.searchContacts();
    }
}
