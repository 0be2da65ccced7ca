/*
 * Click handler on a new-friend row that opens the add-friend verification screen for one user,
 * started from the adapter's activity.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.ui.activity.AddFriendVerificationActivity;

import app.util.ActivityNavigator;

class AddFriendClickListener2 implements View.OnClickListener {
    final NewFriendAdapter holder;
    final UserInfo user;

    AddFriendClickListener2(final NewFriendAdapter holder, final UserInfo user){
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity, AddFriendVerificationActivity.class);
        // The verification screen receives the target user under the "identifier" extra, which
        // holds the user's tencentIdentifier value.
        intent.putExtra("identifier",user.tencentIdentifier);
        ActivityNavigator.startActivity(holder.activity, intent);
    }
}
