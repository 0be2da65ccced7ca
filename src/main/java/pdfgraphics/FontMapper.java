package pdfgraphics;

import pdf.PdfFont;

import java.awt.Font;

/**
 * Converts fonts in both directions between AWT fonts and PDF fonts.
 */
public interface FontMapper {
	Font toFont(PdfFont baseFont, int size);

	PdfFont toBaseFont(Font font);
}
