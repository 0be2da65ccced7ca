/*
 * Holds relative API paths, absolute endpoint URLs, per-service host and base URL constants, and
 * helpers that join a base URL with a path. The relative paths have no leading slash, so Retrofit
 * resolves them beneath its base URL rather than from the host root, while the absolute constants
 * bypass that base URL. Some paths end in a query key followed by "=" and need a value appended.
 * The build methods prefix a service base URL and pass the result through localize, which can
 * redirect requests to another server named by a system property.
 */
package common;

import android.text.TextUtils;

/**
 * 采用拼接Url模式，将Host和Path进行简单字符串拼接
 */
public class ApiUrls {
    //********************************用户中心(USER)********************************//

    /* 非登录请求 */
    //检查手机号是否存在
    public static final String EXISTS_PHONE_PATH = "user_center/v_1_0_0/user/existsPhone";
    //注册请求验证码
    public static final String SEND_CAPTCHA_REGISTER_PATH = "connecter/v_1_0_0/connecter/sendCaptchaForRegister";
    // 注册请求
    public static final String REGISTER_USER_PATH = "user_center/v_1_0_0/user/register";
    // 注册企业
    public static final String REGISTER_COMPANY_PATH = "user_center/v_1_0_0/company/register";
    // 登录
    public static final String CHECK_BY_USER_ACCOUNTS_PATH = "user_center/v_1_0_0/user/checkByUserAccounts";
    //查找密码验证码
    public static final String SEND_CAPTCHA_FIND_PASSWORD_PATH = "connecter/v_1_0_0/connecter/sendCaptchaForFindPassword";
    // 找回密码
    public static final String FIND_PASSWORD_PATH = "user_center/v_1_0_0/user/findPassword";

    /* 用户维度 */
    // 校验设备号
    public static final String CHECK_DEVICE_NUM_PATH = "user_center/v_1_0_0/user/checkDeviceNum";
    // 获取用户信息
    public static final String QUERY_USER_INFO_PATH = "user_center/v_1_0_0/user/queryUserInfo";
    // 修改头像
    public static final String MODIFY_HEAD_PATH = "user_center/v_1_0_0/user/modifyHead";
    // 提交反馈
    public static final String FEEDBACK_PATH = "user_center/v_1_0_0/user/feedback";
    // 修改密码
    public static final String MODIFY_PASSWORD_PATH = "user_center/v_1_0_0/user/modifyPassword";
    // 发送修改手机号码的验证码
    public static final String SEND_CAPTCHA_MODIFY_PHONE_PATH = "connecter/v_1_0_0/connecter/sendCaptchaForModifyPhone";
    // 修改手机号码
    public static final String MODIFY_USER_PHONE_PATH = "user_center/v_1_0_0/user/modifyUserPhone";
    // 申请邮箱绑定
    public static final String APPLY_EMAIL_BOUND_PATH = "connecter/v_1_0_0/connecter/applyforEmailBound";
    // 获取联系人信息
    public static final String GET_CONTACT_INFO_PATH = "user_center/v_1_0_0/user/getContactInfo";
    // 获取联系人简要信息
    public static final String GET_CONTACT_BRIEF_INFO_PATH = "user_center/v_1_0_0/user/getContactBriefInfo";
    // 分享码
    public static final String SHARE_CODE_URL = "https://api.contracts.example/user/ShareCode";

    /* 公司员工维度接口 */
    // 查询公司详情
    public static final String QUERY_COMPANY_PATH = "user_center/v_1_0_0/company/queryCompany";
    // 获取公司通讯录
    public static final String QUERY_COMPANY_PHONEBOOK_PATH = "user_center/v_1_0_0/company/queryCompanyPhonebook";
    //获取用户已经加入的公司信息
    public static final String SELECT_COMPANY_BY_USER_ID_PATH = "user_center/v_1_0_0/department/selectCompanyByUserId";
    // 查询同事信息
    public static final String SELECT_COLLEAGUE_PATH = "user_center/v_1_0_0/user/selectColleague";
    // 查询同事和部门
    public static final String QUERY_COLLEAGUE_AND_DEPARTMENT_PATH = "user_center/v_1_0_0/company/queryColleagueAndDepartment";
    // 获取员工信息
    public static final String GET_EMPLOYEE_INFO_PATH = "user_center/v_1_0_0/employee/getEmployeeInfo";

