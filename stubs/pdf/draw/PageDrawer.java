// Stand-in for the PDFView fork's draw listener (com.joanzapata.pdfview stand-in): drawPart draws on the
// current page (canvas at the page origin), drawPage over the whole view.
package pdf.draw;

import android.graphics.Canvas;

public interface PageDrawer {
    void drawPart(Canvas canvas, float pageX, float pageY, int page);

    void drawPage(Canvas canvas, int page);
}
