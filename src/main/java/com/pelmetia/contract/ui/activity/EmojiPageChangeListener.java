/*
 * Keeps chatActivity.emojiPageIndex in step with the emoji pager and stops the pager from resting
 * on its first or last page, which bounce to their neighbour.
 */
package com.pelmetia.contract.ui.activity;

import android.support.v4.view.ViewPager;

class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatActivity chatActivity;

    EmojiPageChangeListener(ChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // 指定当前翻页效果
        chatActivity.emojiPageIndex = index - 1;
        // For example, with 5 pages, landing on page 0 moves to page 1 and landing on page 4 moves
        // to page 3. That move calls onPageSelected again, which resets the index.
        if (index == chatActivity.emojiPages.size() - 1 || index == 0) {
            if (index == 0) {
                chatActivity.emojiPager.setCurrentItem(index + 1);
            } else {
                chatActivity.emojiPager.setCurrentItem(index - 1);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
