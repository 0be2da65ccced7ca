// Stand-in for the PDFView fork's load listener (com.joanzapata.pdfview stand-in): told the page count once loaded.
package pdf.draw;

public interface PageIndexListener {
    void onPageChanged(int pageCount);
}
