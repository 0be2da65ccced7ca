/*
 * Routes taps in the fragment's add-chat popup: the popup is closed first, then the tapped item's
 * id picks which screen to open through ActivityNavigator from the main activity. Both chat
 * entries open the same contacts screen and differ only in the IM.ACTION extra.
 */
package app.contract.list;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.ui.activity.AddNewFriendActivity;
import com.pelmetia.contract.ui.activity.Contacts2Activity;
import com.pelmetia.contract.ui.activity.ShareInviteActivity;

import app.util.ActivityNavigator;

class PopupMenuClickListener implements View.OnClickListener {
    final RecentConversationFragment owner;

    PopupMenuClickListener(RecentConversationFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Dismissed before the switch, so an id matching no case still closes the popup.
        this.owner.addChatPopup.dismiss();
        switch (view.getId()) {
            case R.id.tv_add_friend:
                Intent intent = new Intent(this.owner.mainActivity, AddNewFriendActivity.class);
                ActivityNavigator.startActivity(this.owner.mainActivity, intent);
                break;
            case R.id.tv_add_group_chat:
                Intent intent1 = new Intent(this.owner.mainActivity, Contacts2Activity.class);
                // IM.ACTION 0 marks the group-chat entry, as opposed to 1 for the private-chat
                // entry below.
                intent1.putExtra("IM.ACTION", 0);
                ActivityNavigator.startActivity(this.owner.mainActivity, intent1);
                break;
            case R.id.tv_add_private_chat:
                Intent intent2 = new Intent(this.owner.mainActivity, Contacts2Activity.class);
                intent2.putExtra("IM.ACTION", 1);
                ActivityNavigator.startActivity(this.owner.mainActivity, intent2);
                break;
            case R.id.tv_share_invite:
                Intent intent3 = new Intent(this.owner.mainActivity, ShareInviteActivity.class);
                ActivityNavigator.startActivity(this.owner.mainActivity, intent3);
                break;
        }
    }
}
