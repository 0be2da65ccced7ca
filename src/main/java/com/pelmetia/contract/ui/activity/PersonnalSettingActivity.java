/*
 * Shows the signed-in user's stored profile (phone, email, certification status, name, and either
 * an avatar image or an initials badge) and lets the user replace the avatar. The avatar path goes
 * from a choice dialog to the camera (request 1) or gallery (request 4), then through a square
 * crop (request 5). The result becomes head_img.jpg in the take.photo directory, and
 * uploadHeadImage then requests an OSS token. photoFile, cropFile, uploadCall, federationToken and
 * ossClient carry state between these asynchronous steps. onResume and handleCallback reread the
 * stored UserInfo so that changes made on other screens appear here.
 */
package com.pelmetia.contract.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FederationToken;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.widgets.ListAlertDialog;

import java.io.File;

import retrofit2.Call;

import app.account.AccountSession;
import app.base.BaseActivity;
import app.chat.ContractAdapter;
import app.contact.api.CommonApi;
import app.contact.api.FileNameGenerator;
import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

/*
 * 设置个人信息
 */
public class PersonnalSettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_head_img)
	ImageView ivHeadImg;
	@Bind(R.id.ll_head_img)
	LinearLayout llHeadImg;
	@Bind(R.id.tv_setting_emil)
	TextView tvEmil;
	@Bind(R.id.rl_emil)
	RelativeLayout rlEmil;

	@Bind(R.id.tv_authentication)
	TextView tvAuthentication;
	@Bind(R.id.rl_authentication)
	RelativeLayout rlAuthentication;
	@Bind(R.id.tv_phone)
	TextView tvPhone;
	@Bind(R.id.rl_phone)
	RelativeLayout rlPhone;
	@Bind(R.id.tv_name)
	TextView tvName;
	@Bind(R.id.tv_portrait_name)
	TextView tvPortraitName;
	@Bind(R.id.ll_portrait_name)
	LinearLayout llPortraitName;

	private final String tempPhotoName = "temp.jpg";
    private final String tempCropName = "temp_crop.jpg";
    /**
     * Kept across the hand-off to the camera or crop screen. If they are null when the result
     * arrives, onActivityResult calls createFile again with the same name before using them.
     */
    File photoFile, cropFile;
    /**
     * Final name of the cropped avatar inside take.photo, a directory that initData and
     * onBackPressed clear.
     */
    private final String headImageName = "head_img.jpg";

    /**
     * ButterKnife.bind must come before initView and bindClickListeners, because both dereference
     * bound view fields that are null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnal_setting);
        ButterKnife.bind(this);
        initView();
        initData();
        bindClickListeners();
    }

    @Override
    protected void initView() {
        BitmapUtils.setBackgroundCompat(tvPortraitName, new ShapeDrawable(new OvalShape()));
    }

    /**
     * Each row and its value text share this listener, and onClick switches on the view id, so a
     * pair leads to the same action. tvName, llHeadImg and llPortraitName get no listener.
     */
    private void bindClickListeners() {
		tvPortraitName.setOnClickListener(this);
        ivHeadImg.setOnClickListener(this);
        tvEmil.setOnClickListener(this);
        rlEmil.setOnClickListener(this);

        tvAuthentication.setOnClickListener(this);
        rlAuthentication.setOnClickListener(this);

        tvPhone.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
    }

    /**
     * Without CAMERA permission on API 16 or later, it only asks for it (request 110) and does not
     * open the camera. Otherwise the camera writes the full-size photo to temp.jpg through
     * EXTRA_OUTPUT, and the result arrives as request 1.
     */
    final void takePhoto() {
        /**
         * 判断当前版本是否有该权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.CAMERA, getString(R.string.permission_open_camera),
                    110);
        } else {
            this.photoFile = FileUtils.createFile(this, "temp.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Uses the same permission gate for READ_EXTERNAL_STORAGE (request 101). Otherwise it opens
     * the image picker, whose chosen item comes back as the data URI of request 4.
     */
    final void pickImage() {
        /**
         * 判断当前版本是否有该权限
         */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_read_storage_rationale),
                    101);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 4);
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop, written as JPEG to temp_crop.jpg instead of
     * returned in the intent, and delivered as request 5. If createFile returns null, nothing is
     * started and the avatar change ends silently.
     */
    private void cropImage(Uri uri) {
        this.cropFile = FileUtils.createFile(this, "temp_crop.jpg");
        if (cropFile != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 5);
        }
    }

    /**
     * Clearing take.photo first removes any head_img.jpg left from an earlier visit. The stored
     * head path is then shown at once, and onResume repeats it as part of the full refresh.
     */
    @Override
    protected void initData() {
        FileUtils.clearDirectory(this, "take.photo");
		UserInfo userInfo = AccountSession.getInstance().loadUserInfo(this);
		if (userInfo != null) {
            ImageLoader.getInstance().displayImage(userInfo.getHeadPath(),
                    ivHeadImg, AccountSession.photoOptions);
        }
    }

    private void showHeadSelectDialog() {
        ListAlertDialog.ListDialogBuilder builder = new ListAlertDialog.ListDialogBuilder(this, 0)
                .setTitle(R.string.my_head).setItems(R.array.update_head_select)
                .setItemSelectListener(new SettingOptionListener(this));
        ListAlertDialog dialog = new ListAlertDialog(builder);
        dialog.show();
    }

    /**
     * Request 20 is the certification screen opened from onClick, and result 999 from it closes
     * this screen too. For everything else, result 0 (RESULT_CANCELED, e.g. backing out of the
     * camera) stops the flow, while any other code goes on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 999 && requestCode == 20) {
			onBackPressed();
		} else if (resultCode != 0) {
            if (requestCode == 1) {
                if (photoFile == null) {
                    photoFile = FileUtils.createFile(this, "temp.jpg");
                }
                if (photoFile != null) {
                    Uri uri = Uri.fromFile(photoFile);
                    cropImage(uri);
                }
            } else if (requestCode == 4) {
                Uri uri = data.getData();
                if (uri != null)
                    cropImage(uri);
            } else if (requestCode == 5) {
                if (cropFile == null) {
                    cropFile = FileUtils.createFile(this, "temp_crop.jpg");
                }
                if (cropFile != null) {
				// After a successful rename the crop path no longer exists, so delete has nothing
				// to remove. If the rename fails, the target may be absent; File.length then
				// returns 0 and uploadHeadImage skips the upload.
				File headImageFile = FileUtils.getFile(this, "take.photo", headImageName);
                    if (headImageFile != null) {
                        cropFile.renameTo(headImageFile);
                        cropFile.delete();
                        uploadHeadImage(headImageFile);
                    }
                }
            }
        }
    }

	/**
	 * Non-null while a token request is in flight. uploadHeadImage starts nothing new while it is
	 * set.
	 */
	Call uploadCall;
    /**
     * putFileToOss reads folder and bucketName from it, so it must be set before that call.
     */
    FederationToken federationToken;// oss上传的token
    private OSS ossClient;

    /**
     * Skips a null file, a missing or empty file (File.length is 0 for both), and any call made
     * while a token request is pending. The OSS client is built once with a fixed endpoint and
     * FederationTokenProvider2 for credentials. getOssToken then gets a callback that keeps the
     * file.
     */
    private void uploadHeadImage(File headImageFile) {
        if (uploadCall == null && headImageFile != null && headImageFile.length() != 0) {
            showLoadingDialog(false);
            if (ossClient == null) {
                ossClient = new OSSClient(getApplicationContext(), "https://oss-cn-hangzhou.aliyuncs.com",
                        new FederationTokenProvider2(this));
            }
            uploadCall = CommonApi.getOssToken(this, 1,
                    new FederationTokenCallback2(this, headImageFile));
        }
    }

    /**
     * Builds the key from the token's folder, a generated name and .jpg; for example, folder
     * avatar and name abc give avatar/abc.jpg. It reads the whole file into memory and uploads it
     * asynchronously, and AvatarUploadCallback receives the key.
     */
    void putFileToOss(File headImageFile) {
        String headImgKey = federationToken.folder + "/" + FileNameGenerator.generate(1) + ".jpg";
        PutObjectRequest putObjectRequest = new PutObjectRequest(federationToken.bucketName, headImgKey,
                BitmapUtils.readFileBytes(headImageFile));
        ossClient.asyncPutObject(putObjectRequest, new AvatarUploadCallback(this, headImgKey));
    }

    /**
     * Evicts the URL from ImageLoader's disk and memory caches so that a later displayImage of it
     * does not reuse a cached copy. An empty or null URL is ignored.
     */
    void cacheHeadImagePath(String thumbnail) {
        if (!TextUtils.isEmpty(thumbnail)) {
            DiskCacheUtils.removeFromCache(thumbnail, ImageLoader.getInstance().getDiskCache());
            ImageLoader.getInstance().getMemoryCache().remove(thumbnail);
        }
    }

    /**
     * Hands the uploaded key to FileNameGenerator.modifyHead. AvatarUploadResultCallback keeps
     * both the key and the bytes for when that request returns.
     */
    void uploadBytes(byte[] bytes, String headImgKey) {
        FileNameGenerator.modifyHead(this, headImgKey, new AvatarUploadResultCallback(this, headImgKey, bytes));
    }

    /**
     * Refreshing on every resume shows changes made in the email, phone or certification screens
     * opened from onClick.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
    }

    public void showUserInfo() {
        // 获取本地存在的用户信息
        UserInfo info = AccountSession.getInstance().loadUserInfo(PersonnalSettingActivity.this);
        if (info != null) {
            if (tvPhone != null) {
                tvPhone.setText(info.actorAccount);
            }
            // 显示电子邮件
            if (tvEmil != null) {
                if (TextUtils.isEmpty(info.email)) {
                    tvEmil.setText(getString(R.string.unbind));
                } else {
                    tvEmil.setText(info.email);
                }
            }
			if (tvAuthentication != null) {
				// 设置实名认证状态
				UserInfo.setTextAutherizad(tvAuthentication, info.certificationStatus);
			}
			if (tvName != null) {
				tvName.setText(info.getName());
			}
			// No head path and no real name shows the default picture. No head path but a real
			// name shows the initials badge, coloured by account. A head path loads that image.
			// Exactly one of the two containers is visible in each case.
			if (TextUtils.isEmpty(info.getHeadPath())) {
				if (TextUtils.isEmpty(info.realName)) {
					ivHeadImg.setImageResource(R.mipmap.photo_one);
					llHeadImg.setVisibility(View.VISIBLE);
					llPortraitName.setVisibility(View.GONE);
				} else {
					llHeadImg.setVisibility(View.GONE);
					llPortraitName.setVisibility(View.VISIBLE);
					tvPortraitName.setText(StringUtils.getPortraitName(info.realName));
					ContractAdapter.setAvatarColor(tvPortraitName, info.actorAccount);
				}
			} else {
				llPortraitName.setVisibility(View.GONE);
				llHeadImg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(info.getHeadPath(),
						ivHeadImg, AccountSession.photoOptions);
			}
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
			case R.id.tv_portrait_name:
            case R.id.iv_head_img:
                showHeadSelectDialog();
                break;
			case R.id.tv_setting_emil:
            case R.id.rl_emil:
                // 跳转到解绑邮箱或者绑定邮箱
                UserInfo info = AccountSession.getInstance().loadUserInfo(PersonnalSettingActivity.this);
                // Rereads UserInfo on each click rather than trusting the label, so an email
                // changed elsewhere routes correctly before the label refreshes.
                if (info != null && !TextUtils.isEmpty(info.email)) {
                    openActivity(UserBoundEmail1Activity.class);
                } else {
                    openActivity(UserUnbindEmailActivity.class);
                }
                break;
			case R.id.tv_phone:
            case R.id.rl_phone:
			    openActivity(UserBoundPhone1Activity.class);
                break;
			case R.id.tv_authentication:
            case R.id.rl_authentication:
                // Does nothing when not logged in. A certified user sees the certificate, and
                // status COMMIT only shows the audit snackbar. Anyone else opens the certification
                // form with request 20, whose result 999 onActivityResult handles.
                if (AccountSession.getInstance().isLoggedIn()) {
                    if (AccountSession.getInstance().isAuthorized()) {
                        openActivity(PersonalCertificateDisplayActivity.class);
                    } else if (AccountSession.getInstance().loadUserInfo(PersonnalSettingActivity.this).certificationStatus.equals("COMMIT")) {
                        ToastUtils.showSnackbarResource(tvName, R.string.audit);
                    } else {
                        openActivity(PersonalCertificateActivity.class, true, 20);
                    }
                }
                break;
        }
    }

    /**
     * Clears take.photo so that the captured avatar does not outlive the screen. onActivityResult
     * also leaves through here on result 999.
     */
    @Override
    public void onBackPressed() {
        FileUtils.clearDirectory(this, "take.photo");
        super.onBackPressed();
    }

    /**
     * Codes 1, 1007 and 1008 refresh only the phone, the email, and the certification status with
     * the name, in that order. Any other code is ignored.
     */
    @Override
    protected void handleCallback(int type, Object data) {
        switch (type) {
            // 刷新手机号码
            case 1:
			    UserInfo userInfo = AccountSession.getInstance().loadUserInfo(PersonnalSettingActivity.this);
                if (userInfo != null) {
                    tvPhone.setText(userInfo.actorAccount);
                }
                break;
            // 刷新电子邮件
            case 1007:
                UserInfo email = AccountSession.getInstance().loadUserInfo(PersonnalSettingActivity.this);
                if (TextUtils.isEmpty(email.email)) {
                    tvEmil.setText(getString(R.string.unbind));
                } else {
                    tvEmil.setText(email.email);
                }
                break;
            // 刷新实名认证状态
            case 1008:
                UserInfo auth = AccountSession.getInstance().loadUserInfo(PersonnalSettingActivity.this);
                if (auth != null) {
                    // 设置实名认证状态
                    UserInfo.setTextAutherizad(tvAuthentication, auth.certificationStatus);
                    tvName.setText(auth.getName());
                }
                break;
        }
    }

}
