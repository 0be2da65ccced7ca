/*
 * Handles the four entries of the contacts add menu: the popup is closed first, then the tapped
 * entry opens its screen. Both chat entries open Contacts2Activity and differ only in the
 * "IM.ACTION" extra, 0 for the group-chat entry and 1 for the private-chat entry. The other two
 * open the add-friend and share-invite screens.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.R;
import app.util.ActivityNavigator;

class ContactsMenuClickListener implements View.OnClickListener {
    final Contacts1Activity contactsActivity;

    ContactsMenuClickListener(Contacts1Activity activity) {
        this.contactsActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the switch, so a click with an id that has no case below
        // still closes it.
        contactsActivity.addChatPopup.dismiss();
        switch (v.getId()) {
            case R.id.tv_add_group_chat: {
                Intent intent1 = new Intent(contactsActivity, Contacts2Activity.class);
                intent1.putExtra("IM.ACTION", 0);
                ActivityNavigator.startActivity(contactsActivity, intent1);
                break;
            }
            case R.id.tv_add_private_chat: {
                Intent intent2 = new Intent(contactsActivity, Contacts2Activity.class);
                intent2.putExtra("IM.ACTION", 1);
                ActivityNavigator.startActivity(contactsActivity, intent2);
                break;
            }
            case R.id.tv_add_friend: {
                Intent intent3 = new Intent(contactsActivity, AddNewFriendActivity.class);
                ActivityNavigator.startActivity(contactsActivity, intent3);
                break;
            }
            case R.id.tv_share_invite: {
                Intent intent4 = new Intent(contactsActivity, ShareInviteActivity.class);
                ActivityNavigator.startActivity(contactsActivity, intent4);
                break;
            }

        }
    }
}
