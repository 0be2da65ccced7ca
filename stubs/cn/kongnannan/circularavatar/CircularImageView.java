// Stand-in for the circular avatar view: composes up to 5 bitmaps in a grid and clips the result to a circle.
package cn.kongnannan.circularavatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CircularImageView extends ImageView {
    private static final int MAX = 5, DEFAULT_SIZE = 144;

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmaps(List<Bitmap> bitmaps) {
        List<Bitmap> usable = new ArrayList<>();
        for (Bitmap b : bitmaps) {
            if (b != null && !b.isRecycled() && usable.size() < MAX) usable.add(b);
        }
        if (usable.isEmpty()) {
            setImageDrawable(null);
            return;
        }
        int size = Math.max(getWidth(), getHeight());
        if (size == 0) size = DEFAULT_SIZE;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Path circle = new Path();
        circle.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        int cols = (int) Math.ceil(Math.sqrt(usable.size()));
        int rows = (usable.size() + cols - 1) / cols;
        float cellW = (float) size / cols, cellH = (float) size / rows;
        for (int i = 0; i < usable.size(); i++) {
            Bitmap b = usable.get(i);
            // Each bitmap's centred square fills its cell.
            int side = Math.min(b.getWidth(), b.getHeight());
            Rect src = new Rect((b.getWidth() - side) / 2, (b.getHeight() - side) / 2,
                    (b.getWidth() + side) / 2, (b.getHeight() + side) / 2);
            float left = (i % cols) * cellW, top = (i / cols) * cellH;
            float cell = Math.min(cellW, cellH);
            RectF dst = new RectF(left + (cellW - cell) / 2, top + (cellH - cell) / 2,
                    left + (cellW + cell) / 2, top + (cellH + cell) / 2);
            canvas.drawBitmap(b, src, dst, paint);
        }
        setImageBitmap(out);
    }
}
