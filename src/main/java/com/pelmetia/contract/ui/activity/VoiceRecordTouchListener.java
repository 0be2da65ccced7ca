/*
 * Drives hold-to-talk voice messages in the chat. Pressing starts recording, releasing stops it
 * and sends the file, and sliding above the button toggles cancel. sendEnabled records whether
 * this press began a recording. Without the record permission, the press requests it and the rest
 * of the gesture is ignored.
 */
package com.pelmetia.contract.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;

import com.pelmetia.contract.R;
import com.tencent.TIMElemType;

class VoiceRecordTouchListener implements View.OnTouchListener {
    boolean sendEnabled;
    int slideThreshold;
    final ChatActivity chatActivity;

    VoiceRecordTouchListener(ChatActivity activity) {
        this.chatActivity = activity;
        // A finger y in view coordinates below this value, 50 px above the button's top edge,
        // marks the recording cancelled.
        slideThreshold = -50;
        sendEnabled = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下语音录制按键时
                // 检查权限及状态
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // 检查录音权限
                    if (ActivityCompat.checkSelfPermission(chatActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 4 goes to requestPermissionWithRationale. The press ends
                        // here without recording, and sendEnabled false makes the matching MOVE
                        // and UP do nothing.
                        chatActivity.requestPermissionWithRationale(Manifest.permission.RECORD_AUDIO,
                            chatActivity.getString(R.string.permission_record_audio),
                            4);
                        sendEnabled = false;
                        break;
                    }
                }
                sendEnabled = true;

                chatActivity.recordingContainer.setVisibility(View.VISIBLE);
                // pendingCount is 0 while recording and 1 on release; MOVE also switches it
                // between 0 and 1 with the cancel state.
                chatActivity.pendingCount = 0;
                chatActivity.startRecording();

                break;

            case MotionEvent.ACTION_UP:
                // 终止录音
                if (sendEnabled) {
                    chatActivity.pendingCount = 1;
                    // The file is sent only when stopRecording returns true, using the path of
                    // recordFile.
                    if (chatActivity.stopRecording()) {
                        chatActivity.sendMediaFile(chatActivity.recordFile.getAbsolutePath(), TIMElemType.Sound);
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // 检查录音过程
                if (sendEnabled) {
                    // For example, a finger at y = -80 marks the recording cancelled, and moving
                    // back to y = -20 clears the mark again.
                    if (event.getY() < slideThreshold) {
                        chatActivity.recordCancelled = true;
                        chatActivity.pendingCount = 1;
                    } else {
                        chatActivity.recordCancelled = false;
                        chatActivity.pendingCount = 0;
                    }
                }
                break;
        }

        // Every event is consumed, so after DOWN this view keeps receiving the MOVE and UP events
        // of the gesture.
        return true;
    }
}
