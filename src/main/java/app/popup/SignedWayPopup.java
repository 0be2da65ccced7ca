/*
 * Bottom popup that lets the user pick one of three modes, shown as parallel, serial and batch
 * rows. The constructor inflates the layout, wires dismissal, the question icon and one listener
 * per row, and then marks the starting type. Each row listener gets all three rows so it can call
 * updateSelection and redraw every check mark.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmetia.contract.R;

public class SignedWayPopup extends FadePopupWindow {

    public SignedWayPopup(Context context, String currectType, SignedWayCallback listener) {
        super(LayoutInflater.from(context).inflate(R.layout.item_signed_way, null),
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        // dismiss setting
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(R.style.pop_bottom_anim_style);
        this.setFocusable(true);

        // 初始化View
        View root = getContentView();
        root.findViewById(R.id.remains_view).setOnClickListener(new RemainsDismissListener(this));
        root.findViewById(R.id.iv_close).setOnClickListener(new CloseDismissListener(this));
        root.findViewById(R.id.iv_question).setOnClickListener(new QuestionClickListener(this, listener));

        // Items
        RelativeLayout rsParallel = (RelativeLayout) root.findViewById(R.id.rl_check_parallel);
        RelativeLayout rsSerial = (RelativeLayout) root.findViewById(R.id.rl_check_sequential);
        RelativeLayout rsBatch = (RelativeLayout) root.findViewById(R.id.rl_check_batch);

        // events
        rsParallel.setOnClickListener(new ParallelClickListener(this, rsParallel, rsSerial, rsBatch, listener));
        rsSerial.setOnClickListener(new SerialClickListener(this, rsParallel, rsSerial, rsBatch, listener));
        rsBatch.setOnClickListener(new SpamClickListener(this, rsParallel, rsSerial, rsBatch, listener));

        // Runs after all listeners are wired so the starting type's mark shows at once; a null or
        // unknown type leaves all three marks hidden.
        updateSelection(currectType, rsParallel, rsSerial, rsBatch);
    }

    /**
     * Shows one mark when type is "PARALLEL", "SERIAL" or "SPAM", and none otherwise; for example,
     * "SERIAL" gives GONE, VISIBLE, GONE.
     */
    final void updateSelection(String type, RelativeLayout rsParallel, RelativeLayout rsSerial, RelativeLayout rsBatch) {
        updateItem(rsParallel, "PARALLEL".equals(type) ? View.VISIBLE : View.GONE);
        updateItem(rsSerial, "SERIAL".equals(type) ? View.VISIBLE : View.GONE);
        updateItem(rsBatch, !"SPAM".equals(type) ? View.GONE : View.VISIBLE);
    }

    /**
     * Expects each row's check mark at child index 1; a row with fewer children makes getChildAt
     * return null, and the next line then throws.
     */
    private void updateItem(RelativeLayout item, int vst) {
        // 第二个子 View 是选中标记
        View checkbox = item.getChildAt(1);
        checkbox.setVisibility(vst);
    }

    public interface SignedWayCallback {
        void onModeChanged(String newType);

        void onQuestionClick();
    }
}
