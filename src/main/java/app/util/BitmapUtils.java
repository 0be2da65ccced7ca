/*
 * Collects static helpers for bitmaps and views: encoding to bytes, reading streams and files,
 * scaling, cropping, per-pixel colour filters, EXIF orientation, saving, and setting view
 * backgrounds across API levels. Most methods return a new bitmap and leave the input alone, but
 * several recycle their input, either on request through a recycleSrc flag or always
 * (saveScaledBitmap and applyExifOrientation when a new bitmap is produced). Callers must not
 * touch a recycled source afterwards. A typical load path is readFileBytes, then
 * decodeSampledBitmap, then readExifOrientation and applyExifOrientation, with saveBitmap writing
 * the result. Deprecated background setters are kept for older platforms, which is why deprecation
 * warnings are suppressed.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public class BitmapUtils {

    public static byte[] compressToPngBytes(Bitmap bitmap, boolean recycleSrc) {
        return compressToBytes(bitmap, Bitmap.CompressFormat.PNG, recycleSrc);
    }

    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat fmt, boolean recycleSrc) {
        return compressToBytes(bitmap, fmt, 100, recycleSrc);
    }

    /**
     * A null bitmap yields null rather than an empty array; quality is passed to Bitmap.compress,
     * which lossless PNG ignores.
     */
    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat fmt, int quality, boolean recycleSrc) {
        byte[] bytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            bitmap.compress(fmt, quality, os);
            // Recycling is safe here because compress has already written every byte into the
            // in-memory stream.
            if (recycleSrc) {
                bitmap.recycle();
            }
            bytes = os.toByteArray();
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bytes;

    }

    /**
     * Paints an opaque black rounded rectangle with corner radius r pixels, then draws the source
     * with SRC_IN so only source pixels inside that shape survive and the corners stay
     * transparent.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int r) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = r;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return outBitmap;
    }

    public static InputStream openUriStream(Context context, Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }

    /**
     * Copies one byte per read call until end of stream; the input stream is not closed here, so
     * the caller keeps ownership of it.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        int b;
        while (-1 != (b = inputStream.read())) {
            output.write(b);
        }
        byte[] source = output.toByteArray();
        output.close();
        return source;
    }

    /**
     * Returns whatever text could be read, or the initial empty value when opening or reading
     * fails; the stream is closed in finally either way.
     */
    public static String readUriAsString(Context context, Uri uri) {
        String svg = "";
        InputStream is = null;
        try {
            is = openUriStream(context, uri);
            byte[] bytes = BitmapUtils.readAllBytes(is);
            // Bytes are decoded with the platform default charset.
            svg = new String(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return svg;
    }

    /**
     * The scale is the smaller of the two axis ratios so the whole image fits inside the target
     * box; for a 200x100 source into 100x100, scale is min(0.5, 1.0) = 0.5, and the leftover-space
     * halves are transX 0 and transY round(50 * 0.5) = 25.
     */
    public static Bitmap scaleToFit(Bitmap source, int targetWidth, int targetHeight, boolean recycleSrc) {
        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();
        float scale = Math.min(targetWidth / sourceWidth, targetHeight / sourceHeight);
        float transX = Math.round((targetWidth - sourceWidth * scale) * 0.5f);
        float transY = Math.round((targetHeight - sourceHeight * scale) * 0.5f);
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(transX, transY);
        Bitmap target = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        // createBitmap can return the source itself when the matrix changes nothing, so the source
        // is recycled only when a distinct bitmap came back.
        if (recycleSrc && target != source) {
            source.recycle();
        }
        return target;
    }

    /**
     * 图象二值化
     */
    public static Bitmap binarize(Bitmap orig) {
        // Walks every pixel with getPixel/setPixel, keeping alpha and making each pixel pure white
        // or pure black.
        int W, H, A, R, G, B;
        W = orig.getWidth();
        H = orig.getHeight();
        int grey = 0;
        Bitmap bmpGreyScale = Bitmap.createBitmap(W, H, orig.getConfig());
        for (int x = 0; x < W; ++x) {
            for (int y = 0; y < H; ++y) {
                int pixel = orig.getPixel(x, y);
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                // Luminance weights sum to 1.0, so grey stays within 0..255; pure red (255, 0, 0)
                // gives 255 * 0.3086 = 78, which is not above 128 and turns black.
                grey = (int) (R * 0.3086 + G * 0.6094 + B * 0.0820);
                if (grey > 128) {
                    grey = 255;
                } else {
                    grey = 0;
                }
                bmpGreyScale.setPixel(x, y, Color.argb(A, grey, grey, grey));
            }
        }
        return bmpGreyScale;
    }

    /**
     * 图片怀旧
     */
    public Bitmap toSepia(Bitmap bmpOriginal) {
        long timeStamp = System.currentTimeMillis();

        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpSepia = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        double red = 0.393;
        double green = 0.769;
        double blue = 0.189;

        int[] pixels = new int[width * height];
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[width * y + x];

                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);


                // Standard sepia mix per channel; the sums can exceed 255, for example white gives
                // tr = 255 * 1.351 = 344 and tb = 255 * 0.937 = 238, hence the clamps below.
                int tr = (int) (r * red + g * green + b * blue);
                int tg = (int) (r * 0.349 + g * 0.686 + b * 0.168);
                int tb = (int) (r * 0.272 + g * 0.534 + b * 0.131);

                tr = Math.min(255, tr);
                tg = Math.min(255, tg);
                tb = Math.min(255, tb);

                // Alpha is forced to 255, so transparent source pixels come out opaque.
                pixels[width * y + x] = Color.argb(255, tr, tg, tb);
            }
        }
        bmpSepia.setPixels(pixels, 0, width, 0, 0, width, height);
        long timeEnd = System.currentTimeMillis() - timeStamp;
        LogUtils.logErrorPair("tag", "this is old used time " + timeEnd + "ms");

        return bmpSepia;
    }


    /**
     * 将接近白色的像素设为透明
     */
    public static Bitmap makeWhiteTransparent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] iArr = new int[width * height];
        bitmap.getPixels(iArr, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int i2 = iArr[(i * width) + j];
                int red = Color.red(i2);
                int green = Color.green(i2);
                int blue = Color.blue(i2);
                // A pixel counts as near-white only when all three channels are at least 127, so
                // (200, 200, 100) is kept while (130, 140, 150) is cleared.
                if (red >= 127 && green >= 127 && blue >= 127) {
                    // Zero is fully transparent black; every other pixel keeps its original ARGB
                    // value.
                    iArr[(i * width) + j] = 0;
                }
            }
        }
        outBitmap.setPixels(iArr, 0, width, 0, 0, width, height);
        return outBitmap;
    }

    /**
     * 调整图片的饱和读和亮度 参数saturation:饱和度，brightness:亮度
     */
    public static Bitmap applyLinearFilter(Bitmap bm, float saturation, float brightness) {
        float scale = saturation;
        // The offset grows as scale drops below 1, so darkening by the scale is partly balanced by
        // brightness; scale 1 gives no offset, while scale 0.5 with brightness 50 adds 256 * 50 /
        // 100 * 0.5 = 64 to each channel.
        float translate = (256.f * brightness) / 100 * (1 - scale);

        // A 4x5 ColorMatrix: each colour row multiplies its own channel by scale and adds the
        // offset, and the last row passes alpha through unchanged.
        float matrixArray[] = {
                scale, 0, 0, 0, translate, /* R color */
                0, scale, 0, 0, translate, /* G color */
                0, 0, scale, 0, translate, /* B color */
                0, 0, 0, 1, 0
        };
        ColorMatrix matrix = new ColorMatrix(matrixArray);

        Bitmap resultBitmap = Bitmap.createBitmap(
                bm.getWidth(),
                bm.getHeight(),
                bm.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bm, 0, 0, paint);
        return resultBitmap;
    }

    // contrast:调整对比度参数
    public static Bitmap applyContrast(Bitmap toBeChanged, double contrast) {
        // obtain the image's width and height
        int width = toBeChanged.getWidth();
        int height = toBeChanged.getHeight();

        //将数值从百分比形式装换为小数
        contrast = (100.0 + contrast) / 100.0;
        contrast *= contrast;//contrast = ((100.0+contrast)/100.0)^2，即再平方一次
        //创建和原图等尺寸和参数的新位图
        Bitmap newChanged = Bitmap.createBitmap(width, height, toBeChanged.getConfig());
        int pixel; //用于临时存储像素值
        double pR,pG,pB; //RGB的临时变量
        for(int i=0;i<width;i++){  //遍历原图像的所有像素
            for(int j=0;j<height;j++){
                //读取像素
                pixel = toBeChanged.getPixel(i,j);
                int alpha = Color.alpha(pixel);
                // apply the contrast, then convert the rgb to black or white
                pR = ((Color.red(pixel)/255.0) - 0.5) * contrast + 0.5;
                pR = pR * 255;
                pR = clampColor((int)pR);
                pG = ((Color.green(pixel)/255.0) - 0.5) * contrast + 0.5;
                pG = pG * 255;
                pG = clampColor((int)pG);
                pB = ((Color.blue(pixel)/255.0) - 0.5) * contrast + 0.5;
                pB = pB * 255;
                pB = clampColor((int)pB);
                // The stretched colour is then reduced to luminance and thresholded at 128 like
                // binarize, so the output is black and white only, with the source alpha kept.
                int gray = (int) (pR * 0.3086 + pG * 0.6094 + pB * 0.082);
                if (gray > 128) {
                    gray = 255;
                } else {
                    gray = 0;
                }
                //设置新图像的RGB值
                newChanged.setPixel(i, j, Color.argb(alpha, gray,gray,gray));
            }
        }

        return newChanged;
    }

    /**
     * Clamps to the 0..255 channel range, since contrast stretching can push values below 0 or
     * above 255.
     */
    private static int clampColor(int color) {
        if (color < 0) {
            return 0;
        }
        if (color > 255) {
            return 255;
        }
        return color;
    }

    /**
     * Copies the file in 2048-byte chunks; any IOException, including a missing file, returns
     * null.
     */
    public static byte[] readFileBytes(File file) {
        ByteArrayOutputStream output = null;
        InputStream input = null;
        try {
            output = new ByteArrayOutputStream();
            input = new FileInputStream(file);
            final byte[] buffer = new byte[2048];
            int n = 0;
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
            }
        } catch (IOException ex) {
            // The finally block still runs after this return, so both streams are closed on
            // failure too.
            return null;
        } finally {
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(input);
        }
        return output != null ? output.toByteArray() : null;
    }

    public static Bitmap decodeSampledBitmap(byte[] bytes, ImageSize maxSize) {

        if (bytes == null) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image dimensions into options without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        ImageSize sourceSize = new ImageSize(options.outWidth, options.outHeight);

        // The sample factor is chosen so the decoded image fits inside maxSize, and the last
        // argument asks for a power-of-two factor, the kind BitmapFactory applies exactly.
        options.inSampleSize = ImageSizeUtils.computeImageSampleSize(sourceSize, maxSize, ViewScaleType.FIT_INSIDE, true);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return bitmap;
    }


    public static boolean saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        boolean ret = false;
        try {
            out = new FileOutputStream(file);
            // Only a case-insensitive .jpg suffix selects JPEG at quality 90; every other name,
            // including .jpeg, is written as PNG.
            if (file.getName().toLowerCase().endsWith(".jpg")) {
                ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                ret = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            out.flush();
            out.close();

        } catch (Exception e) {
            // 不需要处理的异常
        } finally {
            FileUtils.closeQuietly(out);
        }
        // Holds compress's result, or stays false when the file stream could not be opened;
        // exceptions are swallowed rather than rethrown.
        return ret;
    }

    public static boolean saveScaledBitmap(Bitmap bitmap, File file, int width, int height) {
        boolean ret = false;

        // Scales to exactly width by height with filtering, so the aspect ratio changes whenever
        // it differs from the source.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaledBitmap != null) {
            // The caller's bitmap is recycled before saving, unless it is itself the scaled
            // result, and must not be used afterwards.
            if (scaledBitmap != bitmap) {
                bitmap.recycle();
            }
            ret = saveBitmap(scaledBitmap, file);
        }

        return ret;
    }

    /**
     * Returns null for a null, recycled or empty source; otherwise takes a centred window, e.g. a
     * 300x200 source cropped to 100x100 starts at (100, 50).
     */
    public static Bitmap centerCrop(Bitmap bitmap, int width, int height)
    {
        Bitmap ret = null;

        int ow = bitmap != null ? bitmap.getWidth() : 0;
        int oh = bitmap != null ? bitmap.getHeight() : 0;
        if (bitmap != null && !bitmap.isRecycled() && ow > 0 && oh > 0)
        {
            int targetX, targetY;

            // A requested size at or beyond the source's own size is clamped to it, so the crop
            // never extends past the source.
            if (width >= ow)
            {
                width = ow;
                targetX = 0;
            }
            else
            {
                targetX = (ow - width) / 2;
            }
            if (height >= oh)
            {
                height = oh;
                targetY = 0;
            }
            else
            {
                targetY = (oh - height) / 2;
            }

            ret = Bitmap.createBitmap(bitmap, targetX, targetY, width, height);
        }

        return ret;
    }

    /**
     * Holds the correction implied by an EXIF orientation tag: a clockwise rotation in degrees (0,
     * 90, 180 or 270) and whether to mirror horizontally first.
     */
    public static class ExifOrientation
    {
        public final int rotationDegrees;
        public final boolean flipHorizontal;

        protected ExifOrientation(int rotationDegrees, boolean flipHorizontal)
        {
            this.rotationDegrees = rotationDegrees;
            this.flipHorizontal = flipHorizontal;
        }
    }

    /**
     * A missing tag or an unlisted value means no rotation and no flip, and an unreadable file is
     * logged and gives the same default.
     */
    public static ExifOrientation readExifOrientation(String file)
    {
        int rotationDegrees = 0;
        boolean flipHorizontal = false;

        try
        {
            ExifInterface exifInterface = new ExifInterface(file);
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
            {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    flipHorizontal = true;
                    break;
                // The flip-only cases deliberately fall through into the following rotation case:
                // transverse is a flip plus 90, vertical flip a flip plus 180, and transpose a
                // flip plus 270.
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    flipHorizontal = true;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    flipHorizontal = true;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    flipHorizontal = true;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    break;
            }
        }
        catch (IOException e)
        {
            L.w("Can't read EXIF tags from file [%s]", file);
        }

        return new ExifOrientation(rotationDegrees, flipHorizontal);
    }

    public static Bitmap applyExifOrientation(Bitmap bitmap, ExifOrientation exifOrientation)
    {
        if (exifOrientation.flipHorizontal || exifOrientation.rotationDegrees != 0)
        {
            Matrix matrix = new Matrix();

            // postScale and then postRotate mirror first and rotate second, matching how
            // ExifOrientation describes the correction.
            if (exifOrientation.flipHorizontal)
            {
                matrix.postScale(-1, 1);
            }
            if (exifOrientation.rotationDegrees != 0)
            {
                matrix.postRotate(exifOrientation.rotationDegrees);
            }

            Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // When a new bitmap is produced the input is recycled, so the caller must switch to
            // the returned bitmap and drop its old reference.
            if (converted != bitmap)
            {
                bitmap.recycle();
                bitmap = converted;
            }
        }

        return bitmap;
    }

	/**
	 * Builds a filled oval whose intrinsic size equals the given dimensions, so views that wrap
	 * content size themselves to it.
	 */
	public static ShapeDrawable createOvalDrawable(int width, int height)
	{
		OvalShape shape = new OvalShape();
		shape.resize(width, height);

		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setStyle(Paint.Style.FILL);
		drawable.setIntrinsicWidth(width);
		drawable.setIntrinsicHeight(height);

		return drawable;
	}

	/**
	 * Draws the view as currently laid out into a new ARGB_8888 bitmap of its current size.
	 */
	public static Bitmap captureView(View v)
	{
		try
		{
			Bitmap viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(viewBitmap);
			v.draw(canvas);

			return viewBitmap;
		}
		catch (Exception e)
		{
			// Any Exception, such as createBitmap rejecting a zero width or height before layout,
			// ends in a garbage collection request and a null result.
			System.gc();
		}
		
		return null;
	}

	public static Bitmap createDrawingCacheBitmap(View v)
	{
		// Measuring with UNSPECIFIED lets the view take its preferred size, and the following
		// layout call moves it to the origin, so this also changes the position of a view that is
		// already attached.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();

		return Bitmap.createBitmap(v.getDrawingCache());
	}

    public static void clearBackground(View view)
    {
        // setBackground exists only from Jelly Bean, API 16; older platforms use the deprecated
        // equivalent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            view.setBackground(null);
        }
        else
        {
            view.setBackgroundDrawable(null);
        }
    }

    public static void setBackgroundCompat(View view, Drawable drawable)
    {
        // A null drawable is ignored and leaves the current background; use clearBackground to
        // remove one.
        if (drawable != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                setBackgroundApi16(view, drawable);
            }
            else
            {
                setBackgroundLegacy(view, drawable);
            }
        }
    }

    /**
     * The bitmap is wrapped in a BitmapDrawable built with the view's resources so it is scaled
     * for the screen density; null is ignored.
     */
    public static void setBackgroundCompat(View view, Bitmap bitmap)
    {
        if (bitmap != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                setBackgroundApi16(view, bitmap);
            }
            else
            {
                setBackgroundLegacy(view, bitmap);
            }
        }
    }

    @TargetApi(16)
    public static void setBackgroundApi16(View view, Drawable drawable)
    {
        view.setBackground(drawable);
    }

    public static void setBackgroundLegacy(View view, Drawable drawable)
    {
        view.setBackgroundDrawable(drawable);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundApi16(View view, Bitmap bitmap)
    {
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }

    public static void setBackgroundLegacy(View view, Bitmap bitmap)
    {
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
    }

    public static void recycleImageViewBitmap(ImageView imageView)
    {
        if (imageView != null)
        {
            Drawable drawable = imageView.getDrawable();
            // Only a BitmapDrawable is handled; the drawable stays set on the view while its
            // bitmap is recycled.
            if (drawable != null && drawable instanceof BitmapDrawable)
            {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled())
                {
                    bitmap.recycle();
                }
                // postInvalidate may be called from a non-UI thread, unlike invalidate.
                imageView.postInvalidate();
            }
        }
    }

    public static Bitmap createTextBitmap(int BGcolor, float textSize, String cardNum){
        
        // 18000 is the 120 x 150 pixel count, filled entirely with the background colour.
        int[] colorsPart1 = new int[18000];
        int len = 0;
        for (int i = 0; i < 150; i++) {
            for (int j = 0; j < 120; j++) {
                colorsPart1[len++] = BGcolor;
            }
        }
        
        // ARGB_4444 keeps 4 bits per channel, so the background colour is stored at reduced
        // precision.
        Bitmap bitmapPart1 = Bitmap.createBitmap(colorsPart1, 120, 150, Bitmap.Config.ARGB_4444);
        
        Bitmap frame =  Bitmap.createBitmap(120, 150, Bitmap.Config.ARGB_4444);
        
        Canvas gc = new Canvas(frame);
        gc.drawBitmap(bitmapPart1, 0, 0, null);
        
        TextPaint textPaint = new TextPaint();
        
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        StaticLayout layout = new StaticLayout(cardNum, textPaint, 112, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        // The offset places the text block 6 px from the left, leaving 2 px on the right of the
        // 120 px frame, and starts it 60 px down.
        gc.translate(6, 60);
        layout.draw(gc);
        return frame;
    }
}
