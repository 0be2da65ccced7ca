/*
 * Lazy singleton holding one pinyin4j output format set to lower case, without tones and with ü
 * written as v. getSpelling walks the text one char at a time, asks pinyin4j only for chars above
 * 127, and appends the first reading it returns.
 */
package app.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Turns Chinese text into its Hanyu pinyin spelling (lower case, no tones), for sorting and
 * searching names. Characters without a pinyin reading are kept as they are.
 */
public class PinyinConverter {
    private static PinyinConverter instance;

    private final HanyuPinyinOutputFormat format;

    private PinyinConverter() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    /** "张三" gives "zhangsan"; null gives "". */
    public String getSpelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            // ASCII chars skip the lookup and pass through unchanged, so "A张" gives "Azhang".
            if (c > 127) {
                try {
                    // pinyin4j returns null for non-Chinese chars and can throw for bad format
                    // settings; both end with readings null and the char kept.
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (Exception e) {
                    readings = null;
                }
            }
            if (readings != null && readings.length > 0) {
                // Chars with several readings take only the first one the library returns.
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
