/*
 * Handles the delayed long-press message that SealAnnotationView.handleLongPressTouch posts. When
 * the message fires, the seal item view it carries stops its parent from intercepting touches. A
 * translucent preview then appears at the recorded down point, and the view switches from tap to
 * long-press mode.
 */
package app.anim;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelmetia.contract.R;

class HandlerCallback implements Handler.Callback {
    static final int ADD_FROG_AVATAR = 0x03;
    final SealAnnotationView owner;

    HandlerCallback(SealAnnotationView owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ADD_FROG_AVATAR:
                View v = (View) msg.obj;
                // 一旦响应了长按事件，阻止滑动控件滑动
                v.getParent().requestDisallowInterceptTouchEvent(true);
                owner.startPreview(v, owner.startX, owner.startY);
                owner.longPressed = true;
                owner.tapping = false;
                // The item view must carry an Integer under R.id.iv_seal_img; finishTouch later
                // passes it to SealProvider.getSeal.
                owner.pendingIndex = (Integer) v.getTag(R.id.iv_seal_img);
                break;
            default:
                break;
        }
        return false;
    }
}
