/*
 * Lets the user pick images and order them in a drag-sortable list. It turns them into a PDF on a
 * background task, uploads that file to OSS and then submits the contract to the server. imgList
 * is the single ordered list shown by the adapter, and every change to it is followed by
 * notifyDataSetChanged. The uploading flag admits one PDF run per activity instance.
 * uploadFileToOss reads federationToken, so a token must have been stored before it runs. Every
 * upload from one instance reuses the same object name, pdfFileName.
 */
package com.pelmetia.contract.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FederationToken;
import com.pelmetia.contract.http.model.ImgFileInfo;
import com.pelmetia.contract.http.respone.IContractCreateRes;
import com.pelmetia.contract.http.respone.IContractOptRes;
import com.pelmetia.contract.widgets.ListAlertDialog;
import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.util.ArrayList;

import app.chat.ImgFileAdapter;
import app.contact.api.CommonApi;
import app.contact.api.ContractApi;
import app.contact.api.FileNameGenerator;
import app.base.BaseActivity;
import me.nereo.multi_image_selector.MultiImageSelector;
import app.util.BitmapUtils;
import app.util.FileUtils;

import retrofit2.Call;

public class PDFContractCreateImgActivity extends BaseActivity {
    public static final String EXTRA_RESULT_CLOSE_WND = "result.close.wnd";
    public static final String EXTRA_OPEN_IMG_LIST = "open.img.list";

    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    /**
     * Bounds handed to BitmapUtils.scaleToFit in loadImageBytes, so each page image fits within
     * 595 by 842 before it is compressed.
     */
    private static final int IMG_WIDTH = 595;
    private static final int IMG_HEIGHT = 842;
    private static final float DEFAULT_SCALE = 1f;

    DragSortListView listView;
    ImgFileAdapter adapter;
    /**
     * Shared with the adapter and with the listeners built in initView. Order in this list is the
     * order used for the pages.
     */
    ArrayList<ImgFileInfo> imgList = new ArrayList<>();

    private OSS ossClient;
    private View.OnClickListener clickListener = new CreateImgClickListener(this);
    /**
     * Generated once per activity instance. Each upload from this instance therefore writes the
     * same key, folder + "/" + this name.
     */
    private final String pdfFileName = FileNameGenerator.generate(7) + ".pdf";
    private ProgressDialog progressDialog;

    FederationToken federationToken;
    /**
     * Set before PDF creation starts. While it is true, further requests from
     * generatePdf are ignored.
     */
    boolean uploading;
    /**
     * While non-null, deleteContract sends no new request, so repeated taps cannot start a second
     * delete.
     */
    Call<IContractOptRes> deleteCall;
    IContractCreateRes.ICreateContract contractInfo;
    private boolean closeWndOnBack;

