/*
 * Each constructor forwards its drawing arguments to a PdfGraphics2D constructor and then stores
 * the print job. getPrinterJob hands that job back unchanged, and returns null if null was passed.
 */
package pdfgraphics;

import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGraphics2D;

import java.awt.print.PrinterGraphics;
import java.awt.print.PrinterJob;

/**
 * PdfGraphics2D that also implements PrinterGraphics, so drawing code can reach the print job
 * through getPrinterJob.
 */
public class PrinterGraphicsImpl extends PdfGraphics2D implements PrinterGraphics {
	private PrinterJob printerJob;
    public PrinterGraphicsImpl( final PdfContentByte cb, final float width, final float height,final PrinterJob printerJob) {
        super(cb, width, height);
        this.printerJob = printerJob;
    }

    public PrinterGraphicsImpl( final PdfContentByte cb, final float width, final float height, final boolean convertImagesToJPEG,final PrinterJob printerJob) {
        // Uses no font mapper, false, the caller's JPEG flag and a fixed quality of 0.95f.
        super(cb, width, height, null, false, convertImagesToJPEG, 0.95f);
        this.printerJob = printerJob;
    }

    /**
     * Takes the library's FontMapper, not this package's own FontMapper interface of the same
     * name.
     */
    public PrinterGraphicsImpl( final PdfContentByte cb, final float width, final float height, final FontMapper fontMapper,final PrinterJob printerJob) {
        super(cb, width, height, fontMapper, false, false, 0f);
        this.printerJob = printerJob;
    }

    /**
     * Forwards the mapper, flags and quality in the order given, with no checks.
     */
    public PrinterGraphicsImpl( final PdfContentByte cb, final float width, final float height, final FontMapper fontMapper, final boolean convertImagesToJPEG, final boolean warnOnBufferedImage, final float quality,final PrinterJob printerJob) {
        super(cb, width, height, fontMapper, convertImagesToJPEG, warnOnBufferedImage, quality);
        this.printerJob = printerJob;
    }
    public PrinterJob getPrinterJob() {
		return printerJob;
	}
}
