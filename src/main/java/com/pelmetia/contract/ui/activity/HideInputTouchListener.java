/*
 * A touch on the chat content closes every input panel: the soft keyboard and the voice arrow,
 * media and emoji layouts.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class HideInputTouchListener implements View.OnTouchListener {
    final ChatActivity chatActivity;

    HideInputTouchListener(ChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 屏蔽所有输入窗口
        chatActivity.hideInputMethodManager(v);
        chatActivity.voiceArrowButton.setVisibility(View.GONE);
        chatActivity.mediaLayout.setVisibility(View.GONE);
        chatActivity.emojiLayout.setVisibility(View.GONE);
        // Returns false so the touch still reaches the view's own handling, such as scrolling.
        return false;
    }
}
