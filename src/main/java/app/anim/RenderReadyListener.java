/*
 * On each page change, derives the renderer's layout from the PDF view and marks it ready. It sets
 * the page-to-screen scale factor and applies it to the stamps. It sets a square default stamp
 * size of one fifth of the optimal page width, and sizes the page label.
 */
package app.anim;

import android.util.DisplayMetrics;

import pdf.draw.PageIndexListener;

/**
 * 渲染监听
 */
class RenderReadyListener implements PageIndexListener {
    final StampPageRenderer owner;

    RenderReadyListener(StampPageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int page) {
        float optimalWidth = owner.pdfView.getOptimalPageWidth(), optimalHeight = owner.pdfView.getOptimalPageHeight();
        int pageWidth = owner.pdfView.getPageWidth(), pageHeight = owner.pdfView.getPageHeight();
        // Fit scale is the smaller axis ratio: an optimal size of 1080x1400 over a 540x800 page
        // gives min(2, 1.75) = 1.75.
        owner.scaleFactor = Math.min(optimalWidth / pageWidth, optimalHeight / pageHeight);
        owner.applyScale();
        owner.stampWidth = owner.stampHeight = Math.round(optimalWidth / 5);

        //页码视图大小
        DisplayMetrics metrics = owner.pdfView.getResources().getDisplayMetrics();
        float refScreenWidth = metrics.widthPixels;
        // Label sizes scale from a 720-px-wide, 1038-px-tall reference: a 1080-px-wide screen gets
        // 1080/720*24 = 36 px of padding.
        owner.labelPadding = Math.round(refScreenWidth / 720.0f * 24.0f);
        owner.labelHeight = Math.round(owner.pdfView.getHeight() / 1038.0f * 48.0f);
        owner.labelBottomMargin = Math.round(owner.pdfView.getHeight() / 1038.0f * 30.0f);
        owner.textPaint.setTextSize(owner.labelHeight / 1.6f);

        // Set last, so drawStamps runs only after scale and sizes are in place.
        owner.ready = true;
    }
}
