package app.chat;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.NewFriend;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMValueCallBack;

/**
 * This callback receives the addFriendResponse result and, on success, restyles the row that
 * started the request.
 */
class FriendAddCallback implements TIMValueCallBack {
    final NewFriendAdapter2 adapter;
    final NewFriendAdapter2.NewFriendViewHolder holder;

    FriendAddCallback(NewFriendAdapter2 adapter, NewFriendAdapter2.NewFriendViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * On failure the button keeps its clickable style, so the user can tap again.
     */
    @Override
    public void onError(int code, String desc) {
        //错误码code和错误描述desc，可用于定位请求失败原因
    }

    @Override
    public void onSuccess(Object result) {
        //返回结果成功
        TIMFriendResult res = (TIMFriendResult) result;
        // The result is cast to TIMFriendResult; any other type throws.
        handleAddResult(res);
    }

    public void handleAddResult(TIMFriendResult result){
        // Only a success status changes the row. It then looks the same as an existing friend:
        // grey added label, not clickable; the row's request becomes decided so a redraw keeps it.
        if (result.getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC){
            holder.agreeButton.setText(adapter.activity.getResources().getString(R.string.already_added));
            holder.agreeButton.setTextColor(adapter.activity.getResources().getColor(R.color.five_color));
            holder.agreeButton.setBackgroundResource(R.color.transparence);
            holder.agreeButton.setClickable(false);
            ((NewFriend) holder.itemLayout.getTag(R.id.transmit_model)).type = TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE;
        }
    }
}
