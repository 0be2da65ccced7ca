/*
 * Test helper that writes five bundled JPEG assets into one A4 PDF in the pdftest folder, one
 * image per page, and logs the time for each page and for the whole run. composeTestPdf first
 * decodes only the bounds of the first asset, then opens a PdfWriter on the output file. Pages are
 * written only if that writer was created. listSortedImages prints a folder's numbered .jpg files
 * in numeric order.
 */
package app.anim;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.util.FileUtils;

import com.lowagie.text.PageSize;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;

import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * 测试将多张图合成到一张pdf文件中
 */
public class PdfComposeTest {

    public static void main(String[] args) throws Exception {
    }

    public static void composeTestPdf(Context context) {
        // Start time for the total duration logged at the end, so the bounds probe and writer
        // setup are included.
        long time = System.currentTimeMillis();

        File pdf = FileUtils.getFile(context, "pdftest", "compoundImg3.pdf");

        //读取流
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        try {
            in = assetManager.open("img/IMG_20121020_135445.jpg");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeStream fill only outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            float	bw = options.outWidth;
            float	bh = options.outHeight;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        Document document = new Document(PageSize.A4);

        PdfWriter writer = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(pdf);
            // getInstance binds the writer to the document; if it throws, writer stays null and
            // the page-writing block is skipped.
            writer = PdfWriter.getInstance(document, out);
        } catch (DocumentException pe) {
            pe.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (writer != null) {
            // The document must be open before add, and each page ends with newPage so the next
            // image starts on a fresh page.
            document.open();
            long t = 0;//计时
            try {
                ByteArrayOutputStream baos;
                // Each image is copied fully into memory because Image.getInstance takes a byte
                // array. The 2 KB starting buffer grows as needed.
                for (int i = 0; i < 5; i++) {
                    t = System.currentTimeMillis();
                    // Each loop index picks one fixed asset, so page order follows the case order
                    // 0 to 4.
                    switch (i) {
                        case 0:
                            in = assetManager.open("img/IMG_20121020_135445.jpg");
                            break;
                        case 1:
                            in = assetManager.open("img/IMG_20121101_172636.jpg");
                            break;
                        case 2:
                            in = assetManager.open("img/IMG_20121109_224129.jpg");
                            break;
                        case 3:
                            in = assetManager.open("img/IMG_20121109_224139.jpg");
                            break;
                        case 4:
                            in = assetManager.open("img/IMG_20121109_224224.jpg");
                            break;
                    }
                    baos = new ByteArrayOutputStream(1024 * 2);
                    int len;
                    // Copies the asset one byte at a time until read returns -1 at end of stream.
                    while ((len = in.read()) != -1) {
                        baos.write(len);
                    }
                    baos.flush();

                    Image image = Image.getInstance(baos.toByteArray());
                    image.setCompressionLevel(1);
                    document.add(image);
                    // Ends the current page after its single image; the last call leaves a page
                    // open that close then finishes.
                    document.newPage();

                    baos.close();
                    in.close();

                    Log.i("测试", "写入第" + (i + 1) + "页， 耗时 = " + (System.currentTimeMillis() - t) + "  毫秒");
                }

                // The document is closed before the writer so the PDF structure is completed on
                // the stream.
                document.close();
                writer.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (BadElementException de) {
                de.printStackTrace();
            } catch (DocumentException pe) {
                pe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The file stream is closed in finally, so it is released even when a page throws.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            Log.i("测试", "合成PDF总耗时 = " + (System.currentTimeMillis() - time) + "  毫秒");
        }

    }

    /**
     * Each file name, minus its .jpg ending, is parsed as an integer and used as a TreeMap key, so
     * files print in numeric order (9.jpg before 10.jpg). A name that is not a number makes
     * parseInt throw NumberFormatException.
     */
    private static void listSortedImages() {
        File f = new File("F:\\temp\\Project\\数据\\dfdsfds\\巴黎公社活动家传略_img");
        File[] files = f.listFiles();
        TreeMap<Integer, File> sorted = new TreeMap<Integer, File>();
        for (File file : files) {
            sorted.put(Integer.parseInt(file.getName().replaceAll(".jpg$", "")), file);
        }

        for (Map.Entry<Integer, File> e : sorted.entrySet()) {
            System.out.println(e.getKey() + "=" + e.getValue().toString());
        }
    }
}
