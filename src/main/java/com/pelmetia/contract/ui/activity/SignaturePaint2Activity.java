/*
 * Lets the user make a signature either by drawing it or by photographing and cropping one, then
 * uploads it. In mode 0 the drawing view is shown. A finished crop in onActivityResult turns the
 * picture into photoView content and switches to mode 1, and clearSignature returns to mode 0.
 * submitSignature takes the bitmap for the current mode. uploadSignature requests an OSS token
 * with a callback that is given that bitmap. uploadToOss uses the token field and the shared OSS
 * client to put the image while a horizontal progress dialog is shown, and shareSignature then
 * saves the uploaded key on the server.
 */
package com.pelmetia.contract.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FederationToken;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.widgets.PhotoView;
import com.pelmetia.contract.widgets.SignatureView;
import app.account.AccountSession;
import app.base.BaseActivity;
import app.contact.api.CommonApi;
import app.contact.api.FileNameGenerator;
import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.ToastUtils;

import java.io.File;

/**
 * 手写签名
 */
public class SignaturePaint2Activity extends BaseActivity {

  /**
   * Created lazily by showProgress and set back to null by hideProgress, so updateProgress does
   * nothing once the dialog is gone.
   */
  private ProgressDialog progressDialog;

  SignatureView paintView;
  PhotoView photoView;

  private SeekBar contrastSeekBar;

  /**
   * While this is true, onKeyUp swallows the back key.
   */
  boolean busy;
  FederationToken token;

  private File cameraFile, cropFile;

  /**
   * The aspect ratio is used both by the crop request and by scaleToFit on the cropped image.
   */
  int aspectX;
  int aspectY;

  private OSS ossClient;

  private final String signFileName = "sign_paint.jpg";

