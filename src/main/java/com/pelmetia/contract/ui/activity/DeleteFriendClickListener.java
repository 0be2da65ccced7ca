/*
 * Dialog confirm listener that deletes one pending friend entry through the IM SDK friendship
 * manager. It wraps the entry's identifier in a one-item list and picks the delete call by the
 * entry's type: recommended, pending incoming or outgoing, or decided, each with its own callback
 * that removes the entry from the activity's list on success. An entry of any other type makes no
 * call.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.http.model.NewFriend;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMPendencyGetType;

import java.util.ArrayList;
import java.util.List;

class DeleteFriendClickListener implements DialogInterface.OnClickListener {
    final NewFriendActivity activity;
    final NewFriend friend;

    DeleteFriendClickListener(NewFriendActivity activity, NewFriend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        List<String> identifiers = new ArrayList<>();
        identifiers.add(friend.identifier);
        if(friend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_RECOMMEND_TYPE) {
            TIMFriendshipManager.getInstance().deleteRecommend(identifiers, new DeleteRecommendCallback(this));
        } else if (friend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE || friend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE) {
            // Incoming pendencies are deleted from the received list and outgoing ones from the
            // sent list, so one deletePendency call serves both types.
            TIMPendencyGetType type = friend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE ?
                    TIMPendencyGetType.TIM_PENDENCY_GET_COME_IN : TIMPendencyGetType.TIM_PENDENCY_GET_SEND_OUT;
            TIMFriendshipManager.getInstance().deletePendency(type, identifiers, new DeletePendencyCallback(this));
        } else if (friend.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE) {
            TIMFriendshipManager.getInstance().deleteDecide(identifiers, new DeleteDecideCallback(this));
        }
    }
}
