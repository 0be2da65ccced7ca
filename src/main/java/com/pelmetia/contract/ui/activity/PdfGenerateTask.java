/*
 * Builds a PDF from the image contract screen's images off the main thread and hands the result to
 * the activity's upload. onPreExecute shows the loading dialog, and doInBackground writes each
 * image onto its own page of a new temp file. onPostExecute then either uploads the file path or,
 * when the path is empty, clears uploading and dismisses the dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把多张图片生成为 PDF 文件，并上传
 */
class PdfGenerateTask extends AsyncTask {

    final PDFContractCreateImgActivity activity;

    /**
     * Passed on to uploadImages together with the finished path.
     */
    final boolean openAfterSave;

    PdfGenerateTask(PDFContractCreateImgActivity activity, boolean openAfterSave) {
        this.activity = activity;
        this.openAfterSave = openAfterSave;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return generatePdf(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPdfGenerated((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoadingDialog(false);
    }

    //生成PDF文件
    protected String generatePdf(Object... params) {
        // The current time in milliseconds keeps successive temp file names apart.
        File file = FileUtils.createFile(activity,"tmpdf" + System.currentTimeMillis());
        FileOutputStream out = null;
        try {
            // A 595 by 842 point page with all four margins set to zero.
            Document document = new Document(new Rectangle(595.0F, 842.0F), 0, 0, 0, 0);
            PdfWriter writer = null;
            try {
                out = new FileOutputStream(file);
                writer = PdfWriter.getInstance(document, out);
            } catch (Exception e) {
                // If the stream or writer cannot be opened, an empty path is returned, which
                // onPdfGenerated treats as failure.
                if (document != null) document.close();
                return "";
            }

            if (writer == null) {
                return "";
            }

            document.open();


            int imgCount = activity.imgList.size();

            for (int i = 0; i < imgCount; i++) {

                String imgPath = activity.imgList.get(i).fPath;
                // An image that fails to load or add falls into the outer catch, so a single bad
                // image means no PDF path is returned at all.
                Image image = Image.getInstance(activity.loadImageBytes(imgPath));
                image.setAlignment(1);
                document.add(image);
                // Starting a new page after each image puts every image on its own page; for
                // example, three images give three pages.
                document.newPage();//换页
            }

            document.close();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            return "";
        }

        return file.getAbsolutePath();
    }

    //上传生成成功的PDF
    protected void onPdfGenerated(String path) {
        // An empty string marks any failure in generatePdf.
        if (!TextUtils.isEmpty(path)) {
            activity.uploadImages(path, openAfterSave);
        } else {
            activity.uploading = false;
            activity.dismissLoadingDialog();
        }
    }
}