    /* 企业部门维度接口 */
    // 查询单位部门列表
    public static final String SELECT_DEPARTMENT_BY_COMPANY_URL = "https://api.contracts.example/user_center/v_1_0_0/department/selectByCompanyId";

    /* 企业管理接口/管理员或者老板身份操作 */
    // 企业部门下联系人信息查询
    public static final String QUERY_COMPANY_CONTACT_URL = "https://api.contracts.example/user_center/v_1_0_0/company/queryCompanyContactByCondition";
    // 根据id或者手机号查询用户
    public static final String GET_USER_BY_PHONE_OR_NICK_URL = "https://api.contracts.example/user_center/v_1_0_0/user/getUserByPhoneOrNick";

    // 删除企业
    public static final String DEL_COMPANY_URL = "https://api.contracts.example/user_center/v_1_0_0/company/delCompany";
    // 获取企业信息 /v_1_0_0/company/getCompanyInfoWithAuth
    public static final String GET_COMPANY_INFO_WITH_AUTH_URL = "https://api.contracts.example/user_center/v_1_0_0/company/getCompanyInfoWithAuth";
    // 将用户设置为管理员 /v_1_0_0/employee/setEmployeeToAdmin
    public static final String SET_EMPLOYEE_ADMIN_PATH = "user_center/v_1_0_0/employee/setEmployeeToAdmin";
    // 将用户设置为老板 /v_1_0_0/employee/setEmployeeToBoss
    public static final String SET_EMPLOYEE_BOSS_PATH = "user_center/v_1_0_0/employee/setEmployeeToBoss";

    // 根据腾讯IM的id检测用户 /v_1_0_0/user/checkByTencentIdentifiers
    public static final String CHECK_BY_TENCENT_IDENTIFIERS_URL = "https://api.contracts.example/user_center/v_1_0_0/user/checkByTencentIdentifiers";
    // 当添加好友成功时，通知被添加好友的人 /v_1_0_0/push/pushNewFriend
    public static final String PUSH_NEW_FRIEND_URL = "https://api.contracts.example/connecter/v_1_0_0/push/pushNewFriend";
    // 当删除好友成功时，通知被删除好友的人 /v_1_0_0/push/pushDelFriend
    public static final String PUSH_DEL_FRIEND_URL = "https://api.contracts.example/connecter/v_1_0_0/push/pushDelFriend";
    // 根据IM_id查询用户
    public static final String SELECT_BY_TENCENT_IDENTIFIERS_URL = "https://api.contracts.example/user_center/v_1_0_0/user/selectByTencentIdentifiers";
    // 根据用户账号查询用户信息 /v_1_0_0/user/selectByUserAccounts
    public static final String SELECT_BY_USER_ACCOUNTS_URL = "https://api.contracts.example/user_center/v_1_0_0/user/selectByUserAccounts";

    /* 认证管理员接口 */
    //个人认证
    public static final String USER_AUTHENTICATE_PATH = "user_center/v_1_0_0/actorVerify/userAuthe";
    // 企业认证
    public static final String COMPANY_AUTHENTICATE_PATH = "user_center/v_1_0_0/actorVerify/companyAuthen";
    // 根据用户手机账号查询用户信息
    public static final String ACTOR_QUERY_USER_PATH = "user_center/v_1_0_0/actorVerify/queryUser";
    // 查询公司详情
    public static final String ACTOR_QUERY_COMPANY_PATH = "user_center/v_1_0_0/actorVerify/queryCompany";

    /* 其它接口 */
    // 获取数据字典
    public static final String QUERY_DICT_LIST_PATH = "common/v_1_0_0/dict/queryList";

    //********************************用户中心(USER)********************************//


    //********************************辅助服务(MISC)********************************//
    // 获取阿里OSS上传token
    public static final String APPLY_PUT_OBJECT_TOKEN_PATH = "api/v_1_0_0/security/applyPutObjectToken";
    // 获取阿里OSS下载token
    public static final String APPLY_GET_OBJECT_TOKEN_PATH = "api/v_1_0_0/security/applyGetObjectToken";
    //********************************辅助服务(MISC)********************************//

