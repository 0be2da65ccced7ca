/*
 * Passes every touch the PDF view's interceptor receives to SealAnnotationView.handleTouch and
 * returns its result unchanged.
 */
package app.anim;

import android.view.MotionEvent;

import pdf.view.PdfTouchHandler;

class TouchForwarder implements PdfTouchHandler.OnTouchInterceptor {
    final SealAnnotationView owner;

    TouchForwarder(SealAnnotationView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent e) {
        return owner.handleTouch(e);
    }
}
