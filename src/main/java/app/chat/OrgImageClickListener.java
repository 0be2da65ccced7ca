/*
 * On click, opens the full-size original of an image message. A progress dialog appears, then the
 * first Original entry of the image element is looked up as a file under the app's files
 * directory. A stored copy opens DisplayOrgPicActivity at once; otherwise the bytes are
 * downloaded, and OrgImageDownloadCallback saves and opens them.
 */
package app.chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.ui.activity.DisplayOrgPicActivity;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;

import java.io.File;
import java.util.List;

class OrgImageClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;

    final TIMImageElem orgImageElem;

    OrgImageClickListener(ChatMessageAdapter adaptr, final TIMImageElem orgImageElem) {
        this.adapter = adaptr;
        this.orgImageElem = orgImageElem;
    }

    public void onClick(View v) {
        adapter.progressDialog = ProgressDialog.show(adapter.activity, adapter.activity.getResources().getString(R.string.im_img_loading), adapter.activity.getResources().getString(R.string.im_img_loading_please), true, false);
        // Lets the user back out of the dialog while the download runs.
        adapter.progressDialog.setCancelable(true);
        List<TIMImage> orgImgList = orgImageElem.getImageList();
        for (TIMImage orgImage : orgImgList) {
            // Entries of other image types are skipped, and the break below ensures only the first
            // Original entry is handled.
            if (orgImage.getType() != TIMImageType.Original) {
                continue;
            }
            String filesDir = adapter.activity.getFilesDir().getAbsolutePath() + "/" + "ORG_IMG" + "/";
            // The file is named by the image UUID, <filesDir>/ORG_IMG/<uuid>.jpg, so later clicks
            // on the same message find it again.
            String filePath = filesDir + orgImage.getUuid() + ".jpg";
            File file = new File(filePath);
            if (file.exists()) {
                Intent intent = new Intent(adapter.activity, DisplayOrgPicActivity.class);
                intent.putExtra("filePath", filePath);
                adapter.activity.startActivity(intent);
                // Dismissed here on the stored-file path; on the download path, the callback
                // dismisses it.
                adapter.progressDialog.dismiss();
            } else {
                orgImage.getImage(new OrgImageDownloadCallback(this, filePath));
            }
            break;
        }
    }
}
