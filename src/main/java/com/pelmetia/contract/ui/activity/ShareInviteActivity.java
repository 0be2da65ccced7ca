/*
 * Invite screen offering several ways to pass on a fixed invite link: open the mobile contacts
 * screen, copy the link to the clipboard, or share it through ShareSDK to the Wechat,
 * WechatMoments, QZone or QQ platforms. On creation ShareSDK is initialised and the launcher icon
 * is written to a file whose path every share uses as its image. Share results come back through
 * the PlatformActionListener methods, are packed into Messages and re-delivered via UIHandler to
 * handleMessage, which picks a text for ShareInviteToastHandler to show.
 */
package com.pelmetia.contract.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelmetia.contract.R;
import com.mob.tools.utils.UIHandler;

import app.base.BaseActivity;
import app.util.ActivityNavigator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShareInviteActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.fl_search)
    FrameLayout flSearch;
    @Bind(R.id.ll_invite_phone)
    LinearLayout llInvitePhone;
    @Bind(R.id.ll_invite_wechat)
    LinearLayout llInviteWechat;
    @Bind(R.id.ll_invite_qq)
    LinearLayout llInviteQq;
    @Bind(R.id.ll_invite_circle)
    LinearLayout llInviteCircle;
    @Bind(R.id.ll_invite_qq_zone)
    LinearLayout llInviteQqZone;
    @Bind(R.id.ll_website_f)
    LinearLayout llWebsiteF;

    /**
     * Invite link used both for the clipboard copy and as the URL in every set of share
     * parameters.
     */
    private final String SHARE_URL = "http://invite.contracts.example/m/invite";
    /**
     * SAVE_DIR plus logoFileName is the one image path: saveLogoFile writes it and fillShareParams
     * passes it to every share.
     */
    private final String SAVE_DIR = "/mnt/sdcard/";
    private String logoFileName = "logo.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised before anything else, since the click handlers later call
        // ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_share_invite);
        ButterKnife.bind(this);
        initView();
        bindClickListeners();
        initData();
    }

    @Override
    public void initView() {

    }

    private void bindClickListeners() {
        tvLeft.setOnClickListener(this);
        llInvitePhone.setOnClickListener(this);
        llInviteQq.setOnClickListener(this);
        llInviteWechat.setOnClickListener(this);
        llInviteCircle.setOnClickListener(this);
        llInviteQqZone.setOnClickListener(this);
        llWebsiteF.setOnClickListener(this);
    }

    @Override
    public void initData() {
        saveLogoFile();
    }

    public void saveLogoFile() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        File file = new File(SAVE_DIR, logoFileName);
        // An existing file is deleted first so the new bitmap replaces it.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleCallback(int whatAction, Object obj) {
        switch (whatAction) {
            // whatAction 2004 closes the screen through onBackPressed; other values are ignored.
            case 2004:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Platform platform = null;
        Platform.ShareParams sp = null;
        switch (v.getId()) {
            // The first three cases act directly and return; only the four share cases fall
            // through to the shared platform.share call after the switch.
            case R.id.tv_left:
                finish();
                return;
            case R.id.ll_invite_phone:
                ActivityNavigator.startActivity(this, new Intent(this, MobileContactsActivity.class));
                return;
            case R.id.ll_website_f:
                ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(SHARE_URL);
                Toast.makeText(this, this.getString(R.string.im_copy_success), Toast.LENGTH_LONG).show();
                return;
            case R.id.ll_invite_wechat://微信好友
                // Wechat and WechatMoments get a title and URL and are shared as webpages; QZone
                // and QQ take the default branch of fillShareParams with text, title URL and site.
                sp = new Wechat.ShareParams();
                fillShareParams(sp, true, false, false);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case R.id.ll_invite_circle://微信朋友圈
                sp = new WechatMoments.ShareParams();
                fillShareParams(sp, false, false, true);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            case R.id.ll_invite_qq_zone://qq空间
                sp = new QZone.ShareParams();
                fillShareParams(sp, false, false, false);
                platform = ShareSDK.getPlatform(QZone.NAME);
                break;
            case R.id.ll_invite_qq://分享给qq好友
                sp = new QQ.ShareParams();
                fillShareParams(sp, false, false, false);
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
        }
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    public void fillShareParams(Platform.ShareParams sp, boolean isFriend, boolean isSMS, boolean isFriendCircle) {
        sp.setImagePath(SAVE_DIR + logoFileName);
        // The flags are tested in order isFriend, isFriendCircle, isSMS, so if several are true
        // only the first one counts; with all false the last branch fills text, title URL, site
        // name and site URL.
        if (isFriend) {
            sp.setTitle(getString(R.string.share_friend));
            sp.setUrl(SHARE_URL);
        } else if (isFriendCircle) {
            sp.setTitle(getString(R.string.share_friend));
            sp.setUrl(SHARE_URL);
        }else if (isSMS) {
            sp.setText(getString(R.string.share_friend) + SHARE_URL);
        } else {
            sp.setText(getString(R.string.share_friend));
            sp.setTitleUrl(SHARE_URL);
            sp.setSite(getString(R.string.usign));
            sp.setSiteUrl(SHARE_URL);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // arg1 encodes the outcome (1 complete, 2 error, 3 cancel), arg2 carries the action code
        // from ShareSDK and obj the platform or throwable; handleMessage switches on arg1.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(5, platform);
    }

    private void showMessage(final String text) {
        // The text is not shown here. It is handed to ShareInviteToastHandler through UIHandler with
        // what = 0.
        UIHandler.sendEmptyMessage(0, new ShareInviteToastHandler(this, text));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                //成功
                int completedRes = com.mob.tools.utils.R.getStringRes(this, "ssdk_oks_share_completed");
                if (completedRes > 0) {
                    showMessage(getString(completedRes));
                }
                break;
            case 2:
                //失败
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    showMessage("ssdk_wechat_client_inavailable");
                } else if ("QQClientNotExistException".equals(expName)) {
                    showMessage("ssdk_qq_client_inavailable");
                } else {
                    showMessage("ssdk_oks_share_failed");
                }
                break;
            case 3:
                //取消
                showMessage("ssdk_oks_share_canceled");
                break;
        }
        // Returning false tells the Handler that the message was not fully handled, so its own
        // handleMessage may also run.
        return false;
    }
}