    //合同服务
    // 获取oss秘钥
    public static final String GET_OSS_STS_TOKEN_PATH = "contract/v_1_0_0/contract/getOssStsTokenToContractPath";
    // 获取合同数量(角标数量)
    public static final String GET_CONTRACT_NUMS_PATH = "contract/v_1_0_0/app/getContractNums";
    //获取列表
    public static final String SELECT_CONTRACT_BY_STATUS_PATH = "contract/v_1_0_0/app/selectContractByStatus";
    //获取已签署合同列表
    public static final String SELECT_COMPLETED_CONTRACT_PATH = "contract/v_1_0_0/app/selectCompletedContractForManage";
    // 获取印章列表
    public static final String GET_STAMP_LIST_SELF_APP_PATH = "stamp/v_1_0_0/stamp/getStampListBySelfAllForApp";
    //创建合同
    public static final String CREATE_CONTRACT_BY_FILE_PATH = "contract/v_1_0_0/contract/createContractByFile";
    //保存合同，合同发送
    public static final String SAVE_CONTRACT_SEND_PATH = "contract/v_1_0_0/contract/saveContractSend";
    //判断合同时候可以发送
    public static final String CHECK_CONTRACT_SEND_PATH = "contract/v_1_0_0/contract/checkContractSend";
    //催办
    public static final String REMIND_CONTRACT_PATH = "contract/v_1_0_0/contract/remind";
    //撤回合同
    public static final String RETRACT_CONTRACT_PATH = "contract/v_1_0_0/contract/retractContract";
    //拒绝合同
    public static final String REFUSE_CONTRACT_PATH = "contract/v_1_0_0/contract/refuseContract";
    //获取签署记录
    public static final String GET_SIGN_RECORD_LIST_PATH = "contract/v_1_0_0/contract/getSignRecordList";
    //转发合同
    public static final String FORWARD_CONTRACT_PATH = "contract/v_1_0_0/contract/forwardContract";
    //删除合同
    public static final String DELETE_CONTRACT_FOR_RELAY_PATH = "contract/v_1_0_0/contract/deleteContractForRelay";
    //联系人签署
    public static final String ADD_SIGN_INFO_PATH = "contract/v_1_0_0/contract/addSignInfo";
    //合同签署
    public static final String TSIGN_CONTRACT_PATH = "contract/v_1_0_0/contract/tsignContract";
    //判断合同是否签署
    public static final String CHECK_CONTRACT_TSIGN_PATH = "contract/v_1_0_0/contract/checkContractTSign";
    //取消催办
    public static final String CANCEL_REMIND_PATH = "contract/v_1_0_0/contract/cancelRemind";

    //聊天--发送合同
    public static final String CHAT_TO_SEND_CONTRACT_PATH = "contract/v_1_0_0/contract/chatToSendContract";
    //聊天--系统内发送
    public static final String SYSTEM_MESSAGE_TO_CONTRACT_PATH = "contract/v_1_0_0/contract/systemMessToContract";

    //达成合约--发送合同
    public static final String CHAT_TO_TEMPLATE_PATH = "contract/v_1_0_0/contract/chatToTemplate";
    //达成合约--保存模板
    public static final String SAVE_TEMPLATE_BY_SELF_PATH = "contract/v_1_0_0/contract/saveTempleBySelf";

    //获取合同详情HTML
    public static final String GET_DRAFT_HTML_PATH = "contract/v_1_0_0/contract/getDraftHtml?contractId=";
    //获取模板详情HTML
    public static final String GET_TEMPLATE_HTML_PATH = "contract/v_1_0_0/contract/getTempleHtml?tid=";
    //查看Word文档
    public static final String WORD_PATH_HTML_PATH = "contract/v_1_0_0/contract/wordPathHtml?path=";
    //获取模板列表
    public static final String SELECT_TEMPLATE_LIST_PATH = "contract/v_1_0_0/contract/selectTemplateList";
    //删除模板列表
    public static final String DELETE_TEMPLATE_PATH = "contract/v_1_0_0/contract/deleteTemplateById";
    //获取所有的印章
    public static final String GET_ALL_STAMP_LIST_PATH = "stamp/v_1_0_0/stamp/getAllStampList";
    //根据公司Id查询印章列表
    public static final String GET_STAMP_LIST_BY_COMPANY_PATH = "stamp/v_1_0_0/stamp/getStampListByCompany";
    //删除用户印章根据印章id
    public static final String DEL_STAMP_BY_ID_PATH = "stamp/v_1_0_0/stamp/delStampByStampIdToSelf";
    //添加手写印章
    public static final String ADD_STAMP_MOBILE_HAND_PATH = "stamp/v_1_0_0/stamp/addStampMobileHand";

