package pdfgraphics;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Font;

/**
 * 亚洲字库工厂
 */
public class CjkFontFactory extends DefaultFontMapper {
	/**
	 * 简体字--宋体
	 */
	public static final String STSONG_LIGHT = "STSong-Light";
	/**
	 * 简体字--对应编码
	 */
	public static final String UNIGB_UCS2_H = "UniGB-UCS2-H";
	/**
	 * 简体字--对应编码
	 */
	public static final String UNIGB_UCS2_V = "UniGB-UCS2-V";

	/**
	 * 繁体字--黑体
	 */
	public static final String MHEI_MEDIUM = "MHei-Medium";
	/**
	 * 繁体字--明体
	 */
	public static final String MSUNG_LIGHT = "MSung-Light";

	/**
	 * 繁体字--对应编码
	 */
	public static final String UNICNS_UCS2_H = "UniCNS-UCS2-H";
	/**
	 * 繁体字--对应编码
	 */
	public static final String UNICNS_UCS2_V = "UniCNS-UCS2-V";

	/**
	 * 日文--日文哥特体
	 */
	public static final String HEISEI_KAKU_GO_W5 = "HeiseiKakuGo-W5";
	/**
	 * 日文--日文明朝体
	 */
	public static final String HEISEI_MIN_W3 = "HeiseiMin-W3";

	/**
	 * 日文--对应编码
	 */
	public static final String UNIJIS_UCS2_H = "UniJIS-UCS2-H";
	/**
	 * 日文--对应编码
	 */
	public static final String UNIJIS_UCS2_V = "UniJIS-UCS2-V";
	/**
	 * 日文--对应编码
	 */
	public static final String UNIJIS_UCS2_HW_H = "UniJIS-UCS2-HW-H";
	/**
	 * 日文--对应编码
	 */
	public static final String UNIJIS_UCS2_HW_V = "UniJIS-UCS2-HW-V";

	/**
	 * 朝鲜文--哥特体
	 */
	public static final String HYGOTHIC_MEDIUM = "HYGoThic-Medium";
	/**
	 * 朝鲜文--明朝体
	 */
	public static final String HYSMYEONGJO_MEDIUM = "HYSMyeongJo-Medium";

	/**
	 * 朝鲜文--对应编码
	 */
	public static final String UNIKS_UCS2_H = "UniKS-UCS2-H";
	/**
	 * 朝鲜文--对应编码
	 */
	public static final String UNIKS_UCS2_V = "UniKS-UCS2-V";

	/**
	 * 字体名称
	 */
	private final String name;
	/**
	 * 字体编码
	 */
	private final String encoding;

	/**
	 * 字体构造函数
	 * 
	 * @param name 字体名称
	 * @param encoding 字体编码
	 */
	public CjkFontFactory(final String name, final String encoding) {
		// Stored unchecked; used only when getBaseFontParameters has no entry for the requested font.
		this.name = name;
		this.encoding = encoding;
	}

	/**
	 * 替换字体
	 */
	@Override
	public BaseFont awtToPdf(final Font font) {

		BaseFont bf = null;
		try {
			// A font name with stored parameters is created from them; any other name falls back
			// to this factory's name and encoding.
			final DefaultFontMapper.BaseFontParameters info = getBaseFontParameters(font
					.getFontName());
			if (info != null) {
				bf = BaseFont.
						createFont(info.fontName, info.encoding, info.embedded,
								info.cached, info.ttfAfm,
								info.pfb);
			} else {
				bf = BaseFont.createFont(name, encoding, true);
			}
		} catch (final Exception e) {
			// Any failure is printed and then rethrown, as the parent mapper does.
			e.printStackTrace();
			throw new ExceptionConverter(e);
		}
		return bf;

	}

	
}
