/*
 * Holds one contract's ids, signer status and stamp list as a Serializable value, and gathers
 * static helpers that build a contract's cached-file tag and send in-app broadcasts about
 * contracts. Instances come from create and are filled either from a list entry by
 * applyManagerInfo or from on-screen SealStamp lists by convertStamps. Every broadcast goes
 * through broadcast, which wraps an action code and an optional ContractMessage in an Intent
 * limited to this app's package. ContractMessage records which of its setters changed a value in a
 * bit mask that hasFlag tests.
 */
package contract.sign;

import android.content.Context;
import android.content.Intent;

import com.pelmetia.contract.http.model.ContractMgrInfo;
import com.pelmetia.contract.http.model.StampInfo;
import com.pelmetia.contract.http.respone.IContractSendRes;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 合同信息
 */
public class ContractInfo implements Serializable {

    /**
     * Possible values of type, passed to create.
     */
    public static final int TYPE_DRAFT = 0;    // 草稿
    public static final int TYPE_TEMPLATE = 1; // 模板
    public static final int TYPE_SIGNED = 2;   // 已签署的

    /**
     * Bits of ContractMessage.dirtyFlags; each is a distinct power of two, so several can be set
     * and tested together.
     */
    public static final int FLAG_STATUS = 1;
    public static final int FLAG_SEAL_CONFIRM = 2;
    public static final int FLAG_NAME = 4;
    public static final int FLAG_SOURCE = 8;
    public static final int FLAG_READ_ONLY = 16;
    public static final int FLAG_PATH = 32;

    public int type;                        // 类型

    /**
     * -1 marks an id or page that has not been set.
     */
    public long templateId = -1;            // 模板id
    public long contractId = -1;            // 合同id
    public int pageIndex = -1;              // 页码
    public String personStatus;             // 签署方状态 
    
    public long userId;                     // 用户id
    public long sentTime;
    
    public String sealConfirm;              // 印章核验
    public String contractName;             // 名称
    public String source;                   // 来源
    public String readOnly;                 // 只读
    public String remark;                   // 备注
    public String path;                     // 路径
    public String cancelRecord;             // 撤销记录
    /**
     * Starts as an empty list, so applyManagerInfo and convertStamps can add to it without a null
     * check.
     */
    public ArrayList<StampInfo> stamps = new ArrayList<>();

    /**
     * Private, so instances are made through create.
     */
    private ContractInfo(int type, long templateId) {
        this.type = type;
        this.templateId = templateId;
    }
    
    public static ContractInfo create(int type, long templateId) {
        ContractInfo contractInfo = new ContractInfo(type, templateId);
        return contractInfo;
    }

    // 应用列表信息
    public void applyManagerInfo(ContractMgrInfo mgrInfo) {
        // Copies the list entry's fields over this object's; type, templateId, pageIndex,
        // sentTime, remark and cancelRecord keep their values.
        contractId = mgrInfo.contractId;
        userId = mgrInfo.userId;
        personStatus = mgrInfo.contractPersonStatus;
        sealConfirm = mgrInfo.sealConfirm;
        contractName = mgrInfo.name;
        source = mgrInfo.source;
        readOnly = mgrInfo.readOnly;
        path = mgrInfo.path;
        // Stamps are appended rather than replacing the list, so a second call with the same entry
        // repeats them; a null list adds nothing.
        if (mgrInfo.stamps != null) {
            stamps.addAll(mgrInfo.stamps);
        }
    }

    // 签署方状态完成
    public boolean isFinished() {
        // Three signer states count as finished; a null or any other status gives false. Putting
        // the literal first avoids a null check.
        return "COMPLETE".equals(personStatus) || "RELAY".equals(personStatus) || "COPY".equals(personStatus);
    }

