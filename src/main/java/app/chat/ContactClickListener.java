/*
 * On click, starts PersonnalContactInfoActivity from the adapter's activity through
 * ActivityNavigator, passing the user's tencentIdentifier as the "identifier" extra. The user is
 * captured when the listener is built, not looked up at click time.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import app.util.ActivityNavigator;

import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.PersonnalContactInfoActivity;

class ContactClickListener implements View.OnClickListener {

    final NewFriendAdapter holder;

    final UserInfo user;

    ContactClickListener(NewFriendAdapter holder1, UserInfo u) {
        this.holder = holder1;
        this.user = u;
    }

    public void onClick(View v) {
        ActivityNavigator.startActivity(this.holder.activity, (new Intent(this.holder.activity, PersonnalContactInfoActivity.class)).putExtra("identifier", this.user.tencentIdentifier));
    }
}
