/*
 * A ClickableSpan that paints its text in a chosen color, with or without underline, and passes
 * clicks to an optional OnSpanClickListener.
 */
package contract.sign;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelmetia.contract.R;

/**
 * 点击文字段落
 */
public class ClickSpan extends ClickableSpan {

    private boolean underline;
    private int color;
    private Context context;
    private OnSpanClickListener listener;

    /**
     * Delegates to the four-argument constructor, using the six_color resource as the text color.
     */
    public ClickSpan(Context context, boolean underline, OnSpanClickListener listener) {
        this(context, underline, listener, context.getResources().getColor(R.color.six_color));
    }

    public ClickSpan(Context context, boolean underline, OnSpanClickListener listener, int color) {
        this.listener = listener;
        this.context = context;
        this.underline = underline;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A color of 0 leaves the paint's current color in place; because super is not called, the
        // view's link color is not applied either.
        if (color != 0) {
            ds.setColor(color);
        }
        ds.setUnderlineText(underline);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click is ignored.
        if (listener != null) {
            listener.onSpanClick(view);
        }
    }


    /**
     * 文字点击事件
     */
    public interface OnSpanClickListener {

        void onSpanClick(View view);
    }
}