    // 转换印章列表
    public void convertStamps(ArrayList<SealStamp>[] sealStamps, float rate) {
        // Rebuilds the stamp list from scratch; a null array leaves it empty. The stamps of every
        // inner list are flattened into one list in array order.
        stamps.clear();
        if (sealStamps != null) {
            for (int i = 0; i < sealStamps.length; ++i) {
                ArrayList<SealStamp> stampList = sealStamps[i];
                int count = stampList.size();
                for (int j = 0; j < count; ++j) {
                    SealStamp sealStamp = stampList.get(j);
                    StampInfo stamp = new StampInfo();
                    stamp.stampId = sealStamp.stampId;
                    stamp.path = sealStamp.path;
                    stamp.name = sealStamp.name;
                    // Dividing by rate undoes the multiplication done in SealStamp.scale with the
                    // same rate: cordX 150.0 with rate 1.5 gives 100. Each value is rounded to the
                    // nearest int.
                    int cordX = Math.round(sealStamp.cordX / rate);
                    int cordY = Math.round(sealStamp.cordY / rate);
                    int cordW = Math.round(sealStamp.cordW / rate);
                    int cordH = Math.round(sealStamp.cordH / rate);
                    // Stored as the same x,y,w,h text that SealStamp.parseCord reads, for example
                    // "100,40,80,80".
                    stamp.sealCord = cordX + "," + cordY + "," + cordW + "," + cordH;
                    // SealStamp pages count from 0 while sealPage counts from 1, so page 0 is sent
                    // as 1.
                    stamp.sealPage = sealStamp.page + 1;
                    stamp.tsignStatus = sealStamp.unacked ? "UNACKED" : "ACKED";
                    stamp.type = sealStamp.person ? "PERSON" : "COMPANY";
                    stamps.add(stamp);
                }
            }
        }
    }

    // 生成合同标记
    public static String buildContractTag(long contractId, String personStatus) {
        String contractNo;
        // A non-positive id gives an empty tag instead of a hash.
        if (contractId <= 0) {
            contractNo = "";
        } else {
            StringBuilder builder =  new StringBuilder(String.valueOf(contractId));
            // Only COMPLETE gets its own suffix. Every other status, including the DRAFT passed by
            // CreateContractCallback, maps to unfinished, so a contract's tag changes once, when
            // it completes. For id 42 and COMPLETE, the hashed text is "42complete".
            if ("COMPLETE".equals(personStatus)) {
                builder.append("complete");
            } else {
                builder.append("unfinished");
            }
            // Universal Image Loader's Md5FileNameGenerator turns the text into an MD5-based
            // string usable as a file name.
            contractNo = new Md5FileNameGenerator().generate(builder.toString());
        }
        return contractNo;
    }

    // 发出广播类型的消息
    public static void sendAction(Context context, int action) {
        // An action-only broadcast carries no msg.param extra.
        broadcast(context, action, null);
    }

    // 发出广播消息
    public static void broadcast(Context context, int action, ContractMessage msg) {
        // setPackage keeps the broadcast inside this app; the action code goes in msg.action and
        // the optional ContractMessage in msg.param.
        Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg.action", action);
        if (msg != null) {
            intent.putExtra("msg.param", msg);
        }
        context.sendBroadcast(intent);
    }

    // 生成消息
    public static ContractMessage newMessage(long contractId, long userId) {
        return new ContractMessage(contractId, userId);
    }

    // 发送印章和消息内容
    public static void sendStampsMessage(Context context, long contractId, long userId, ArrayList<StampInfo> stamps, String note) {
        // sendStampsMessage, sendStatusMessage and sendNoticeMessage all use action 1101 and
        // differ only in which fields, and so which dirty bits, they set. Setting remindType to
        // NOREMIND also sets FLAG_PATH.
        ContractMessage msg = newMessage(contractId, userId);
        msg.setStamps(stamps);
        msg.setMessage(note);
        msg.setRemindType("NOREMIND");
        broadcast(context, 1101, msg);
    }

    // 发送提醒方式和印章
    public static void sendStatusMessage(Context context, long contractId, long userId, String remindMode, ArrayList<StampInfo> stamps) {
        ContractMessage msg = newMessage(contractId, userId);
        msg.setRemindMode(remindMode);
        msg.setStamps(stamps);
        msg.setRemindType("NOREMIND");
        broadcast(context, 1101, msg);
    }

