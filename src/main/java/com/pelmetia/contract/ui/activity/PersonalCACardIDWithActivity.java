/*
 * Collects one ID-card photo, taken with the camera, and stores its path through
 * PersonalCertStore. Tapping the frame opens a source dialog, and openCamera may first go through
 * a permission request. onActivityResult moves the shot into the working file from
 * prepareCaptureFile, corrects EXIF orientation and calls refreshPreview, which also toggles the
 * save button. savePhoto moves the working file into "pi.ca.img" and records that path before
 * leaving.
 */
package com.pelmetia.contract.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import app.account.PersonalCertStore;
import app.base.BaseActivity;
import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.ListAlertDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

public class PersonalCACardIDWithActivity extends BaseActivity {

    private TextView saveButton;

    /**
     * Child 0 is the photo ImageView and child 1 the placeholder hidden once a photo exists.
     */
    FrameLayout frontCardLayout;

    private File tempCaptureFile;
    /**
     * Working photo for this session, set by prepareCaptureFile; locals of the same name in
     * prepareCaptureFile and onActivityResult shadow this field.
     */
    File capturedPhotoFile;
    /**
     * Photo stored earlier in PersonalCertStore, which lets saving succeed without a new shot.
     */
    private File savedPhotoFile;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(false).cacheInMemory(false).build();

    private final String tempFileName = "temp.jpg";
    private final String photoFileName = "pCardIDWithImg.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certificate_person_idcard_with);

