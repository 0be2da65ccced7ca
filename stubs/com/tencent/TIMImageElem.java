// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

/** An image: the file at path is read when the message is sent; level 0 keeps the original bytes,
 * other levels send it recompressed. Its Original and Thumb images share one uuid. */
public class TIMImageElem extends TIMElem {
    int level;
    String path;
    byte[] data, thumb;
    final String uuid = UUID.randomUUID().toString().replace("-", "");

    public TIMImageElem() { super(TIMElemType.Image); }

    public void setLevel(int level) { this.level = level; }

    public void setPath(String path) { this.path = path; }

    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> list = new ArrayList<>();
        list.add(new TIMImage(this, TIMImageType.Thumb));
        list.add(new TIMImage(this, TIMImageType.Original));
        return list;
    }

    @Override
    boolean prepare() {
        if (data != null) return true;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            return false;
        }
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bm == null) {
            thumb = data;
            return true;
        }
        if (level != 0) data = jpeg(bm, 75);
        int side = Math.max(bm.getWidth(), bm.getHeight());
        if (side <= 198) {
            thumb = data;
        } else {
            float f = 198f / side;
            thumb = jpeg(Bitmap.createScaledBitmap(bm, Math.max(1, (int) (bm.getWidth() * f)),
                    Math.max(1, (int) (bm.getHeight() * f)), true), 80);
        }
        return true;
    }

    private static byte[] jpeg(Bitmap bm, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