    //合同服务
    // 获取用户的token
    public static final String OAUTH_ACCESS_TOKEN_URL = "https://oauth.contracts.example/oauth_center/v_1_0_0/oauth/accessToken";

    // 接口基础地址
    public static final String API_BASE_URL = "https://api.contracts.example/";

    // url拼接
    public static final String HTTPS_SCHEME = "https://";

    /**
     * With the system property pelmetia.server set (e.g. http://127.0.0.1:8765), a URL on a
     * *.contracts.example host goes to that server, its host label becoming the first path segment.
     */
    public static String localize(String url) {
        // The property is read on every call, so setting or clearing it at runtime takes effect on
        // the next URL built. It should hold a scheme and host with no trailing slash, because a
        // slash is added before the host label.
        String server = System.getProperty("pelmetia.server");
        // A null or empty property leaves every URL untouched, and a null URL is returned before
        // replaceFirst could be called on it.
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        // Only a letters-only lowercase host label at the start of the URL, directly followed by
        // the fixed domain, matches, over http or https; the rest of the URL is kept. With server
        // S, the user base URL plus "user_center/x" becomes S + "/user/user_center/x". A label
        // with digits or hyphens, or a host outside that domain, comes back unchanged.
        return url.replaceFirst("^https?://([a-z]+)\\.contracts\\.example", server + "/$1");
    }

    /**
     * Joins USER_BASE_URL, which already ends in "/", with a path that should not begin with one:
     * "a/b" gives the base followed by "a/b", while "/a/b" gives a double slash. Null and empty
     * paths come back unchanged, which keeps string concatenation from turning null into the text
     * "null" after the base URL.
     */
    public static String buildUserUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        } else {
            return localize(USER_BASE_URL + path);
        }
    }

    /**
     * Same rule as buildUserUrl against the stamp host; when localized, the label "stamp" becomes
     * the first path segment on the other server.
     */
    public static String buildStampUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        } else {
            return localize(STAMP_BASE_URL + path);
        }
    }

    /**
     * Same pattern for the template host. A complete URL passed instead of a path would simply be
     * appended after the base, so only relative paths belong here.
     */
    public static String buildTemplateUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        } else {
            return localize(TEMPLATE_BASE_URL + path);
        }
    }


    /**
     * Same pattern for the authentication host, whose label "authen" becomes the first path
     * segment when localized.
     */
    public static String buildAuthenUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        } else {
            return localize(AUTHEN_BASE_URL + path);
        }
    }

    /**
     * This host is not under the domain that localize matches and its label has hyphens, so even
     * if it were passed through localize it would come back unchanged.
     */
    public static final String OSS_ENDPOINT = HTTPS_SCHEME + "oss-cn-hangzhou.aliyuncs.com";

    /**
     * Host names carry no scheme or slash; the base URLs below add both. localize redirects a host
     * only while it stays a single lowercase label under the domain its regex expects.
     */
    public static final String USER_HOST = "user.contracts.example";
    public static final String AUTHEN_HOST = "authen.contracts.example";
    public static final String STAMP_HOST = "stamp.contracts.example";
    public static final String TEMPLATE_HOST = "template.contracts.example";

    /**
     * Each base URL is scheme plus host plus "/", the trailing slash the build methods rely on.
     * Being concatenations of constants, they are compile-time constants, so declaring them after
     * the methods that read them is harmless and other classes get the value inlined.
     */
    public static final String USER_BASE_URL = HTTPS_SCHEME + USER_HOST + "/";
    public static final String STAMP_BASE_URL = HTTPS_SCHEME + STAMP_HOST + "/";
    public static final String TEMPLATE_BASE_URL = HTTPS_SCHEME + TEMPLATE_HOST + "/";
    public static final String AUTHEN_BASE_URL = HTTPS_SCHEME + AUTHEN_HOST + "/";

    /**
     * Like every static final literal int here, this is a compile-time constant copied into the
     * classes that use it, so a changed value reaches them only after they are recompiled.
     */
    public static final int INT_1 = 1;

    public static final int INT_3 = 3;

    public static final int INT_5 = 5;

    public static final int INT_6 = 6;

    public static final int INT_7 = 7;

    public static final int INT_8 = 8;

    public static final int INT_10 = 10;

    public static final int INT_15 = 15;

    public static final int INT_20 = 20;

    public static final int INT_30 = 30;

}
