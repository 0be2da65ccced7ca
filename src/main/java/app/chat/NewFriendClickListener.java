/*
 * Opens NewFriendActivity on any click, using the owning NewFriendAdapter's activity and ignoring
 * which view was clicked.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.ui.activity.NewFriendActivity;

import app.util.ActivityNavigator;

class NewFriendClickListener implements View.OnClickListener {
	final NewFriendAdapter owner;

	NewFriendClickListener(NewFriendAdapter newFriendAdapter) {
		owner = newFriendAdapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, NewFriendActivity.class);
		ActivityNavigator.startActivity(owner.activity, intent);
	}
}
