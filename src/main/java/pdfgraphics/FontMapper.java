/*
 * Declares conversion both ways between the PDF library's BaseFont and AWT Font.
 */
package pdfgraphics;

import com.lowagie.text.pdf.BaseFont;

import java.awt.Font;

public interface FontMapper {
	Font toFont(BaseFont baseFont, int size);

	BaseFont toBaseFont(Font font);
}
