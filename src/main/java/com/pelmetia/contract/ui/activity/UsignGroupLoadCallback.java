/*
 * Turns the IM SDK's group list into UsignGroup rows for UsignGroupActivity. Each group is joined
 * with member data from SessionManager to get a member count and up to five avatar sources: head
 * image URLs, or text bitmaps cached by member name. After rebuilding activity.groups it refreshes
 * the adapter at once and again after 150 ms and 800 ms. It then switches between the empty-state
 * text and the list and dismisses the loading dialog. On error it shows the empty state and a
 * snackbar.
 */
package com.pelmetia.contract.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.UsignGroup;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.BitmapUtils;
import app.util.ChatManager;
import app.util.SessionManager;
import app.util.StringUtils;
import app.util.ToastUtils;

class UsignGroupLoadCallback implements TIMValueCallBack {
	final UsignGroupActivity activity;

	UsignGroupLoadCallback(UsignGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		// The SDK passes an untyped Object that is cast to a list of TIMGroupBaseInfo, so a value
		// that is not a list throws ClassCastException here.
		populateGroups((List<TIMGroupBaseInfo>) obj);
	}

	public void populateGroups(List<TIMGroupBaseInfo> infos) {
		// Rebuilt from scratch on each call, so rows for groups the SDK no longer returns
		// disappear.
		activity.groups.clear();
		Map<String, GroupInfo> groups = SessionManager.getInstance().getGroups();
		for (int i = 0; i < infos.size(); i++) {
			TIMGroupBaseInfo info = infos.get(i);
			UsignGroup mGroup = new UsignGroup();
			mGroup.setId(info.getGroupId());
			mGroup.setName(info.getGroupName());
			mGroup.setType(info.getGroupType());
			GroupInfo groupInfo = groups.get(mGroup.getId());
			Map<String, GroupMember> members = null;
			if (null != groupInfo) {
				members = groupInfo.getMapGroupMember();
			}
			// Groups without session member data get no count, URLs or bitmaps.
			if (null != members) {
				mGroup.setNumber(String.valueOf(members.size()));
				List<String> listUrl = new ArrayList<String>();
				List<Bitmap> listBitmap = new ArrayList<Bitmap>();
				for (Map.Entry<String, GroupMember> entry : members.entrySet()) {
					GroupMember gm = entry.getValue();
					// at most five avatars per group
					int count = listBitmap.size() + listUrl.size();
					// URLs and bitmaps share the cap; for example, 3 URLs plus 2 bitmaps end the
					// loop.
					if(count >= 5){
						break;
					}
					
					String url = gm.head_img;
					if(!TextUtils.isEmpty(url)){
						listUrl.add(url);
					}else{
						// A member with no head image and a status other than 2 adds no avatar.
						if(gm.status == 2 && TextUtils.isEmpty(gm.head_img)){
							Bitmap bm = activity.getBitmapCache(gm.name);
							if(bm != null){
								listBitmap.add(bm);
							}else{
								// The text avatar takes its color from the member's phone and its
								// label from nicName, and is cached under gm.name so later loads
								// reuse it.
								int color =  Color.parseColor(ChatManager.getAvatarColor(gm.phone));
								bm = BitmapUtils.createTextBitmap(color,40.0F,StringUtils.getPortraitName(gm.nicName));
								if(bm != null){
									activity.putBitmapCache(gm.name, bm);
									listBitmap.add(bm);
								}
							}
						}
					}
				}
				mGroup.setBitmapList(listBitmap);
				mGroup.setListUrl(listUrl);
			}
			activity.groups.add(mGroup);
		}
		activity.adapter.notifyDataSetChanged();
		//success, refresh again
		new Handler().postDelayed(new RefreshAdapterRunnable(this), 150L);
		new Handler().postDelayed(new RefreshAdapterDelayedRunnable(this), 800L);

		activity.noMessageText.setVisibility(activity.groups.size() == 0 ? View.VISIBLE : View.GONE);
		activity.swipeRefreshLayout.setVisibility(activity.groups.size() == 0 ? View.GONE : View.VISIBLE);
		activity.dismissLoadingDialog();
	}

	@Override
	public void onError(int errCode, String desc) {
		activity.noMessageText.setVisibility(View.VISIBLE);
		activity.swipeRefreshLayout.setVisibility(View.GONE);
		ToastUtils.showSnackbar(activity.backText, activity.getResources().getString(R.string.login_fail));
		activity.dismissLoadingDialog();
	}
}
