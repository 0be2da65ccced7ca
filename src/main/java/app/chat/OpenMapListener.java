/*
 * Opens the map screen for a chat location element when its view is tapped, copying the element's
 * coordinates and description into the launch intent.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.ui.activity.ShowMapActivity;
import com.tencent.TIMLocationElem;

class OpenMapListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final TIMLocationElem location;

    OpenMapListener(ChatMessageAdapter chatMessageAdapter, TIMLocationElem locationElem) {
        owner = chatMessageAdapter;
        location = locationElem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, ShowMapActivity.class);
        intent.putExtra("latitude", location.getLatitude());
        intent.putExtra("longitude", location.getLongitude());
        // The address extra holds the element's description from getDesc.
        intent.putExtra("address", location.getDesc());
        owner.activity.startActivity(intent);
    }
}
