// Stand-in for the PDFView fork's touch hook (com.joanzapata.pdfview stand-in): the interceptor sees every
// touch first; true consumes it.
package pdf.view;

import android.view.MotionEvent;

public interface PdfTouchHandler {
    interface OnTouchInterceptor {
        boolean onInterceptTouch(MotionEvent e);
    }
}
