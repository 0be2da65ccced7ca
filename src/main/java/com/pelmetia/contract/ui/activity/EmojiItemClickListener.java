/*
 * Applies taps on the chat's emoji grid to the message input. The delete cell removes text before
 * the cursor, and any other cell appends its emoji. The grid's adapter is picked by the page index
 * that EmojiPageChangeListener keeps.
 */
package com.pelmetia.contract.ui.activity;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.util.EmojiManager;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity chatActivity;

    EmojiItemClickListener(ChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // emojiPageIndex is the emoji page index minus one, set in EmojiPageChangeListener.
        String key = (String) chatActivity.emojiAdapters.get(chatActivity.emojiPageIndex).getItem(position);
		/*
		 * Set input text box
		 */
        if (key.equals("EMOJI_DELETE_NAME")) {
            // With empty input, or with the cursor at position 0, the delete cell does nothing.
            if (!TextUtils.isEmpty(chatActivity.msgInput.getText())) {
                int selection = chatActivity.msgInput.getSelectionStart();
                String text = chatActivity.msgInput.getText().toString();
                if (selection > 0) {
                    // This character equals "]" when the cursor is right after a "]". For
                    // "hi[smile]" with the cursor at 9, characters 2 to 9 are removed.
                    String text2 = text.substring(selection - 1, selection);
                    // lastIndexOf searches back from selection - 1, so it finds only a "[" before
                    // the cursor. If none exists, the "]" is deleted on its own as one character.
                    int start = text.lastIndexOf("[", selection - 1);
                    if ("]".equals(text2) && start >= 0) {
                        int end = selection;
                        chatActivity.msgInput.getText().delete(start, end);
                        return;
                    }
                    // This is the plain-text case: exactly one char before the cursor is removed.
                    chatActivity.msgInput.getText().delete(selection - 1, selection);
                }
            }

            return;
        }

        // Other cells are turned into a spannable by their key and appended at the end of the
        // text, not at the cursor; a null result adds nothing.
        SpannableString str = EmojiManager.getInstance().toSpannable(chatActivity.getBaseContext(), key);
        if (str != null) {
            chatActivity.msgInput.append(str);
        }
    }
}
