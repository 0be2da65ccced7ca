/*
 * Click handler for the add button on a recommended-friend row; on click it passes its adapter,
 * row holder and friend to agreeFriend, which sends an agree-and-add response.
 */
package app.chat;

import android.view.View;

import com.pelmetia.contract.http.model.NewFriend;

class AddFriendClickListener implements View.OnClickListener {
    final NewFriendAdapter2 adapter;
    final NewFriendAdapter2.NewFriendViewHolder holder;
    final NewFriend friend;

    AddFriendClickListener(NewFriendAdapter2 adapter, NewFriendAdapter2.NewFriendViewHolder holder, NewFriend friend) {
        this.adapter = adapter;
        this.holder = holder;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        adapter.agreeFriend(holder, friend);
    }
}
