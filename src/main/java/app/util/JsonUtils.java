package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Plain Gson conversions (all fields, not only the @Expose ones the API client reads).
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** Null for empty or malformed text. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
