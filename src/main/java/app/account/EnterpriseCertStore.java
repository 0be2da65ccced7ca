/*
 * Stores an enterprise certification in SharedPreferences, one file per actor and id pair. It
 * holds the holder's ID number, name and ID-card images, the audit type and approval number with
 * their labels, the business licence number and image, and the declaration letter. Each section
 * has its own save method and a has-check, and getCertificate returns a record only once every
 * section is filled. The actor comes from AccountSession.getActorId, and most methods stop or
 * return empty results when it is -1.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 单位证书管理，包括个人基本信息，财务信息、税务登记营业执照、声明函
 */

public class EnterpriseCertStore {

    /**
     * Each actor and id pair gets its own preferences file, named this prefix followed by the two
     * numbers joined by "_". For example, actorId 12 and id 3 give
     * "com_spf_enterprise_certificate_12_3".
     */
    private static final String  PREFIX =              "com_spf_enterprise_certificate_";

    // 存储的键
    public static final String KEY_ID_CARD_NUM =      "id.card.num";
    public static final String KEY_NAME =             "name";
    public static final String KEY_FRONT_URL =        "front.url";
    public static final String KEY_BACKSIDE_URL =     "backside.url";

    /**
     * Audit type and approval number each keep a display label beside them. saveFinfo writes all
     * four and hasFinfo needs all four, but getCertificate requires only the two values.
     */
    public static final String KEY_FINFO_TYPE =       "ep.finfo.type";                // 审计类型
    public static final String KEY_FINFO_TYPE_LABEL = "ep.finfo.type.label";          // 审计名称
    public static final String KEY_FINFO_PNUM =       "ep.finfo.pnum";                // 批文号
    public static final String KEY_FINFO_PNUM_LABEL = "ep.finfo.pnum.label";          // 批文号名称

    /**
     * Licence number and, as written by saveBlInfo, the absolute path of its image file.
     */
    public static final String KEY_BL_NUM =           "ep.bl.num";
    public static final String KEY_BL_URL =           "ep.bl.url";

    /**
     * The letter value is stored exactly as passed to saveLetterUrl, unlike the paths taken from
     * File objects.
     */
    public static final String KEY_LETTER_URL =       "ep.letter.url";


    // 公司数据
    public static class EnterpriseCertInfo {
        /**
         * getCertificate fills all nine fields; loadCertificate fills only these first four and
         * leaves the rest null.
         */
        public String     idCardNum;     // 身份证号
        public String     personName;    // 姓名

        /**
         * As written by saveBasicInfo, these hold absolute local file paths.
         */
        public String     frontUrl;      // 证书正面
        public String     backsideUrl;   // 反面

        public String     blNum;         // 公司基本信息-税务登记营业执照编码
        public String     blUrl;         // 营业执照url

        public String     finfoType;     // 公司财务-审计类型
        public String     finfoPnum;     // 批文号

        public String     letterUrl;     // 报关单位声明函url
    }

    // 公司财务
    public static class EnterpriseFinfo {
        /**
         * Built by getFinfo, where any key not stored reads back as an empty string.
         */
        public String finfoType;          // 审计类型
        public String finfoTypeLabel;     // 审计名称
        public String finfoPnum;          // 批文号
        public String finfoPnumLabel;     // 批文号名称
    }

    /**
     * 获取证书
     */
    public static EnterpriseCertInfo getCertificate(Context context , long uid){
        long actorId       = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId || context == null)   return null;

        // 先取个人基本信息
        SharedPreferences       sp = context.getSharedPreferences(PREFIX + actorId + "_" + uid, Context.MODE_APPEND);
        // Missing keys read as empty strings, which the check below treats the same as stored
        // empty values.
        String idCardNum =      sp.getString(KEY_ID_CARD_NUM, "");
        String personName =     sp.getString(KEY_NAME, "");
        String frontUrl =       sp.getString(KEY_FRONT_URL, "");
        String backsideUrl =    sp.getString(KEY_BACKSIDE_URL, "");
        // 税务登记营业执照
        String blNum =          sp.getString(KEY_BL_NUM, "");
        String blUrl =          sp.getString(KEY_BL_URL, "");
        // 公司财务
        String finfoType =      sp.getString(KEY_FINFO_TYPE, "");
        String finfoPnum =      sp.getString(KEY_FINFO_PNUM, "");
        // 声明函
        String letterUrl =      sp.getString(KEY_LETTER_URL, "");
        // All or nothing: if any one value is empty, the whole record is null. For example, with
        // basic info, licence and audit data saved but no letter, the result is null. The two
        // audit labels are not required.
        if (TextUtils.isEmpty(idCardNum) || TextUtils.isEmpty(personName) || TextUtils.isEmpty(frontUrl)
            || TextUtils.isEmpty(backsideUrl) || TextUtils.isEmpty(blNum) || TextUtils.isEmpty(blUrl)
            || TextUtils.isEmpty(finfoType) || TextUtils.isEmpty(finfoPnum) || TextUtils.isEmpty(letterUrl) ){
            return null;
        }

