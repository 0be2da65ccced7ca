/*
 * Lets the user supply front and back photos of an ID card, taken with the camera or picked from
 * the gallery, and stores their paths through PersonalCertStore. Tapping a card frame sets
 * captureSide and opens a source dialog. The chosen action reaches openCamera or openGallery,
 * possibly after a permission request, and the result returns in onActivityResult. There the image
 * is written to a per-side working file under "take.photo" via prepareCaptureFile,
 * orientation-corrected for camera shots, and shown by refreshPreview. Saving moves working files
 * into "pi.ca.img" before onBackPressed deletes working files, so the order of steps in
 * saveCardPhotos matters.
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

public class PersonalCACardIDActivity extends BaseActivity {

    /**
     * Each card frame holds the photo ImageView as child 0 and a placeholder view as child 1,
     * which is hidden once a photo exists; initData and refreshPreview both rely on that child
     * order.
     */
    FrameLayout frontCardLayout;
    FrameLayout backCardLayout;

    /**
     * Camera output target; its path survives activity recreation through onSaveInstanceState so
     * the camera result can still find it.
     */
    private File tempPhotoFile;
    /**
     * Working photos for the current session, set by prepareCaptureFile; onBackPressed deletes
     * them unless saveCardPhotos has already renamed them away.
     */
    private File frontPhotoFile;
    private File backPhotoFile;
    /**
     * Files stored earlier in PersonalCertStore and loaded in initData; they let saving succeed
     * for a side that was not retaken.
     */
    private File savedFrontFile;
    private File savedBackFile;
    /**
     * With disk and memory caching off, each display decodes the file again, so a retake written
     * under the same file name is shown as the new image.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(false).cacheInMemory(false).build();

    private final String tempFileName = "temp.jpg";
    private final String frontFileName = "epFrontImg.jpg";
    private final String backFileName = "epBackSideImg.jpg";

    int captureSide = 0; // 1: front side, 2: back side

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_person_idcard);
        // The activity can be recreated while the camera app is in front; restoring captureSide
        // and the temp path lets onActivityResult still find the shot and know which side it
        // belongs to.
        if (savedInstanceState != null) {
            captureSide = savedInstanceState.getInt("captureSide", 0);
            String tempPath = savedInstanceState.getString("tempPhotoFile");
            if (tempPath != null) {
                tempPhotoFile = new File(tempPath);
            }
        }

        initView();
        initData();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("captureSide", captureSide);
        if (tempPhotoFile != null) {
            outState.putString("tempPhotoFile", tempPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void handleCallback(int method, Object extra) {

    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_save).setOnClickListener(clickListener);
        frontCardLayout = (FrameLayout) findViewById(R.id.fl_idcard_front);
        frontCardLayout.setOnClickListener(clickListener);
        backCardLayout = (FrameLayout) findViewById(R.id.fl_idcard_backside);
        backCardLayout.setOnClickListener(clickListener);

        View frontExampleView = findViewById(R.id.iv_examples1);
        frontExampleView.getViewTreeObserver().addOnGlobalLayoutListener(new CardIdFrontLayoutListener(this, frontExampleView));
        View backsideExampleview = findViewById(R.id.iv_examples2);
        backsideExampleview.getViewTreeObserver().addOnGlobalLayoutListener(new CardIdBackLayoutListener(this, backsideExampleview));
    }

    @Override
    protected void initData() {
        String fileUri;

        // For each side, the stored path is displayed only if it names an existing non-empty file,
        // otherwise the placeholder stays visible; FILE.wrap turns the plain path into the
        // file-scheme URI ImageLoader loads from.
        String savedFrontFileUrl = PersonalCertStore.getFrontUrl(this);
        if (!TextUtils.isEmpty(savedFrontFileUrl)) {
            savedFrontFile = new File(savedFrontFileUrl);
        }
        if (hasSavedFrontPhoto()) {
            fileUri = ImageDownloader.Scheme.FILE.wrap(savedFrontFileUrl);
            ImageLoader.getInstance().displayImage(fileUri,
                    (ImageView) frontCardLayout.getChildAt(0), imageOptions);
            frontCardLayout.getChildAt(1).setVisibility(View.GONE);
        } else {
            frontCardLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }

        String savedBackFileUrl = PersonalCertStore.getBacksideUrl(this);
        if (!TextUtils.isEmpty(savedBackFileUrl)) {
            savedBackFile = new File(savedBackFileUrl);
        }
        if (hasSavedBackPhoto()) {
            fileUri = ImageDownloader.Scheme.FILE.wrap(savedBackFileUrl);
            ImageLoader.getInstance().displayImage(fileUri,
                    (ImageView) backCardLayout.getChildAt(0), imageOptions);
            backCardLayout.getChildAt(1).setVisibility(View.GONE);
        } else {
            backCardLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each side needs either a new working photo or a previously saved one, checked front first,
     * so a missing front is reported before a missing back. New photos are renamed to fixed names
     * in "pi.ca.img", and both target paths are stored even for a side that was not retaken.
     */
    final void saveCardPhotos() {
        boolean hasFrontPhotoSaved = hasSavedFrontPhoto();
        boolean hasFrontPhoto = hasFrontPhoto();
        if (!hasFrontPhotoSaved && !hasFrontPhoto) {
            ToastUtils.showSnackbarResource(frontCardLayout, R.string.desc_please_uploaded_idcard_front);
            return;
        }

        boolean hasBackPhotoSaved = hasSavedBackPhoto();
        boolean hasBackPhoto = hasBackPhoto();
        if (!hasBackPhotoSaved && !hasBackPhoto) {
            ToastUtils.showSnackbarResource(frontCardLayout, R.string.desc_please_uploaded_idcard_back);
            return;
        }

        File prefFrontFile = FileUtils.getFile(this, "pi.ca.img", frontFileName);
        File prefBackFile = FileUtils.getFile(this, "pi.ca.img", backFileName);

        // The renames must come before onBackPressed, which deletes frontPhotoFile and
        // backPhotoFile and clears "take.photo"; after renameTo the File objects still hold the
        // old paths, so those deletes no longer reach the moved photos.
        if (hasFrontPhoto) {
            frontPhotoFile.renameTo(prefFrontFile);
        }
        if (hasBackPhoto) {
            backPhotoFile.renameTo(prefBackFile);
        }

        PersonalCertStore.saveImages(this, prefFrontFile.getAbsolutePath(), prefBackFile.getAbsolutePath());
        // Used both to clean up working files and to close the screen.
        onBackPressed();
    }

    /**
     * The item array depends on whether the current side already has a working photo; the chosen
     * item is passed to CardIdItemSelectListener.
     */
    final void showPhotoSourceDialog() {
        String[] selectItem = hasCurrentSidePhoto() ? getResources().getStringArray(R.array.update_head_select2) :
                getResources().getStringArray(R.array.update_head_select);

        ListAlertDialog.ListDialogBuilder builder = new ListAlertDialog.ListDialogBuilder(this, 0)
                .setTitle(R.string.upload_idcard_photo).setItems(selectItem)
                .setItemSelectListener(new CardIdItemSelectListener(this));
        ListAlertDialog dialog = new ListAlertDialog(builder);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancellation puts captureSide back to 0, the no-side state, until the next frame tap
        // sets it again.
        if (resultCode == RESULT_CANCELED) {
            captureSide = 0;
            return;
        }

        // Request code 1 is the camera launched by openCamera: temp.jpg is renamed to the side's
        // working file, e.g. captureSide 2 gives epBackSideImg.jpg under "take.photo".
        if (requestCode == 1) {
            if (tempPhotoFile == null) {
                return;
            }

            File capturedPhotoFile = prepareCaptureFile();
            if (capturedPhotoFile != null) {
                tempPhotoFile.renameTo(capturedPhotoFile);

                String photoPath = capturedPhotoFile.getAbsolutePath();
                BitmapUtils.ExifOrientation exifOrientation = BitmapUtils.readExifOrientation(photoPath);
                // The image is decoded and rewritten only when EXIF reports a flip or a rotation
                // above 0 degrees, e.g. a 90-degree shot; an upright photo keeps its file as the
                // camera wrote it.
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
        } else if (requestCode == 3) {
            Uri photoUri = data.getData();
            if (photoUri == null) {
                return;
            }

            String filePath = FileUtils.getFilePath(this, photoUri);

            File providerFile = new File(filePath);
            // A zero-length file ends handling with no preview change.
            if (providerFile == null || providerFile.length() <= 0) {
                return;
            }

            FileUtils.copyFile(providerFile, prepareCaptureFile());
            refreshPreview();

        } else if (requestCode == 4) {
            if (data.getData() == null) {
                return;
            }

            String path = FileUtils.getFilePath(this, data.getData());
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File picFile = new File(path);
            if (picFile == null || picFile.length() <= 0) {
                return;
            }

            FileUtils.copyFile(picFile, prepareCaptureFile());
            refreshPreview();
        }
    }

    /**
     * Picks the working file for captureSide and records it in frontPhotoFile or backPhotoFile as
     * a side effect. Returns null when captureSide is 0 or FileUtils.getFile returns null, and
     * then the stored reference is left unchanged.
     */
    private File prepareCaptureFile() {
        File capturedPhotoFile = null;

        if (captureSide == 1) {
            capturedPhotoFile = FileUtils.getFile(this, "take.photo", frontFileName);
            if (capturedPhotoFile != null) {
                frontPhotoFile = capturedPhotoFile;
            }
        } else if (captureSide == 2) {
            capturedPhotoFile = FileUtils.getFile(this, "take.photo", backFileName);
            if (capturedPhotoFile != null) {
                backPhotoFile = capturedPhotoFile;
            }
        }

        return capturedPhotoFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 110 and 101 match those passed to requestPermissionWithRationale in openCamera and
        // openGallery; a grant retries the same action, a denial shows a snackbar.
        switch (requestCode) {
            case 110: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.showSnackbarResource(frontCardLayout, R.string.desc_check_application_for_photo);
                }
                break;
            }
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    ToastUtils.showSnackbarResource(frontCardLayout, R.string.permission_read_storage_rationale);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    final void openCamera() {
        // The runtime permission check runs only from Jelly Bean on; on older versions the camera
        // starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            requestPermissionWithRationale(Manifest.permission.CAMERA,
                    getString(R.string.permission_open_camera),
                    110);
        } else {
            // temp.jpg is recreated for each shot and passed as EXTRA_OUTPUT, so the camera writes
            // the full image to that file instead of returning it in the result Intent.
            tempPhotoFile = FileUtils.createFile(this, tempFileName);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
            startActivityForResult(intent, 1);
        }
    }

    final void openGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_read_storage_rationale),
                    101);
        } else {

            // Only JPEG content is offered, and CATEGORY_OPENABLE limits the picker to items that
            // can be opened as a stream.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");

            // The request code selects which branch of onActivityResult handles the pick.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                startActivityForResult(intent, 3);
            } else {
                startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * Updates only the frame for captureSide. The old bitmap is recycled before the new file is
     * loaded into the same ImageView, and the placeholder is hidden exactly when the working photo
     * is a non-empty file.
     */
    private void refreshPreview() {
        final boolean hasFrontPhoto = hasFrontPhoto();
        final boolean hasBackPhoto = hasBackPhoto();

        if (captureSide == 1) {
            // 正面
            if (hasFrontPhoto) {
                ImageView idCardIV = currentImageView();
                // recycle reused bitmap
                BitmapUtils.recycleImageViewBitmap(idCardIV);
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(frontPhotoFile.toString()),
                        idCardIV, imageOptions);
            }

            frontCardLayout.getChildAt(1).setVisibility(hasFrontPhoto ? View.GONE : View.VISIBLE);
        } else if (captureSide == 2) {
            // 反面
            if (hasBackPhoto) {
                ImageView idCardIV = currentImageView();
                // recycle reused bitmap
                BitmapUtils.recycleImageViewBitmap(idCardIV);
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(backPhotoFile.toString()),
                        idCardIV, imageOptions);
            }
            backCardLayout.getChildAt(1).setVisibility(hasBackPhoto ? View.GONE : View.VISIBLE);
        }
    }

    private boolean hasCurrentSidePhoto() {
        if (captureSide == 1) {
            return hasFrontPhoto();
        } else if (captureSide == 2) {
            return hasBackPhoto();
        }
        return false;
    }

    /**
     * A photo counts only if the reference is set, names a regular file and has more than zero
     * bytes, so an empty camera output file counts as absent.
     */
    private boolean hasFrontPhoto() {
        return frontPhotoFile != null && frontPhotoFile.isFile() && frontPhotoFile.length() > 0;
    }

    private boolean hasBackPhoto() {
        return backPhotoFile != null && backPhotoFile.isFile() && backPhotoFile.length() > 0;
    }

    private boolean hasSavedFrontPhoto() {
        return savedFrontFile != null && savedFrontFile.isFile() && savedFrontFile.length() > 0;
    }

    private boolean hasSavedBackPhoto() {
        return savedBackFile != null && savedBackFile.isFile() && savedBackFile.length() > 0;
    }

    final ImageView currentImageView() {
        return captureSide == 1 ? (ImageView) frontCardLayout.getChildAt(
                0) : captureSide == 2 ? (ImageView) backCardLayout.getChildAt(0) : null;
    }

    /**
     * File-scheme URI of the current side's working photo, or null while captureSide is 0.
     */
    final String currentImagePath() {
        return captureSide == 1 ? ImageDownloader.Scheme.FILE.wrap(frontPhotoFile.toString()) :
                captureSide == 2 ? ImageDownloader.Scheme.FILE.wrap(backPhotoFile.toString()) : null;
    }

    /**
     * Frame taps set captureSide before opening the dialog, so everything started from the dialog
     * works on that side.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fl_idcard_front: {
                    captureSide = 1;
                    showPhotoSourceDialog();
                    break;
                }
                case R.id.fl_idcard_backside: {
                    captureSide = 2;
                    showPhotoSourceDialog();
                    break;
                }
                case R.id.tv_cancel:
                    onBackPressed();
                    break;
                case R.id.tv_save:
                    saveCardPhotos();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs on every exit, whether by cancel, back or save, removing this session's working files
     * and the "take.photo" contents.
     */
    @Override
    public void onBackPressed() {
        // clean temp file
        if (frontPhotoFile != null) {
            frontPhotoFile.delete();
        }
        if (backPhotoFile != null) {
            backPhotoFile.delete();
        }
        if (tempPhotoFile != null) {
            tempPhotoFile.delete();
        }
        FileUtils.clearDirectory(this, "take.photo");

        super.onBackPressed();
    }
}
