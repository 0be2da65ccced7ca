/*
 * Serializable contract list entry with exposed server fields and string constants for status,
 * category, source and permission. updateParams merges a ContractInfo.ContractMessage into the
 * entry field by field according to its flags, and reports whether anything changed. The remaining
 * methods derive display values: archived label, remind state, user name with a mobile fallback,
 * and a full head image URL.
 */
package com.pelmetia.contract.http.model;

import android.content.Context;
import android.text.TextUtils;

import common.ApiUrls;
import contract.sign.ContractInfo;

import com.google.gson.annotations.Expose;
import com.pelmetia.contract.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ContractMgrInfo implements Serializable{

    public static final String ARCHIVED_YES = "YES";
    public static final String ARCHIVED_NO = "NO";
    /**
     *模板合同 TEMPLATE
     *草稿 DRAFT
     **/
    public static final String TEMPLATE = "TEMPLATE",
            DRAFT = "DRAFT";
    /**
     *合同分类 SELF CLOUD LOCAL CLIENT_USE CLIENT_USE_SAVA
     */
    public static final String  LOCAL = "LOCAL",
            CLOUD = "CLOUD",
            SELF = "SELF",
            CLIENT_USE_SAVA = "CLIENT_USE_SAVA",
            CLIENT_USE = "CLIENT_USE";
    private static final String SECRET = "SECRET";

    /**
     * 合同来源 默认
     *         (DEFAULT)
     *        其他的（OTHER）
     *        战略合作（STRATEGIC_COOPERATION）
     *        人员管理（PERSONNEL）
     *        办公租赁
     *        (OFFICE_LEASE)
     *        软件购销(SOFTWARE_PURCHASING)
     *        销售(SALE)
     *        采购
     *        (HARDWARE_PURCHASE)
     */
    public static final String DEFAULT  = "DEFAULT" ,
            OTHER = "OTHER";
    /**
     * These source values are private, so only DEFAULT and OTHER can be referenced outside this
     * class.
     */
    private static final String STRATEGIC_COOPERATION  = "STRATEGIC_COOPERATION" ,
            PERSONNEL = "PERSONNEL" ,
            OFFICE_LEASE = "OFFICE_LEASE" ,
            SOFTWARE_PURCHASING = "SOFTWARE_PURCHASING" ,
            SALE = "SALE" ,
            HARDWARE_PURCHASE ="HARDWARE_PURCHASE" ;


    /**
     * 权限
     * 只读(READONLY)
     * 读写(READWRITE)
     * 查看 （VIEW）
     */
    public static final String  READONLY = "READONLY",
            READWRITE = "READWRITE",
            VIEW = "VIEW";

    /**
     * Contract and person status strings compared against fields such as contractPersonStatus.
     */
    public static final String COMPLETE = "COMPLETE",//完结 已签署完成
            CONFIRM = "CONFIRM",//确认
            CANCEL = "CANCEL",//作废
            REFUSE = "REFUSE",//拒绝
            ACK = "ACK",//确认接收合同
            COPY = "COPY",
            CREATED = "CREATED",
            SIGNED ="SIGNED",//已签署，
    DEL = "DEL";

    public static final String NOREMIND  = "NOREMIND",
            REMIND = "REMIND";

    public static final String UNACK = "UNACK",//未确认接收
            WAITACK = "WAITACK";//等待确认接收
    public static final String RELAY = "RELAY";//转发

    /**
     合同是否归档 YES NO
     */
    @Expose
    public String archived;
    @Expose
    public long pid;

    @Expose
    public String type;
    @Expose
    public String name;
    @Expose
    public String remind;
    @Expose
    public String path;
    @Expose
    public String source;
    @Expose
    public String readOnly;
    @Expose
    public long contractId;
    /**
     * Replaced by the remind mode when updateParams sees flag 1.
     */
    @Expose
    public String contractPersonStatus;
    @Expose
    public ArrayList<StampInfo> stamps;

    @Expose
    public String sealConfirm;
    @Expose
    public long sendTime;
    @Expose
    public long updateTime;//签署时间/修改时间

    @Expose
    public long userId;
    @Expose
    public String userHeadPath;
    @Expose
    public String userMobile;
    @Expose
    public String userName;

    //是否更新
    public boolean updateParams(ContractInfo.ContractMessage contractMessage) {
        // hasFlag is checked for 1, 2, 8, 16 and 32, and each hit copies one value. For example, a
        // message with flags 2 and 8 replaces name and stamps and returns true. A null message or
        // one with none of these flags returns false and changes nothing.
        boolean isUpdate = false;
        if (null == contractMessage) return isUpdate;

        if(contractMessage.hasFlag(1)){
            // Flag 1 stores getRemindMode into contractPersonStatus, not into remind.
            contractPersonStatus = contractMessage.getRemindMode();
            isUpdate = true;
        }
        if(contractMessage.hasFlag(2)){
            name = contractMessage.getNote();
            isUpdate = true;
        }
        if(contractMessage.hasFlag(8)){
            // The stamps list is replaced by whatever the message returns, not merged.
            stamps = contractMessage.getStamps();
            isUpdate = true;
        }
        if(contractMessage.hasFlag(16)){
            // Flag 16 stores getMessage into readOnly.
            readOnly = contractMessage.getMessage();
            isUpdate = true;
        }
        if(contractMessage.hasFlag(32)){
            remind = contractMessage.getRemindType();
            isUpdate = true;
        }
        return isUpdate;
    }

    public String getArchivedStr(Context context) {
        // Any value other than "YES", including null, gives the "not archived" string.
        return ARCHIVED_YES.equals(archived) ? context.getString(R.string.archived_yes) : context.getString(R.string.archived_no);
    }

    public boolean isRemind() {
        // A null remind counts as not reminding.
        return REMIND.equals(remind);
    }

    public String getUserName() {
        // Falls back to userMobile when userName is null or empty.
        return TextUtils.isEmpty(userName)? userMobile :userName;
    }

    public String getHeadPath() {
        // An empty path is returned as is; otherwise it is expanded by ApiUrls.buildUserUrl.
        return TextUtils.isEmpty(userHeadPath) ? userHeadPath : ApiUrls.buildUserUrl(userHeadPath);
    }
}