    /**
     * Order matters: initData needs listView from initView, and readIntentExtras runs last so the
     * adapter exists when it calls notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_contract_from_img);
        initView();
        initData();
        readIntentExtras();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);

        listView = (DragSortListView) findViewById(android.R.id.list);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ImgListLayoutListener(this));
        listView.setOnItemLongClickListener(new ImgItemLongClickListener(this));
        listView.setOnItemClickListener(new ImageItemClickListener(this));
        listView.setDropListener(new ImageDragDropListener(this));
        listView.setRemoveListener(new ImageRemoveListener(this));
    }

    @Override
    protected void initData() {
        // imgList is handed to the adapter, so later edits to imgList only show after
        // notifyDataSetChanged.
        adapter = new ImgFileAdapter(imgList, clickListener);
        listView.setAdapter(adapter);
        // The footer carries the add and sign buttons, which share clickListener with the back
        // button.
        listView.addFooterView(createFooterView());
    }

    /**
     * Reads only the intent extras: the close-on-back flag and an optional list
     * of image paths to preload. Null or empty paths are skipped.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            closeWndOnBack = bundle.getBoolean(EXTRA_RESULT_CLOSE_WND, false);
            ArrayList<String> openImgList = bundle.getStringArrayList(EXTRA_OPEN_IMG_LIST);
            if (openImgList != null) {
                // Each preloaded path goes through buildImgFileInfo, so a null or empty entry is
                // dropped rather than added as a blank row.
                for (int index = 0; index < openImgList.size(); index++) {
                    ImgFileInfo fileInfo = buildImgFileInfo(openImgList.get(index));
                    if (fileInfo != null) {
                        imgList.add(fileInfo);
                    }
                }
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private View createFooterView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_create_imgfile_content_added, null);
        contentView.findViewById(R.id.tv_add_contract).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_sign_sealed).setOnClickListener(clickListener);
        return contentView;
    }

    // 防止重复生成 PDF
    void generatePdf(boolean sure) {
        // The flag is set before the task starts, so a second call made while the task is being
        // queued returns at once.
        if (!uploading) {
            uploading = true;
            startPdfCreation(sure);
        }
    }

    private void startPdfCreation(boolean sure) {
        PdfGenerateTask task = new PdfGenerateTask(this, sure);
        // executeParallel puts the task on the thread-pool executor, so it does not wait behind
        // other AsyncTasks queued serially.
        android.support.v4.os.AsyncTaskCompat.executeParallel(task);
    }

    /**
     * Passes the current paths to the selector as its starting selection. With 3 images the
     * selector opens with those 3 ticked; with none, origin is not set.
     */
    final void openImageSelector() {
        ArrayList<String> selected = null;
        int total = imgList.size();
        if (total > 0) {
            selected = new ArrayList<>(total);
            for (int index = 0; index < total; index++) {
                selected.add(imgList.get(index).fPath);
            }
        }
        MultiImageSelector selector = MultiImageSelector.create();
        selector.showCamera(true);
        selector.showPreview(true);
        // Caps one selection at 100 images.
        selector.count(100);
        selector.multi();
        if (selected != null) {
            selector.origin(selected);
        }
        // Request code 6 is the one onActivityResult checks for.
        selector.start(this, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                // After a successful pick, a later cancel no longer closes the window; only the
                // first cancel of a freshly opened screen can.
                closeWndOnBack = false;
                // 获取选择的图片
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                if (path != null) {
                    // 先清空全部图片
                    imgList.clear();
                    for (int index = 0; index < path.size(); index++) {
                        String fPath = path.get(index);
                        // 按照 EXIF 方向旋转或翻转图片并覆盖原文件
                        BitmapUtils.ExifOrientation exifOrientation = BitmapUtils.readExifOrientation(fPath);
                        // Only images that need a change are rewritten. For example,
                        // rotationDegrees 90 decodes the file, rotates it and saves it over the
                        // same path, so later reads see an upright image.
                        if (exifOrientation.flipHorizontal || exifOrientation.rotationDegrees > 0) {
                            Bitmap bmp = BitmapFactory.decodeFile(fPath);
                            bmp = BitmapUtils.applyExifOrientation(bmp, exifOrientation);
                            if (bmp != null) {
                                File destFile = new File(fPath);
                                BitmapUtils.saveBitmap(bmp, destFile);
                                bmp.recycle();
                            }
                        }
                        ImgFileInfo fileInfo = buildImgFileInfo(fPath);
                        if (fileInfo != null) {
                            imgList.add(fileInfo);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (resultCode == RESULT_CANCELED && closeWndOnBack) {
                onBackPressed();
            }
        }
    }

    /**
     * Returns null for a null or empty path, and every caller skips null results.
     */
    private ImgFileInfo buildImgFileInfo(String fPath) {
        ImgFileInfo fileInfo = null;
        if (!TextUtils.isEmpty(fPath)) {
            fileInfo = new ImgFileInfo();
            fileInfo.fName = FileUtils.getFileName(fPath);
            fileInfo.fPath = fPath;
        }
        return fileInfo;
    }

    /**
     * Decodes the file and scales it to fit 595 by 842. A path ending in ".jpg" in any case, such
     * as "IMG.JPG", is compressed as JPEG; every other extension is compressed as PNG. If decoding
     * or scaling yields null, the result is null.
     */
    byte[] loadImageBytes(String fPath) {
        Bitmap bmp = BitmapFactory.decodeFile(fPath);
        bmp = BitmapUtils.scaleToFit(bmp, IMG_WIDTH, IMG_HEIGHT, true);
        byte[] bytes = null;
        if (bmp != null) {
            if (fPath.toLowerCase().endsWith(".jpg")) {
                bytes = BitmapUtils.compressToBytes(bmp, Bitmap.CompressFormat.JPEG, true);
            } else {
                bytes = BitmapUtils.compressToBytes(bmp, Bitmap.CompressFormat.PNG, true);
            }
        }
        return bytes;
    }

    /**
     * The position is resolved through the adapter. If no file is found there, no dialog appears.
     */
    final void showDeleteFileDialog(int position) {
        if (adapter != null) {
            ImgFileInfo fileInfo = adapter.getFile(position);
            if (fileInfo != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the dialog ends only through confirm or cancel.
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.desc_delete_current_file, fileInfo.fName));
                builder.setPositiveButton(R.string.confirm, new DeleteConfirmListener2(this, position));
                builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
                AlertDialog mDialog = builder.create();
                mDialog.show();
            }
        }
    }

    /**
     * The dialog is built once and reused on later calls, and show is skipped if it is already
     * visible. Exceptions from showing, for example after the window has gone, are swallowed.
     */
    final void showProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // A null number format hides the "x/y" text, leaving only the percentage.
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setTitle(getString(R.string.desc_please_uploaded_img));
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    final void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {}
    }

