/*
 * Click handler for the agree button on an incoming-request row; on click it passes its captured
 * adapter, row holder and friend to agreeFriend, which answers the request as agree-and-add.
 */
package app.chat;

import android.view.View;

import com.pelmetia.contract.http.model.NewFriend;

class AgreeClickListener implements View.OnClickListener {
    final NewFriendAdapter2 adapter;
    final NewFriendAdapter2.NewFriendViewHolder holder;
    final NewFriend friend;

    AgreeClickListener(NewFriendAdapter2 adapter, NewFriendAdapter2.NewFriendViewHolder holder, NewFriend friend) {
        this.adapter = adapter;
        this.holder = holder;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        adapter.agreeFriend(holder, friend);
    }
}
