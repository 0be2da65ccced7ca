package app.util;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Locale;

import app.sort.PinyinConverter;

/**
 * Text helpers for names and phone numbers.
 */
public class StringUtils {

    /** Joins the items' string forms with sep; null or empty gives "". */
    public static String join(Collection<?> items, String sep) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        return TextUtils.join(sep, items);
    }

    /**
     * The text of the round name badge shown where a user has no head image: the last two
     * characters of the name (a Chinese given name), or the whole name when it is shorter.
     */
    public static String getPortraitName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String trimmed = name.trim();
        return trimmed.length() <= 2 ? trimmed : trimmed.substring(trimmed.length() - 2);
    }

    /** First letter of the name's pinyin, upper case A-Z, or "#" for anything else. */
    public static String getSortLetters(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        String spelling = PinyinConverter.getInstance().getSpelling(name.trim());
        if (spelling.length() == 0) {
            return "#";
        }
        String letter = spelling.substring(0, 1).toUpperCase(Locale.CHINESE);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /** Phone book numbers as the server knows them: no spaces or dashes, no +86/0086 prefix. */
    public static String formatPhone(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replace(" ", "").replace("-", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("0086")) {
            digits = digits.substring(4);
        }
        return digits;
    }

    /** 13812341234 gives 138****1234; shorter text is returned unchanged. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