    void updateUploadProgress(long current, long total) {
        if (progressDialog != null) {
            // total must be positive. The multiply happens in long before the divide, so 512 of
            // 2048 gives 100*512/2048 = 25.
            int percentage = (int) (100 * current / total);
            progressDialog.setProgress(percentage);
        }
    }

    /**
     * The OSS client is built once and draws its credentials from OssCredentialProvider. The
     * token request's callback carries htmlContent and endTime forward.
     */
    final void uploadImages(String htmlContent, boolean endTime) {
        // The client is created only on the first call; later uploads reuse it and its credential
        // provider.
        if (ossClient == null) {
            ossClient = new OSSClient(getApplicationContext(), "https://oss-cn-hangzhou.aliyuncs.com", new OssCredentialProvider(this));
        }
        CommonApi.getOssToken(
                this,
                7,
                new OssUploadTokenCallback(this, htmlContent, endTime)
        );
    }

    final void uploadFileToOss(String fPath, boolean endTime) {
        // federationToken must already hold folder and bucketName here. The key combines the
        // token's folder with this instance's fixed file name.
        String fKey = federationToken.folder + "/" + pdfFileName;
        // The whole file is read into memory and sent as a byte array rather than streamed.
        byte[] bytes = BitmapUtils.readFileBytes(new File(fPath));
        PutObjectRequest request = new PutObjectRequest(federationToken.bucketName, fKey, bytes);
        request.setProgressCallback(new UploadProgressListener(this));
        // The put is asynchronous. The callback receives the local path, key and endTime, so the
        // follow-up step can use them.
        ossClient.asyncPutObject(request, new OssPutCallback(this, fPath, fKey, endTime));
    }

    void submitContract(String htmlContent, String fKey, String cid, boolean endTime) {
        // With no contractInfo, id 0 and an empty status are sent.
        showLoadingDialog(false);
        ContractApi.createContractFromHtml(
                this,
                contractInfo != null ? contractInfo.cid : 0L,
                contractInfo != null ? contractInfo.contractPersonStatus : "",
                htmlContent,
                cid,
                new ContractSubmitCallback(this, fKey, endTime, htmlContent)
        );
    }

    final void showLeaveDialog() {
        String[] cancelItem = getResources().getStringArray(R.array.contract_edit_leave);
        ListAlertDialog.ListDialogBuilder builder = new ListAlertDialog.ListDialogBuilder(this, 0)
                .setItems(cancelItem)
                .setGravity(Gravity.CENTER)
                .setCancelText(R.string.cancel)
                .setOnCancelListener(new LeaveDialogConfirmListener(this))
                .setItemSelectListener(new LeaveDialogCancelListener(this));
        new ListAlertDialog(builder).show();
    }

    /**
     * cid is not sent in the request; it only reaches DeleteContractCallback together with userId.
     */
    void deleteContract(long cid, long userId, String pdfUrl) {
        if (deleteCall == null) {
            showLoadingDialog(false);
            deleteCall = ContractApi.operateContract(
                    this,
                    "contract/v_1_0_0/contract/deleteContractForRelay",
                    userId,
                    pdfUrl,
                    null,
                    null,
                    new DeleteContractCallback(this, userId, cid)
            );
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the "take.photo" directory on every back path, including the ones reached through
        // onActivityResult and handleCallback.
        FileUtils.clearDirectory(this, "take.photo");
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // With at least one image, back shows the leave dialog and is consumed, so the activity
        // stays open. With an empty list, back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && imgList.size() > 0) {
            showLeaveDialog();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void handleCallback(int cmd, Object result) {
        switch (cmd) {
            // Each of these commands leaves through onBackPressed, so the photo directory is
            // cleared as well.
            case 1100:
            case 1104:
            case 1105:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
