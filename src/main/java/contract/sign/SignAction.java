package contract.sign;

/**
 * 签署动作
 */
public class SignAction {

    public int action;          // 操作
    public long time;           // 时间
    public long userId;         // 用户id
    public long contractId;     // 合同id
    public String name;         // 名称
    public String type;         // 类型
    public String remark;       // 备注
    public String pdfKey;       // pdf key
    public String extra;        // 额外值
    public long pid;            // 模板id, set from the create reply

    /**
     * Each factory sets action plus one field. The rest keep their defaults of 0 or null.
     */
    private SignAction(int action) {
        this.action = action;
    }

    /**
     * 包含用户id的构造方法
     *
     * @param action 操作
     * @param cid    用户id
     * @return SignAction
     */
    public static SignAction withUserId(int action, long cid) {
        // The argument named cid is stored as userId.
        SignAction signAction = new SignAction(action);
        signAction.userId = cid;
        return signAction;
    }

    /**
     * 包含合同id的构造方法
     *
     * @param action 操作
     * @param pid    合同id
     * @return SignAction
     */
    public static SignAction withContractId(int action, long pid) {
        SignAction signAction = new SignAction(action);
        // The argument named pid is stored as contractId.
        signAction.contractId = pid;
        return signAction;
    }
    
    public static SignAction withPdfKey(int action, String pdfKey) {
        SignAction signAction = new SignAction(action);
        signAction.pdfKey = pdfKey;
        return signAction;
    }
}
