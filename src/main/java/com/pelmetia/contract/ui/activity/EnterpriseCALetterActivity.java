/*
 * Edits the one certified letter photo for a record and shows whether the convention text is
 * selected, which drives the save button's selected state. On start, the stored letter path is
 * loaded and shown, and the agreement text is built with its link turned into a ProtocolSpan.
 * Camera and gallery results all go to one pending file in "take.photo" through createPhotoFile
 * and are then shown by refreshPhotoView. Save needs either a stored or a pending photo. It moves
 * a pending photo to its final name, records the path, and leaves through onBackPressed, which
 * deletes the working files.
 */
package com.pelmetia.contract.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.ListAlertDialog;

import java.io.File;

import app.account.EnterpriseCertStore;
import app.base.BaseActivity;
import contract.sign.ProtocolSpan;
import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.EventBus;
import app.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Edits the single certified letter photo for the record whose id is stored under EventBus key
 * 16, along with the convention-acceptance text that drives the save button state.
 */
public class EnterpriseCALetterActivity extends BaseActivity {

    TextView saveText;
    FrameLayout frontCardLayout;
    TextView protocolText;

    private long recordId;

    private File tempPhotoFile;
    /**
     * The new, unsaved letter photo, set by createPhotoFile. It is package-visible, unlike the
     * other file fields.
     */
    File pendingPhotoFile;
    /**
     * The letter file already stored for the record. When no new photo is picked, save keeps this
     * file.
     */
    private File existingLetterFile;

    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(false).cacheInMemory(false)
            .build();

