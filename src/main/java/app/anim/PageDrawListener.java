/*
 * Connects the PDF view's drawing hooks to the renderer. Stamps are drawn into page parts only
 * after the render-ready listener sets ready, and each drawn page gets its number label.
 */
package app.anim;

import android.graphics.Canvas;

import pdf.draw.PageDrawer;

/**
 * 页面绘制监听
 */
class PageDrawListener implements PageDrawer {
    final StampPageRenderer owner;

    PageDrawListener(StampPageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void drawPart(Canvas canvas, float localX, float localY, int page) {
        if (owner.ready) owner.drawStamps(canvas, page);
    }

    @Override
    public void drawPage(Canvas canvas, int page) {
        owner.drawPageNumber(canvas, page);
    }
}
