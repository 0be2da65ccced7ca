package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.pelmetia.contract.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat faces. A face is written in a message as its key, such as "[微笑]", and shown as the
 * image R.mipmap.emoji_&lt;name&gt;; faces whose image the app does not hold are left out.
 */
public class EmojiManager {
    /** Faces per picker page; each page ends with the delete key. */
    private static final int PAGE_SIZE = 20;
    public static final String DELETE_KEY = "EMOJI_DELETE_NAME";

    private static final String[][] FACES = {
            {"[微笑]", "smile"}, {"[大笑]", "laugh"}, {"[害羞]", "shy"}, {"[调皮]", "naughty"},
            {"[惊讶]", "surprised"}, {"[难过]", "sad"}, {"[流泪]", "cry"}, {"[生气]", "angry"},
            {"[疑问]", "doubt"}, {"[再见]", "bye"}, {"[睡觉]", "sleep"}, {"[偷笑]", "titter"},
            {"[可爱]", "lovely"}, {"[酷]", "cool"}, {"[尴尬]", "awkward"}, {"[抓狂]", "crazy"},
            {"[鼓掌]", "applause"}, {"[握手]", "handshake"}, {"[强]", "good"}, {"[弱]", "bad"},
            {"[胜利]", "victory"}, {"[OK]", "ok"}, {"[爱心]", "heart"}, {"[玫瑰]", "rose"}
    };

    private static final Pattern KEY = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static EmojiManager instance;

    /** Pages of face keys for the picker. */
    public List<List<String>> emojiLists = new ArrayList<List<String>>();
    /** Face key to image resource. */
    public Map<String, Integer> faceResIds = new LinkedHashMap<String, Integer>();

    public static synchronized EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /** Builds the key table and the picker pages (once). */
    public synchronized void init() {
        if (!faceResIds.isEmpty()) {
            return;
        }
        for (String[] face : FACES) {
            try {
                faceResIds.put(face[0], R.mipmap.class.getField("emoji_" + face[1]).getInt(null));
            } catch (Exception e) {
                // This face has no image.
            }
        }
        List<String> keys = new ArrayList<String>(faceResIds.keySet());
        emojiLists.clear();
        for (int start = 0; start < keys.size(); start += PAGE_SIZE) {
            List<String> page = new ArrayList<String>(keys.subList(start, Math.min(start + PAGE_SIZE, keys.size())));
            // Blank cells keep the delete key in the last cell of every page.
            while (page.size() < PAGE_SIZE) {
                page.add("");
            }
            page.add(DELETE_KEY);
            emojiLists.add(page);
        }
    }

    /** The text with every known face key shown as its image, sized to 20dp. */
    public SpannableString toSpannable(Context context, String text) {
        init();
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = KEY.matcher(spannable);
        int size = (int) DensityUtil.dpToPx(context, 20);
        while (matcher.find()) {
            Integer resId = faceResIds.get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
