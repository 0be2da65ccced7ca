/*
 * On click, reads the "ids" entry of the stored map as JSON and parses it into a list of
 * IContractMap through MemberIdsTypeToken. That list and the stored id are then passed to the
 * activity's contract chooser.
 */
package app.chat;

import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

class MemberIdsClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;

    final Map memberIdsMap;

    final long id;

    MemberIdsClickListener(ChatMessageAdapter adaptr, final Map memberIdsMap, final long id) {
        this.adapter = adaptr;
        this.memberIdsMap = memberIdsMap;
        this.id = id;
    }

    public void onClick(View v) {
        Object obj = memberIdsMap.get("ids");
        ArrayList memberIds = null;
        // A missing or non-String value leaves memberIds null, and the null is still passed on.
        if (obj != null && (obj instanceof String)) {
            String idsJson = (String) obj;
            memberIds = new Gson().fromJson(idsJson, new MemberIdsTypeToken(this).getType());
        }
        adapter.activity.showContractChooser(id, memberIds);
    }
}