  /**
   * 0 means the hand-drawn signature is active, and any other value means the cropped photo is.
   */
  private int mode = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_signature_paint2);
    initView();
    initData();
  }

  @Override
  protected void initView() {
    // Both views are created in code rather than found in the layout, and the global-layout
    // listener is given the container.
    paintView = new SignatureView(this);

    photoView = new PhotoView(this);
    RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayout);
    layout.getViewTreeObserver().addOnGlobalLayoutListener(new SignaturePaintLayoutListener(this, layout));

    // clickListener is set by a field initializer, so it already exists here even though it is
    // declared further down.
    findViewById(R.id.tv_back).setOnClickListener(clickListener);
    findViewById(R.id.tv_take).setOnClickListener(clickListener);
    findViewById(R.id.tv_use).setOnClickListener(clickListener);
    findViewById(R.id.tv_clear).setOnClickListener(clickListener);

    contrastSeekBar = (SeekBar) findViewById(R.id.seekbar_contrast);
    contrastSeekBar.setOnSeekBarChangeListener(new ContrastSeekBarListener(this));
  }

  @Override
  protected void initData() {
    updateModeView();
  }

  @Override
  protected void handleCallback(int taskId, Object result) {
  }

  /**
   * In draw mode only the strokes are wiped. In photo mode the photo is dropped and the screen
   * goes back to drawing.
   */
  final void clearSignature() {
    if (mode == 0) {
      paintView.clearSignature();
    } else {
      mode = 0;
      photoView.clear();
      updateModeView();
    }
  }

  private void updateModeView() {
    if (mode == 0) {
      photoView.setVisibility(View.GONE);
      contrastSeekBar.setVisibility(View.GONE);
      paintView.setVisibility(View.VISIBLE);
    } else {
      photoView.setVisibility(View.VISIBLE);
      contrastSeekBar.setVisibility(View.VISIBLE);
      paintView.setVisibility(View.GONE);
    }
  }

  /**
   * Returns true only when an upload was started. It returns false when there is no login or user
   * info, when the drawing is empty or the user is unauthorized in draw mode, or when the current
   * view yields no bitmap.
   */
  final boolean submitSignature() {
    boolean handled = false;
    if (checkLoginOrRedirect()) {
      final UserInfo userInfo = AccountSession.getInstance().loadUserInfo(this);
      if (null != userInfo) {
        if (mode == 0) {
          if (paintView.isEmpty()) {
            ToastUtils.showSnackbarResource(paintView, R.string.please_create_sign);
            return handled;
          }

          if (!userInfo.isAutherized()) {
            ToastUtils.showSnackbarResource(paintView, R.string.unauthorized_hint_please_apply);
            return handled;
          }

          Bitmap bitmap = paintView.getPaintBitmap();
          if (bitmap == null) {
            return handled;
          }

          uploadSignature(bitmap);
        } else {
          Bitmap bitmap = photoView.getBitmap();
          if (bitmap == null) {
            return handled;
          }

          uploadSignature(bitmap);
        }

        handled = true;
      }
    }

    return handled;
  }

  final void takePhoto() {
    // Without camera permission it only asks for it, under request code 110, and returns without
    // opening the camera.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
        ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      requestPermissionWithRationale(Manifest.permission.CAMERA, getString(R.string.permission_open_camera),
          110);
    } else {
      cameraFile = FileUtils.createFile(this, "temp.jpg");

      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // The camera writes the full-size picture to cameraFile instead of returning it in the
      // result.
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));

      startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }
  }

  private void cropImage(Uri source) {
    cropFile = FileUtils.createFile(this, "temp_crop.jpg");
    // If the temporary file can't be created, no crop is started and no crop result arrives.
    if (cropFile != null) {
      Intent intent = new Intent("com.android.camera.action.CROP");
      intent.setDataAndType(source, "image/*");
      intent.putExtra("crop", "true");// 可裁剪
      intent.putExtra("scale", true);
      intent.putExtra("scaleUpIfNeeded", true);
      // The cropped image is written to cropFile through EXTRA_OUTPUT rather than returned as
      // data.
      intent.putExtra("return-data", false);// 若为false则表示不返回数据
      intent.putExtra("aspectX", aspectX);
      intent.putExtra("aspectY", aspectY);
      intent.putExtra("noFaceDetection", true); // no face detection
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
      intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

      startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }
  }

  private static final int REQUEST_TAKE_PHOTO = 1;
  private static final int REQUEST_CROP_PHOTO = 5;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != Activity.RESULT_CANCELED) {
      if (requestCode == REQUEST_TAKE_PHOTO) {
        // cameraFile can be null here if the activity was recreated while the camera was open, so
        // it is rebuilt from the same file name.
        if (cameraFile == null) {
          cameraFile = FileUtils.createFile(this, "temp.jpg");
        }
        if (cameraFile != null) {
          cropImage(Uri.fromFile(cameraFile));
        }
      } else if (requestCode == REQUEST_CROP_PHOTO) {
        if (cropFile == null) {
          cropFile = FileUtils.createFile(this, "temp_crop.jpg");
        }
        if (cropFile != null) {
          // The crop is moved to the fixed signature file name. The delete afterwards has an
          // effect only if the rename left the crop file behind.
          final File imageFile = FileUtils.getFile(this, "take.photo", signFileName);
          if (imageFile != null) {
            cropFile.renameTo(imageFile);
            cropFile.delete();

            final String sourcePath = imageFile.getAbsolutePath();
            final BitmapUtils.ExifOrientation orientation = BitmapUtils.readExifOrientation(sourcePath);
            final Bitmap source;
            // Decodes directly when EXIF asks for no flip and no rotation. Otherwise the decoded
            // bitmap is rotated or mirrored first.
            if (!orientation.flipHorizontal && orientation.rotationDegrees <= 0) {
              source = BitmapFactory.decodeFile(sourcePath);
            } else {
              source = BitmapUtils.applyExifOrientation(BitmapFactory.decodeFile(sourcePath), orientation);
            }

            final Bitmap scaled = BitmapUtils.scaleToFit(source, aspectX, aspectY, true);
            if (scaled != null) {

              // The image goes through a JPEG round trip at quality 50 before whites are made
              // transparent, and the intermediate bitmap is recycled afterwards.
              byte[] bytes = BitmapUtils.compressToBytes(scaled, Bitmap.CompressFormat.JPEG, 50, true);
              if (bytes != null) {
                Bitmap tmpBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Bitmap bitmap = BitmapUtils.makeWhiteTransparent(tmpBitmap);

                tmpBitmap.recycle();

                if(bitmap != null) {
                  // Passes 128, the same value the contrast seek bar is set to below, so the
                  // slider starts at the value the image was shown with.
                  photoView.setImage(bitmap, 128);
                }
              }

              // Photo mode is entered whenever scaling succeeded, even if compression or the
              // white-to-transparent step produced no image.
              mode = 1;
              updateModeView();
              contrastSeekBar.setProgress(128);
            }
          }
        }
      }
    }
  }

  private void uploadSignature(final Bitmap bitmap) {
    showLoadingDialog(false);
    if (ossClient == null) {
      // Built once and then reused. Its credentials come from the token provider bound to this
      // activity.
      ossClient = new OSSClient(getApplicationContext(), "https://oss-cn-hangzhou.aliyuncs.com", new FederationTokenProvider3(this));
    }
    // A fresh OSS token is requested for every upload, and its callback is handed the bitmap to
    // send.
    CommonApi.getOssToken(this, 5, new FederationTokenCallback3(this, bitmap));
  }

  void uploadToOss(final Bitmap bitmap) {
    showProgress();
    byte[] data = BitmapUtils.compressToPngBytes(bitmap, false);

    // token must already be set. The key is the token's folder, a slash, a generated name and
    // .jpg, and the same bytes and key are passed to the upload callback.
    String objectName = token.folder + "/" + FileNameGenerator.generate(5) + ".jpg";
    PutObjectRequest put = new PutObjectRequest(token.bucketName,
        objectName, data);

    put.setProgressCallback(new UploadProgressCallback2(this));

    ossClient.asyncPutObject(put, new SignatureUploadCallback(this, data, objectName));
  }

  void shareSignature(byte[] png, String key) {
    // 上传服务器
    showLoadingDialog(false);
    CommonApi.uploadSealImage(this, key, "我的签名", new SealSaveCallback(this,
        key, png));
  }

  private void showProgress() {
    try {
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(this);
      }

      // The dialog is reused, so its progress and style are reset every time it is shown.
      progressDialog.setProgress(0);
      progressDialog.setMax(100);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setProgressNumberFormat(null);
    } catch (Exception e) {
    }
    progressDialog.setTitle(getString(R.string.desc_please_uploaded_img));
    progressDialog.show();
  }

  final void hideProgress() {
    try {
      if (progressDialog != null) {
        progressDialog.dismiss();
        progressDialog = null;
      }
    } catch (Exception e) {
    }
  }

  void updateProgress(long uploadedBytes, long totalBytes) {
    if (progressDialog != null) {
      // Multiplying before dividing keeps precision in long arithmetic: 2500 of 10000 bytes gives
      // 25, while dividing first would give 0.
      progressDialog.setProgress((int) (100 * uploadedBytes / totalBytes));
    }
  }

  private View.OnClickListener clickListener = new SignaturePaintClickListener(this);

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // While busy, returning false drops the back key release instead of passing it on.
    if (keyCode == KeyEvent.KEYCODE_BACK && busy) {
      return false;
    }

    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    photoView.clear();
  }
}