        initView();
        initData();
    }

    @Override
    protected void handleCallback(int method, Object extra) {

    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        saveButton = (TextView) findViewById(R.id.tv_save);
        saveButton.setOnClickListener(clickListener);

        frontCardLayout = (FrameLayout) findViewById(R.id.fl_idcard_front);
        frontCardLayout.setOnClickListener(clickListener);

        View frontExampleView = findViewById(R.id.iv_examples1);
        frontExampleView.getViewTreeObserver().addOnGlobalLayoutListener(new CardIdWithLayoutListener(this, frontExampleView));
    }

    @Override
    protected void initData() {
        String fileUri;
        String savedWithIdcardFileUrl = PersonalCertStore.getWithIdcardUrl(this);
        if (!TextUtils.isEmpty(savedWithIdcardFileUrl)) {
            savedPhotoFile = new File(savedWithIdcardFileUrl);
        }
        if (hasSavedPhoto()) {
            fileUri = ImageDownloader.Scheme.FILE.wrap(savedWithIdcardFileUrl);
            ImageLoader.getInstance().displayImage(fileUri,
                    (ImageView) frontCardLayout.getChildAt(0), imageOptions);
            frontCardLayout.getChildAt(1).setVisibility(View.GONE);
        } else {
            frontCardLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saving needs a new or previously stored photo. Only a new one is renamed, and either way the
     * fixed path in "pi.ca.img" is what gets stored.
     */
    final void savePhoto() {
        boolean hasSavedPhoto = hasSavedPhoto();
        boolean hasPhoto = hasCapturedPhoto();
        if (!hasPhoto && !hasSavedPhoto) {
            ToastUtils.showSnackbarResource(frontCardLayout, R.string.descplease__uploaded_idcard_with);
            return;
        }

        File prefPhotoFile = FileUtils.getFile(this, "pi.ca.img", photoFileName);
        if (hasPhoto) {
            capturedPhotoFile.renameTo(prefPhotoFile);
        }

        PersonalCertStore.saveWithIdcardUrl(this, prefPhotoFile.getAbsolutePath());

        onBackPressed();
    }

    final void showPhotoSourceDialog() {
        // The item array depends on whether a working photo exists; the selection goes to
        // CardIdWithItemSelectListener.
        String[] selectItem = hasCapturedPhoto() ? getResources().getStringArray(R.array.update_head_select5) :
                getResources().getStringArray(R.array.update_head_select4);

        ListAlertDialog.ListDialogBuilder builder = new ListAlertDialog.ListDialogBuilder(this, 0)
                .setTitle(R.string.upload_idcard_photo).setItems(selectItem)
                .setItemSelectListener(new CardIdWithItemSelectListener(this));
        ListAlertDialog dialog = new ListAlertDialog(builder);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only camera results with request code 1 are handled; cancellations and other codes
        // change nothing.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        if (requestCode == 1) {
            // No saved-state restore exists here, so tempCaptureFile can be null after recreation;
            // it is then rebuilt from tempFileName via FileUtils.createFile so the rename below
            // has a non-null source.
            if (tempCaptureFile == null) {
                tempCaptureFile = FileUtils.createFile(this, tempFileName);
            }

            File capturedPhotoFile = prepareCaptureFile();
            if (capturedPhotoFile != null) {
                tempCaptureFile.renameTo(capturedPhotoFile);

                String photoPath = capturedPhotoFile.getAbsolutePath();
                BitmapUtils.ExifOrientation exifOrientation = BitmapUtils.readExifOrientation(photoPath);
                // The file is rewritten only for a flip or a rotation above 0 degrees, e.g. a
                // 90-degree shot; upright photos stay as written.
                if (exifOrientation.flipHorizontal || exifOrientation.rotationDegrees > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    bitmap = BitmapUtils.applyExifOrientation(bitmap, exifOrientation);
                    if (bitmap != null) {
                        BitmapUtils.saveBitmap(bitmap, capturedPhotoFile);
                        bitmap.recycle();
                    }
                }
                refreshPreview();
            }
        }
    }

    /**
     * Every shot targets the same pCardIDWithImg.jpg under "take.photo"; the field is updated only
     * when getFile returns non-null.
     */
    private File prepareCaptureFile() {
        File capturedPhotoFile = FileUtils.getFile(this, "take.photo", photoFileName);
        if (capturedPhotoFile != null) {
            this.capturedPhotoFile = capturedPhotoFile;
        }
        return capturedPhotoFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 110 matches openCamera's permission request; a grant retries openCamera, a denial
        // shows a snackbar.
        switch (requestCode) {
            case 110: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.showSnackbarResource(frontCardLayout, R.string.desc_check_application_for_photo);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    final void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            requestPermissionWithRationale(Manifest.permission.CAMERA,
                    getString(R.string.permission_open_camera),
                    110);
        } else {
            // temp.jpg is recreated per shot and passed as EXTRA_OUTPUT so the camera writes the
            // image to that file.
            tempCaptureFile = FileUtils.createFile(this, tempFileName);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempCaptureFile));
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Recycles the old bitmap before reloading the same ImageView. Placeholder and save button
     * both follow hasCapturedPhoto, so after a shot saving is enabled only while a non-empty
     * working photo exists.
     */
    private void refreshPreview() {
        final boolean hasPhoto = hasCapturedPhoto();

        if (hasPhoto) {
            ImageView idCardIV = (ImageView) frontCardLayout.getChildAt(0);
            // recycle reused bitmap
            BitmapUtils.recycleImageViewBitmap(idCardIV);
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(capturedPhotoFile.toString()),
                    idCardIV, imageOptions);
        }

        frontCardLayout.getChildAt(1).setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
        saveButton.setEnabled(hasPhoto);

    }

    /**
     * True only for a set reference to a regular file with more than zero bytes.
     */
    private boolean hasCapturedPhoto() {
        return capturedPhotoFile != null && capturedPhotoFile.isFile() && capturedPhotoFile.length() > 0;
    }

    private boolean hasSavedPhoto() {
        return savedPhotoFile != null && savedPhotoFile.isFile() && savedPhotoFile.length() > 0;
    }

    /**
     * The cancel button leaves through onBackPressed without storing anything.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fl_idcard_front: {
                    showPhotoSourceDialog();
                    break;
                }
                case R.id.tv_cancel:
                    onBackPressed();
                    break;
                case R.id.tv_save:
                    savePhoto();
                    break;
                default:
                    break;
            }
        }
    };


}