        EnterpriseCertInfo enterpriseCertInfo = new EnterpriseCertInfo();
        enterpriseCertInfo.idCardNum =      idCardNum;
        enterpriseCertInfo.personName=      personName;
        enterpriseCertInfo.frontUrl=        frontUrl;
        enterpriseCertInfo.backsideUrl=     backsideUrl;
        enterpriseCertInfo.blNum=           blNum;
        enterpriseCertInfo.blUrl=           blUrl;
        enterpriseCertInfo.finfoType =      finfoType;
        enterpriseCertInfo.finfoPnum =      finfoPnum;
        enterpriseCertInfo.letterUrl =      letterUrl;
        return enterpriseCertInfo;
    }


    /**
     * 创建证书
     */
    public static void saveBasicInfo(Context context, long id, String idCardNum, String name, File frontFile, File backsideFile ){
        // ID number and name are written on every call. Passing null for either removes its key,
        // since Editor.putString with null acts as remove.
        SharedPreferences       sp = context.getSharedPreferences(PREFIX + AccountSession.getInstance().getActorId(context) + "_" + id, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        // 个人信息
        editor.putString(KEY_ID_CARD_NUM, idCardNum);
        editor.putString(KEY_NAME,        name);
        // 身份证正反面
        if(frontFile != null && frontFile.length() > 0)
            editor.putString(KEY_FRONT_URL,       frontFile.getAbsolutePath());
        // An image path is written only for an existing non-empty file, because File.length gives
        // 0 for a missing one. Otherwise the previously saved path stays.
        if(backsideFile != null && backsideFile.length() > 0)
            editor.putString(KEY_BACKSIDE_URL,    backsideFile.getAbsolutePath());


        // commit writes to disk on the calling thread before returning.
        editor.commit();
    }

    /**
     * 基本信息是否存在
     */
    public static boolean hasBasicInfo(Context context , long id){
        // True only when ID number, name and both image paths are non-empty; false whenever
        // getActorId is -1.
        long actorId       = AccountSession.getInstance().getActorId(context);
        if(-1 != actorId) {
            // 先取个人基本信息
            SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND);
            String idCardNum =      sp.getString(KEY_ID_CARD_NUM, "");
            String personName =     sp.getString(KEY_NAME, "");
            String frontUrl =       sp.getString(KEY_FRONT_URL, "");
            String backsideUrl =    sp.getString(KEY_BACKSIDE_URL, "");

            if (TextUtils.isEmpty(idCardNum) || TextUtils.isEmpty(personName) || TextUtils.isEmpty(frontUrl)
                    || TextUtils.isEmpty(backsideUrl)){
                return false;
            }
            return true;
        }
        return false;
    }

    /** 获取个人基本信息
     */
    public static EnterpriseCertInfo loadCertificate(Context context , long id){
        // Unlike getCertificate, this returns a record even when nothing is stored, with empty
        // strings for missing values. Check hasBasicInfo to know whether the record is complete.
        long actorId       = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId) return null;
        SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND);
        String idCardNum =      sp.getString(KEY_ID_CARD_NUM, "");
        String personName =     sp.getString(KEY_NAME, "");
        String frontUrl =       sp.getString(KEY_FRONT_URL, "");
        String backsideUrl =    sp.getString(KEY_BACKSIDE_URL, "");
        // 默认值
        EnterpriseCertInfo enterpriseCertInfo = new EnterpriseCertInfo();
        enterpriseCertInfo.idCardNum = idCardNum;
        enterpriseCertInfo.personName= personName;
        enterpriseCertInfo.frontUrl =  frontUrl;
        enterpriseCertInfo.backsideUrl = backsideUrl;

        return enterpriseCertInfo;
    }

    /**
     * 保存公司财务
     */
    public static void saveFinfo(Context context, long id, String type, String typeLab, String pNum, String pNumLabel){
        // A null argument leaves its stored key untouched, so a partial update keeps older values;
        // an empty string does overwrite.
        long actorId       = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId || context == null)
            return;
        // 公司基本信息
        SharedPreferences       sp = context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();

        if (type != null)
            editor.putString(KEY_FINFO_TYPE, type);
        if (typeLab != null)
            editor.putString(KEY_FINFO_TYPE_LABEL, typeLab);
        if (pNum != null)
            editor.putString(KEY_FINFO_PNUM, pNum);
        if (pNumLabel != null)
            editor.putString(KEY_FINFO_PNUM_LABEL, pNumLabel);

        editor.commit();
    }

    /**
     * 公司财务是否存在
     */
    public static boolean hasFinfo(Context context , long id){
        // Needs all four audit keys, labels included, so it is stricter about this section than
        // getCertificate.
        long actorId       = AccountSession.getInstance().getActorId(context);
        if(-1 != actorId && context != null) {
            // 取公司财务信息
            SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND);
            String type =      sp.getString(KEY_FINFO_TYPE, "");
            String typeLab =   sp.getString(KEY_FINFO_TYPE_LABEL, "");
            String pnum =      sp.getString(KEY_FINFO_PNUM, "");
            String pnumLab =   sp.getString(KEY_FINFO_PNUM_LABEL, "");

            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(typeLab) || TextUtils.isEmpty(pnum) || TextUtils.isEmpty(pnumLab))
                return false;

            return true;
        }
        return false;
    }

    /** 获取公司财务
     */
    public static EnterpriseFinfo getFinfo(Context context , long id){
        // Returns null when there is no user; otherwise each field is its stored string or empty.
        long actorId       = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId || context == null) return null;
        SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND);
        // 默认值
        EnterpriseFinfo enterpriseCertInfo = new EnterpriseFinfo();

        enterpriseCertInfo.finfoType =           sp.getString(KEY_FINFO_TYPE, "");
        enterpriseCertInfo.finfoTypeLabel =      sp.getString(KEY_FINFO_TYPE_LABEL, "");
       enterpriseCertInfo.finfoPnum =          sp.getString(KEY_FINFO_PNUM, "");
        enterpriseCertInfo.finfoPnumLabel =      sp.getString(KEY_FINFO_PNUM_LABEL, "");

        return enterpriseCertInfo;
    }

    /**
     * 保存营业执照
     */
    public static void saveBlInfo(Context context, long id, String blNum, File blFile){
        // The number is written only when non-empty and the path only for a non-empty file, so
        // either can be updated on its own.
        long actorId       = AccountSession.getInstance().getActorId(context);
        // 公司基本信息
        SharedPreferences       sp = context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        if(!TextUtils.isEmpty(blNum))
            editor.putString(KEY_BL_NUM, blNum);
        if(blFile != null && blFile.length() > 0)
            editor.putString(KEY_BL_URL, blFile.getAbsolutePath());

        editor.commit();
    }

    /**
     * 营业执照是否存在
     */
    public static boolean hasBlInfo(Context context , long id){
        // True only when both the licence number and the image path are non-empty.
        long actorId       = AccountSession.getInstance().getActorId(context);
        if(-1 != actorId && context != null) {
            // 取营业执照
            SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND);
            String blNum =          sp.getString(KEY_BL_NUM, "");
            String blUrl =          sp.getString(KEY_BL_URL, "");
            Log.e("","aaa " + blNum + "aaab " + blUrl);
            if (TextUtils.isEmpty(blNum) || TextUtils.isEmpty(blUrl))
                return false;

            return true;
        }
        return false;
    }

    // 取出营业执照编号
    public static String getBlNum(Context context , long id){
        // An empty string covers both no user and no stored number, so callers cannot tell these
        // apart; getBlUrl and getLetterUrl behave the same way.
        long actorId       = AccountSession.getInstance().getActorId(context);

        if(-1 == actorId )
            return "";
        String blNum =          context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND).getString(KEY_BL_NUM, "");

        return blNum;
    }

    // 取出营业执照地址
    public static String getBlUrl(Context context , long id){
        long actorId       = AccountSession.getInstance().getActorId(context);

        if(-1 == actorId )
            return "";
        String blUrl =          context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND).getString(KEY_BL_URL, "");

        return blUrl;
    }


    /**
     * 保存声明函
     */
    public static void saveLetterUrl(Context context, long id, String letterUrl){
        // An empty URL is rejected, so this cannot erase a stored letter; clearCertificate is the
        // only method here that removes it.
        long actorId       = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId || context == null || TextUtils.isEmpty(letterUrl) )
             return ;
        // 保存声明函
        SharedPreferences       sp = context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(KEY_LETTER_URL, letterUrl);
        editor.commit();
    }

    /**
     * 声明函是否存在
     */
    public static boolean hasLetterUrl(Context context , long id){
        // Checks only that the stored letter value is non-empty.
        long actorId       = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId)
            return false;
        // 取声明函
        SharedPreferences sp = context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND);
        String letterUrl =          sp.getString(KEY_LETTER_URL, "");

        if (TextUtils.isEmpty(letterUrl))
            return false;

        return true;
    }

    // 取出声明函地址
    public static String getLetterUrl(Context context , long id){
        long actorId       = AccountSession.getInstance().getActorId(context);

        if(-1 == actorId)
            return "";
        String letteUrl =          context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND).getString(KEY_LETTER_URL, "");

        return letteUrl;
    }

    /**
     * 删除证书
     */
    public static void clearCertificate(Context context, long id){
        // Clears every key in this actor and id's file, wiping all four sections at once; files
        // for other ids are untouched.
        long actorId       = AccountSession.getInstance().getActorId(context);
        if(-1 == actorId)return;
        // 个人基本信息
        SharedPreferences       sp = context.getSharedPreferences(PREFIX + actorId + "_" + id, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

}