    // 发送提醒类型
    public static void sendNoticeMessage(Context context, long contractId, long userId, String remindType) {
        ContractMessage msg = newMessage(contractId, userId);
        msg.setRemindType(remindType);
        broadcast(context, 1101, msg);
    }

    // 打开合同
    public static void sendOpenMessage(Context context, long contractId, long userId) {
        ContractMessage msg = newMessage(contractId, userId);
        broadcast(context, 1103, msg);
    }

    // 刷新列表
    public static void sendRefresh(Context context) {
        sendAction(context, 1104);
    }

    // 删除列表
    public static void sendDelete(Context context) {
        sendAction(context, 1105);
    }

    // 修改签署方
    public static void sendUpdate(Context context) {
        sendAction(context, 1100);
    }

    // 发送合同映射列表
    public static void sendContractMaps(Context context, long cid, String note, ArrayList<IContractSendRes.IContractMap> maps) {
        // The contract id is -1, and the cid argument fills the message's user id slot.
        ContractMessage msg = newMessage(-1, cid);
        // setNote marks FLAG_SEAL_CONFIRM, while setContractMaps marks no flag.
        msg.setNote(note);
        msg.setContractMaps(maps);
        broadcast(context, 1106, msg);
    }


    // 消息
    public static class ContractMessage implements Serializable {

        private long contractId;                // 合同id
        private long userId;                    // 用户id
        private ArrayList<StampInfo> stamps;    // 印章列表
        private String remindType;              // 提醒类型
        private String remindMode;              // 提醒方式
        private String note;                    // 备注
        private String message;                 // 消息
        private ArrayList<IContractSendRes.IContractMap> contractMaps;  // 合同映射列表

        /**
         * Bit mask of FLAG_* values, set by the setters when a field changes and read with
         * hasFlag; nothing in this class clears it.
         */
        private int dirtyFlags;                 // 脏标记

        public ContractMessage(long contractId, long userId) {
            this.contractId = contractId;
            this.userId = userId;
        }

        public long getContractId() {
            return contractId;
        }

        public long getUserId() {
            return userId;
        }

        public ArrayList<IContractSendRes.IContractMap> getContractMaps() {
            return contractMaps;
        }
        
        public String getRemindMode() {
            return remindMode;
        }

        public void setRemindMode(String remindMode) {
            // A null or equal value leaves both the field and the flags unchanged, so only a real
            // change marks FLAG_STATUS; the other string setters follow the same rule.
            if (remindMode != null && !remindMode.equals(this.remindMode)) {
                this.remindMode = remindMode;
                dirtyFlags |= FLAG_STATUS;
            }
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            if (note != null && !note.equals(this.note)) {
                this.note = note;
                dirtyFlags |= FLAG_SEAL_CONFIRM;
            }
        }

        public ArrayList<StampInfo> getStamps() {
            return stamps;
        }

        public void setStamps(ArrayList<StampInfo> stamps) {
            // Unlike the string setters, this always marks FLAG_SOURCE, even for null or for the
            // same list.
            this.stamps = stamps;
            dirtyFlags |= FLAG_SOURCE;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            if (message != null && !message.equals(this.message)) {
                this.message = message;
                dirtyFlags |= FLAG_READ_ONLY;
            }
        }

        public String getRemindType() {
            return remindType;
        }

        public void setRemindType(String remindType) {
            if (remindType != null && !remindType.equals(this.remindType)) {
                this.remindType = remindType;
                dirtyFlags |= FLAG_PATH;
            }
        }

        public void setContractMaps(ArrayList<IContractSendRes.IContractMap> contractMaps) {
            this.contractMaps = contractMaps;
        }

        public boolean hasFlag(int flag) {
            // True if any bit of flag is set, so several flags OR-ed together ask whether any of
            // them changed.
            return (dirtyFlags & flag) != 0;
        }
    }
}