    private final String tempFileName = "temp.jpg";
    /**
     * On save this gains a record prefix. For example, record 7 gives "7_epLetterImg.jpg".
     */
    private final String letterFileName = "epLetterImg.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordId = (Long) EventBus.get(16, Long.valueOf(-1L));
        // A -1 id means no record to edit. The screen closes without inflating the layout.
        if (-1 == recordId) {
            onBackPressed();
        } else {
            setContentView(R.layout.activity_enterprise_ca_certified_letter);
            initView();
            initData();
        }
    }

    @Override
    protected void handleCallback(int status, Object object) {
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        saveText = (TextView) findViewById(R.id.tv_save);
        saveText.setOnClickListener(clickListener);
        frontCardLayout = (FrameLayout) findViewById(R.id.fl_idcard_front);
        frontCardLayout.setOnClickListener(clickListener);
        View view = findViewById(R.id.iv_examples1);
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new LetterLayoutListener(this, view));
        // The example image also routes clicks through the shared listener.
        view.setOnClickListener(clickListener);
        protocolText = (TextView) findViewById(R.id.tv_reader_protocol);
        protocolText.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {

        // An empty URL leaves existingLetterFile null, so the placeholder shows.
        String letterUrl = EnterpriseCertStore.getLetterUrl(this, recordId);
        if(!TextUtils.isEmpty(letterUrl)) {
            existingLetterFile = new File(letterUrl);
        }

        if(this.hasExistingPhoto()) {
            String uri = ImageDownloader.Scheme.FILE.wrap(letterUrl);
            ImageLoader.getInstance().displayImage(uri, (ImageView) frontCardLayout.getChildAt(0), displayOptions);
            frontCardLayout.getChildAt(1).setVisibility(View.GONE);
        }
        else {
            frontCardLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }

        // initProtocolText marks the text selected before syncSaveState copies that state. The
        // save button therefore starts selected.
        initProtocolText();

        syncSaveState();
    }

    /**
     * Replaces the links of the protocol text with clickable protocol spans
     */
    private void initProtocolText() {

        // The anchor's href is a literal label, not a web address. It is later handed to
        // ProtocolSpan as its url.
        String content = getString(R.string.have_read) + "<a style=\"text-decoration:none;\" href='《优签公约》'>" + getString(R.string.usign_convention) + " </a>";
        protocolText.setText(Html.fromHtml("" + content));
        // Setting a movement method turns the TextView's text into a Spannable, which makes the
        // cast below possible.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = protocolText.getText();
        int length = text.length();
        Spannable sp = (Spannable) protocolText.getText();
        URLSpan[] urlSpans = sp.getSpans(0, length, URLSpan.class);
        // The copy drops every span, including the URLSpan and any HTML styling. Only the
        // ProtocolSpans added next remain.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.clearSpans();
        for (URLSpan span : urlSpans) {
            String url = span.getURL();
            // Link ranges are read from sp because ssb's spans were cleared. EXCLUSIVE_EXCLUSIVE
            // keeps text added at the edges outside the span.
            ssb.setSpan(new ProtocolSpan(url, this, true), sp.getSpanStart(span), sp.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        protocolText.setText(ssb);
        // Removes the colored background a tapped link would otherwise get.
        protocolText.setHighlightColor(Color.TRANSPARENT);
        protocolText.setSelected(true);
    }

    /**
     * Copies the protocol text's selected state onto the save button.
     */
    final void syncSaveState() {
        saveText.setSelected(protocolText.isSelected());
    }

    final void saveData() {
        boolean hasExisting = this.hasExistingPhoto();
        boolean hasPending = this.hasPendingPhoto();
        // For example, with no stored letter and no pick, only the prompt shows and the screen
        // stays open.
        if(!hasExisting && !hasPending) {
            ToastUtils.showSnackbarResource(frontCardLayout, R.string.desc_upload_certified_letter);
        }
        else {
            // A new photo is stored in "ep.ca.img" under a name tied to this record; otherwise the
            // previously stored file is kept.
            File letterFile = hasPending
                    ? FileUtils.getFile(this, "ep.ca.img", recordId + "_" + letterFileName)
                    : existingLetterFile;
            // Without a pending photo, the stored path is saved again unchanged.
            if(hasPending) {
                pendingPhotoFile.renameTo(letterFile);
            }

            EnterpriseCertStore.saveLetterUrl(this, recordId, letterFile.getAbsolutePath());

            // Runs after the rename, so the cleanup can no longer reach the moved file.
            onBackPressed();
        }
    }

    /**
     * 显示弹窗
     */
    final void showPickDialog() {
        String items[] = null;
        // A different item list is shown once a new photo exists.
        if (hasPendingPhoto()) {
            items = getResources().getStringArray(R.array.update_head_select2);
        } else {
            items = getResources().getStringArray(R.array.update_head_select);
        }

        ListAlertDialog.ListDialogBuilder builder = new ListAlertDialog.ListDialogBuilder(
                this, 0)
                .setTitle(R.string.upload_idcard_photo)
                .setItems(items)
                .setItemSelectListener(new LetterItemSelectListener(this));

        ListAlertDialog dialog = new ListAlertDialog(builder);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel changes nothing, so a photo picked earlier stays pending.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        if (requestCode == 1) {

            // If the field is null, the "temp.jpg" file is obtained again before renaming.
            if (tempPhotoFile == null) {
                tempPhotoFile = FileUtils.createFile(this, tempFileName);
            }
            if (tempPhotoFile != null) {
                File photoFile = createPhotoFile();

                if (photoFile != null) {
                    //rename to real photo name
                    tempPhotoFile.renameTo(photoFile);

                    String imgPath = photoFile.getAbsolutePath();
                    BitmapUtils.ExifOrientation exifOrientation = BitmapUtils.readExifOrientation(imgPath);
                    // The photo is decoded and re-encoded only when EXIF asks for a flip or
                    // rotation. The result overwrites the pending file.
                    if (exifOrientation.flipHorizontal
                            || exifOrientation.rotationDegrees > 0) {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                        bitmap = BitmapUtils.applyExifOrientation(bitmap, exifOrientation);
                        if(null != bitmap) {
                            BitmapUtils.saveBitmap(bitmap, photoFile);
                            // Frees the bitmap's memory once it has been written.
                            bitmap.recycle();
                        }
                    }

                    refreshPhotoView();
                }
            }

        } else if (requestCode == 3) {
            // Request 3 comes from the picker on KitKat and later. The source is copied, so the
            // user's file is never moved or deleted.
            if (data.getData() != null) {

                String filePath = FileUtils.getFilePath(this, data.getData());
                File photoFile = new File(filePath);

                if (null != photoFile && photoFile.length() > 0) {
                    photoFile = createPhotoFile();
                    FileUtils.copyFile(new File(filePath), photoFile);
                    refreshPhotoView();
                }
            }
        } else if (requestCode == 4) {

            // Request 4 comes from the picker before KitKat and is handled the same way.
            if (data.getData() != null) {
                Uri uri = data.getData();
                String filePath = FileUtils.getFilePath(this, uri);
                File photoFile = new File(filePath);

                if (null != photoFile && photoFile.length() > 0) {
                    photoFile = createPhotoFile();
                    FileUtils.copyFile(new File(filePath), photoFile);
                    refreshPhotoView();
                }
            }
        }
    }

    /**
     * Every pick reuses this one path in "take.photo" and makes it the pending photo.
     */
    private File createPhotoFile() {
        File file = FileUtils.getFile(this, "take.photo", letterFileName);
        if (null != file) {
            pendingPhotoFile = file;
        }

        return file;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        // Codes 110 and 101 match openCamera and openGallery. On a grant, the open call is
        // repeated.
        switch (requestCode) {
            case 110:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.showSnackbarResource(frontCardLayout, R.string.desc_check_application_for_photo);
                }
                break;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    ToastUtils.showSnackbarResource(frontCardLayout, R.string.permission_read_storage_rationale);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    final void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String rationale = getString(R.string.permission_open_camera);
            requestPermissionWithRationale(Manifest.permission.CAMERA,
                    rationale, 110);
        } else {
            // The "output" extra makes the camera write the full image into the temp file, which
            // is read under request 1.
            tempPhotoFile = FileUtils.createFile(this, tempFileName);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", Uri.fromFile(tempPhotoFile));
            startActivityForResult(intent, 1);
        }
    }

    final void openGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String rationale = getString(R.string.permission_read_storage_rationale);
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                    rationale, 101);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");
            // The request code records which picker was used, and onActivityResult branches on it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                startActivityForResult(intent, 3);
            } else {
                startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * Update photo on the screen
     */
    private void refreshPhotoView() {
        // The new photo loads into the frame after the old bitmap is released. The placeholder
        // shows whenever no non-empty pending photo exists, even if a stored letter is displayed.
        boolean hasPhoto = this.hasPendingPhoto();
        if (hasPhoto) {
            ImageView photoView = (ImageView)frontCardLayout.getChildAt(0);
            BitmapUtils.recycleImageViewBitmap(photoView);
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(
                    pendingPhotoFile.toString()), photoView, displayOptions);
        }

        frontCardLayout.getChildAt(1).setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
    }

    private boolean hasPendingPhoto() {
        // Requires a regular file with more than 0 bytes, so an empty or failed write does not
        // count.
        return pendingPhotoFile != null
                && pendingPhotoFile.isFile()
                && pendingPhotoFile.length() > 0;
    }

    private boolean hasExistingPhoto() {
        return existingLetterFile != null
                && existingLetterFile.isFile()
                && existingLetterFile.length() > 0;
    }

    @Override
    public void onBackPressed() {
        // Runs on cancel and after save. After save the pending file has already moved, so only
        // the working folder's leftovers go.
        if (null != pendingPhotoFile) {
            pendingPhotoFile.delete();
        }

        if (null != tempPhotoFile) {
            tempPhotoFile.delete();
        }

        FileUtils.clearDirectory(this, "take.photo");
        super.onBackPressed();
    }

    /**
     * Created during construction, before initView attaches it to views.
     */
    private View.OnClickListener clickListener = new LetterClickListener(this);
}
