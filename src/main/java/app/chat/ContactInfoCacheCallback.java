/*
 * Makes the same choice as ContactInfoBindCallback between an image avatar and a coloured text
 * portrait, but without self-view handling and without setting the name. The image path hands the
 * user to an AvatarLoadListener. The text path stores the user in the adapter's userInfoCache,
 * keyed by tencentIdentifier.
 */
package app.chat;

import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.SessionManager;
import app.util.StringUtils;

import com.pelmetia.contract.http.model.UserInfo;

import java.util.List;

class ContactInfoCacheCallback implements SessionManager.UserListCallback {

    final ChatMessageAdapter adapter;

    final ChatMessageAdapter.ViewHolder holder;

    ContactInfoCacheCallback(ChatMessageAdapter adaptr, final ChatMessageAdapter.ViewHolder holder) {
        this.adapter = adaptr;
        this.holder = holder;
    }

    public void onUsersLoaded(List<UserInfo> userList) {
        // A null or empty result is ignored, and only the first entry counts.
        if (userList != null && userList.size() > 0) {
            UserInfo realInfo = userList.get(0);
            // A "CERTIFICATED" status together with an empty actorHeadPath is the only case that
            // takes the text branch.
            if (!TextUtils.equals(realInfo.certificationStatus, "CERTIFICATED") || !TextUtils.isEmpty(realInfo.actorHeadPath)) {
                this.holder.portraitName.setVisibility(View.GONE);
                this.holder.avatar.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(realInfo.getHeadPath(), this.holder.avatar, adapter.avatarOptions, new AvatarLoadListener(this, realInfo));
            } else {
                this.holder.avatar.setVisibility(View.INVISIBLE);
                this.holder.portraitName.setVisibility(View.VISIBLE);
                this.holder.portraitName.setText(StringUtils.getPortraitName(realInfo.getName()));
                ContractAdapter.setAvatarColor(this.holder.portraitName, realInfo.actorAccount);
                // The cache is written here only on the text branch; on the image branch, realInfo
                // goes to AvatarLoadListener instead.
                adapter.userInfoCache.put(realInfo.tencentIdentifier, realInfo);
            }
        }
    }
}
