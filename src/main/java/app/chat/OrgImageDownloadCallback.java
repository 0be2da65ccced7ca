/*
 * Takes the downloaded original image bytes, writes them to the path chosen by
 * OrgImageClickListener, opens DisplayOrgPicActivity on that file and closes the progress dialog.
 * On error, it only closes the dialog.
 */
package app.chat;

import android.content.Intent;

import app.util.FileUtils;

import com.pelmetia.contract.ui.activity.ChatActivity;
import com.pelmetia.contract.ui.activity.DisplayOrgPicActivity;
import com.tencent.TIMValueCallBack;

class OrgImageDownloadCallback implements TIMValueCallBack<byte[]> {

    final OrgImageClickListener parent;

    final String filePath;

    OrgImageDownloadCallback(OrgImageClickListener listener, final String filePath) {
        this.parent = listener;
        this.filePath = filePath;
    }

    public void saveAndOpen(byte[] data) {
        // Because the file is written first, the next click finds it and skips the download.
        FileUtils.writeBytes(this.filePath, data);
        Intent intent = new Intent(parent.adapter.activity, DisplayOrgPicActivity.class);
        intent.putExtra("filePath", this.filePath);
        parent.adapter.activity.startActivity(intent);
        parent.adapter.progressDialog.dismiss();
        // The static ChatActivity.pendingFlag is set only after the viewer has been started.
        ChatActivity.pendingFlag = true;
    }

    public void onSuccess(byte[] data) {
        this.saveAndOpen(data);
    }

    public void onError(int j, String s) {
        parent.adapter.progressDialog.dismiss();
    }
}
