/*
 * Result callback for quitting an IM group, reaching the activity and the group through the
 * QuitGroupClickListener that issued the call. On success it reloads the group list and deletes
 * the group's conversation and local messages. Error 10009 shows a snackbar.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import app.util.ToastUtils;

class QuitGroupCallback2 implements TIMCallBack {
	final QuitGroupClickListener quitGroupListener;

	QuitGroupCallback2(QuitGroupClickListener quitGroupListener) {
		this.quitGroupListener = quitGroupListener;
	}

	@Override
	public void onSuccess() {
		quitGroupListener.activity.loadGroups();
		TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, quitGroupListener.group.getId());
	}

	@Override
	public void onError(int code, String desc) {
		// the group's creator is not allowed to quit
		if (code == 10009) {
			// Other error codes are ignored without feedback.
			ToastUtils.showSnackbar(quitGroupListener.activity.backText, quitGroupListener.activity.getResources().getString(R.string.im_creator_can_not_quit));
		}
	}
}
