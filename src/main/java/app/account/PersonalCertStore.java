/*
 * Stores the signed-in actor's personal certification in one SharedPreferences file per actor. It
 * holds the ID-card number and name, the front and back ID-card images, and a photo holding the ID
 * card. Separate save methods write these subsets, has-checks test them for non-empty values, and
 * getters return an empty string when nothing is stored. The actor comes from
 * AccountSession.getActorId, and -1 there makes every method return early without touching any
 * file.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PersonalCertStore {

	/**
	 * The file name is this prefix plus the actor id; for example, actor 12 gives
	 * com_spf_personal_certificate_12. No second id is added, so each actor has exactly one
	 * personal certificate.
	 */
	private static final String PREFIX =           "com_spf_personal_certificate_";

    // 存储的键
    private static final String KEY_ID_CARD_NUM =      "id.card.num";
    private static final String KEY_NAME =             "name";
    private static final String KEY_FRONT_URL =        "front.url";
    private static final String KEY_BACKSIDE_URL =     "backside.url";
    private static final String KEY_WITH_IDCARD_URL =  "with.idcard.url";

	// 存储的类
	public static class PersonalCertInfo {
		/**
		 * Filled by getCertificate, where any missing key reads as an empty string.
		 */
		public String idCardNum;     // 身份证号
		public String personName;    // 姓名

		public String frontUrl;      // 证书正面
		public String backsideUrl;   // 反面

        public String withIdcardUrl; // 手持身份证头像照
	}


    /** 获取个人证书
     */
    public static PersonalCertInfo getCertificate(Context context){
        // Always returns a record once an actor is known, even if nothing was saved, so
        // completeness must be checked with the has methods. Returns null only when getActorId is
        // -1.
        long actorId       = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId)return null;
        SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND);

        PersonalCertInfo personalCertInfo =  new PersonalCertInfo();
        personalCertInfo.idCardNum = sp.getString(KEY_ID_CARD_NUM, "");
        personalCertInfo.personName= sp.getString(KEY_NAME, "");
        personalCertInfo.frontUrl = sp.getString(KEY_FRONT_URL, "");
        personalCertInfo.backsideUrl = sp.getString(KEY_BACKSIDE_URL, "");
        personalCertInfo.withIdcardUrl = sp.getString(KEY_WITH_IDCARD_URL, "");
        return personalCertInfo;
    }

    /**
     * 保存身份证号和姓名
     */
    public static void savePersonalInfo(Context context, String idCardNum, String name){
        // Both values are written together; a null value removes its key, since putString with
        // null acts as remove.
        long actorId = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId || context == null)return;
        // 个人基本信息
        SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_ID_CARD_NUM, idCardNum);
        editor.putString(KEY_NAME,        name);
        editor.commit();
    }

    /**
     * 个人基本信息是否已存在
     */
    public static boolean hasPersonalInfo(Context context){
        // True only when both the ID number and the name are non-empty.
        long actorId = AccountSession.getInstance().getActorId(context);
        if(-1 != actorId){
            // 先取个人基本信息
            SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND);
            String idCardNum = sp.getString(KEY_ID_CARD_NUM, "");
            String personName = sp.getString(KEY_NAME, "");
            return !(TextUtils.isEmpty(idCardNum) || TextUtils.isEmpty(personName));
        }
        return false;
    }

    /**
     * 取出身份证号
     */
    public static String getIdCardNum(Context context){
        // Returns an empty string both for no actor and for nothing stored, as the other getters
        // here do.
        long actorId = AccountSession.getInstance().getActorId(context);
        return (-1 == actorId) ? "" : context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND).getString(KEY_ID_CARD_NUM, "");
    }

    /**
     * 取出实名
     */
    public static String getName(Context context){
        long actorId = AccountSession.getInstance().getActorId(context);
        return (-1 == actorId) ? "" : context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND).getString(KEY_NAME, "");
    }

    /**
     * 保存身份证正反面地址
     */
    public static void saveImages(Context context, String forntViewFile, String backSideFile){
        // Writes nothing unless both paths are non-empty, so this call never updates only half the
        // pair. saveFrontUrl and saveBacksideUrl change one side alone.
        long actorId = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId || context == null || TextUtils.isEmpty(forntViewFile) || TextUtils.isEmpty(backSideFile))  return ;
        // 身份证正反面
        SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_FRONT_URL,       forntViewFile);
        editor.putString(KEY_BACKSIDE_URL,    backSideFile);
        editor.commit();
    }

    /**
     * 保存 身份证正面地址
     */
    public static void saveFrontUrl(Context context, String forntViewFile){
    // Empty paths are rejected, so a stored front image cannot be erased here; only clearPersonal
    // removes it.
    long actorId = AccountSession.getInstance().getActorId(context);
    if(-1 == actorId || context == null || TextUtils.isEmpty(forntViewFile))  return ;
    // 身份证正反面
    SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(KEY_FRONT_URL, forntViewFile);
    editor.commit();
}

    /**
     * 保存 身份证背面地址
     */
    public static void saveBacksideUrl(Context context, String backSideFile){
        // Follows the same rules as saveFrontUrl, for the back image.
        long actorId = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId || context == null || TextUtils.isEmpty(backSideFile))  return ;
        // 身份证正反面
        SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_BACKSIDE_URL, backSideFile);
        editor.commit();
    }

    /**
     * 身份证正反面是否存在
     */
    public static boolean hasImages(Context context){
        // True only when both front and back paths are non-empty; one side alone is not enough.
        long actorId = AccountSession.getInstance().getActorId(context);
        if(-1 != actorId){
            // 身份证正反面
            SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND);
            String frontUrl = sp.getString(KEY_FRONT_URL, "");
            String backsideUrl = sp.getString(KEY_BACKSIDE_URL, "");
            return !(TextUtils.isEmpty(frontUrl) || TextUtils.isEmpty(backsideUrl));
        }
        return false;
    }

    /**
     * 获取身份征正面
     * @return Front view image path.
     */
    public static String getFrontUrl(Context context){
        long actorId = AccountSession.getInstance().getActorId(context);
        return (-1 == actorId ) ? "" : context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND).getString(KEY_FRONT_URL, "");
    }

    /**
     * 获取身份证反面
     * @return Back side image path.
     */
    public static String getBacksideUrl(Context context){
        long actorId = AccountSession.getInstance().getActorId(context);
        return (-1 == actorId ) ? "" : context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND).getString(KEY_BACKSIDE_URL, "");
    }

    /**
     * 保存 手持身份证头像照
     */
    public static void saveWithIdcardUrl(Context context, String withIdcardUrl) {
        // Writes only a non-empty value, so this photo is set independently of the ID-card images.
        long actorId = AccountSession.getInstance().getActorId(context);
        if (-1 == actorId || context == null || TextUtils.isEmpty(withIdcardUrl))
             return;

        // 手持身份证头像照
        SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_WITH_IDCARD_URL, withIdcardUrl);
        editor.commit();
    }

    /**
     * 返回 手持身份证头像照地址
     */
    public static String getWithIdcardUrl(Context context){
        long actorId = AccountSession.getInstance().getActorId(context);
        return (-1 == actorId) ? "" : context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND).getString(KEY_WITH_IDCARD_URL, "");
    }

    /**
     * 手持身份证头像照是否存在
     */
    public static boolean hasWithIdcardUrl(Context context){
        // True when a non-empty path for the photo holding the ID card is stored.
        long actorId = AccountSession.getInstance().getActorId(context);
        if (-1 != actorId){
            SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId,Context.MODE_APPEND);
            String withIdCardUrl = sp.getString(KEY_WITH_IDCARD_URL, "");
            return !TextUtils.isEmpty(withIdCardUrl);
        }
        return false;
    }

    /**
     * 删除个人证书
     */
    public static void clearPersonal(Context context){
        // Clears every key in the actor's file, removing all five values at once.
        long actorId = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId) return;
        // 个人证书
        SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }


}
