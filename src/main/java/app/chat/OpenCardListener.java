/*
 * On tap, opens the contact info screen through ActivityNavigator with the map's CARD value as the
 * identifier.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.ui.activity.PersonnalContactInfoActivity;

import app.util.ActivityNavigator;

import java.util.Map;

class OpenCardListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final Map extras;

    OpenCardListener(ChatMessageAdapter chatMessageAdapter, Map map) {
        owner = chatMessageAdapter;
        extras = map;
    }

    @Override
    public void onClick(View view) {
        // String.valueOf turns a missing CARD entry into the text "null", so the extra is never
        // null.
        ActivityNavigator.startActivity(owner.activity, new Intent(owner.activity, PersonnalContactInfoActivity.class)
                .putExtra("identifier", String.valueOf(extras.get("CARD"))));
    }
}
