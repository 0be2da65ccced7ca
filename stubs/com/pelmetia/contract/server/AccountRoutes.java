// Backend stand-in (part of BackendServer): accounts and OAuth, users and contacts, enterprises and
// certification, feedback, device check and OSS upload credentials.
package com.pelmetia.contract.server;

import com.pelmetia.contract.server.BackendServer.Company;
import com.pelmetia.contract.server.BackendServer.Department;
import com.pelmetia.contract.server.BackendServer.Employee;
import com.pelmetia.contract.server.BackendServer.Fail;
import com.pelmetia.contract.server.BackendServer.Req;
import com.pelmetia.contract.server.BackendServer.State;
import com.pelmetia.contract.server.BackendServer.Token;
import com.pelmetia.contract.server.BackendServer.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.pelmetia.contract.server.BackendServer.*;

/**
 * Answers the app's account and enterprise requests against the shared state s: each route lambda
 * reads request fields through q and returns a map or list, or throws Fail with a code and
 * message. Login checks phone and password, asks for an SMS captcha on an unseen device once the
 * user has any device, then issues an access and refresh token pair; refresh removes the used
 * refresh token before issuing a new pair. Company routes link companies, departments (the root
 * has parentId 0) and employees by id, and member checks that the caller belongs to the company
 * before most company data is returned.
 */
final class AccountRoutes {

    static final Map<Integer, String> OSS_BUCKETS = new HashMap<>();

    static {
        OSS_BUCKETS.put(1, "user");
        OSS_BUCKETS.put(3, "authen");
        OSS_BUCKETS.put(4, "authen");
        OSS_BUCKETS.put(5, "stamp");
        OSS_BUCKETS.put(7, "contract");
        OSS_BUCKETS.put(8, "contract");
        OSS_BUCKETS.put(11, "contract");
    }

    static void seed(State st) {
        String[][] dict = {
                {"industry", "信息技术", "IT"}, {"industry", "金融", "FINANCE"}, {"industry", "制造业", "MANUFACTURE"},
                {"industry", "服务业", "SERVICE"}, {"scale", "1-50人", "S"}, {"scale", "51-500人", "M"},
                {"scale", "500人以上", "L"}, {"nature", "民营企业", "PRIVATE"}, {"nature", "国有企业", "STATE"}};
        for (String[] d : dict) {
            if (!st.dict.containsKey(d[0])) st.dict.put(d[0], new ArrayList<Map<String, Object>>());
            st.dict.get(d[0]).add(m("catalog", d[0], "label", d[1], "value", d[2]));
        }
        User root = new User(); // the system account system messages come from; it cannot log in
        root.actorId = st.id();
        root.phone = "";
        root.password = hex(16);
        root.identifier = SYSTEM;
        st.users.put(root.actorId, root);
    }

    static void register() {
        // ---------------- OAuth (errors are non-2xx with data.error)
        route("oauth/accessToken", true, q -> "refresh_token".equals(q.opt("grant_type")) ? refresh(q) : login(q));

        // ---------------- registration and passwords
        route("user/existsPhone", true, q -> {
            if (userByPhone(q.str("phone")) != null) throw new Fail(300006, "该手机号已注册");
            return m();
        });
        route("connecter/sendCaptchaForRegister", true, q -> {
            if (userByPhone(q.str("phone")) != null) throw new Fail(300006, "该手机号已注册");
            sendCaptcha("REGISTER", q.str("phone"));
            q.message = "验证码已发送";
            return m();
        });
        route("user/register", true, q -> {
            String phone = q.str("phone");
            if (userByPhone(phone) != null) throw new Fail(300006, "该手机号已注册");
            checkPasswords(q);
            checkCaptcha("REGISTER", phone, q.str("captcha"));
            User u = new User();
            u.actorId = s.id();
            u.phone = phone;
            u.password = q.str("password");
            u.identifier = "u" + u.actorId;
            u.signature = hex(16);
            u.createDate = System.currentTimeMillis();
            s.users.put(u.actorId, u);
            for (BackendServer.Party p : s.parties.values()) if (p.actorId == 0 && phone.equals(p.phone)) p.actorId = u.actorId;
            q.message = "注册成功";
            return m();
        });
        route("connecter/sendCaptchaForFindPassword", true, q -> {
            if (userByPhone(q.str("phone")) == null) throw new Fail(300003, "该手机号未注册");
            sendCaptcha("FIND_PASSWORD", q.str("phone"));
            return m();
        });
        route("user/findPassword", true, q -> {
            User u = userByPhone(q.str("phone"));
            if (u == null) throw new Fail(300003, "该手机号未注册");
            checkPasswords(q);
            checkCaptcha("FIND_PASSWORD", u.phone, q.str("captcha"));
            u.password = q.str("password");
            revokeTokens(u.actorId);
            q.message = "密码已重置";
            return m();
        });
        route("user/modifyPassword", false, q -> {
            if (!q.me.password.equals(q.str("oldPassword"))) throw new Fail(300002, "原密码错误");
            checkPasswords(q);
            q.me.password = q.str("password");
            q.message = "密码修改成功";
            return m();
        });

        // ---------------- phone, e-mail, head
        route("connecter/sendCaptchaForModifyPhone", false, q -> {
            if (!q.me.phone.equals(q.str("oldPhone"))) throw new Fail(300004, "原手机号不正确");
            if (userByPhone(q.str("newPhone")) != null) throw new Fail(300006, "该手机号已注册");
            sendCaptcha("MODIFY_PHONE", q.str("newPhone"));
            return m();
        });
        route("user/modifyUserPhone", false, q -> {
            String phone = q.str("newPhone");
            if (!q.me.phone.equals(q.str("oldPhone"))) throw new Fail(300004, "原手机号不正确");
            if (userByPhone(phone) != null) throw new Fail(300006, "该手机号已注册");
            checkCaptcha("MODIFY_PHONE", phone, q.str("captcha"));
            q.me.phone = phone;
            q.message = "手机号修改成功";
            return m();
        });
        route("connecter/applyforEmailBound", false, q -> {
            String email = q.str("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(300005, "邮箱格式不正确");
            q.me.email = email;
            q.me.emailBing = 1;
            push(q.me, 1, email, "邮箱绑定", "邮箱绑定成功");
            q.message = "邮件已发送";
            return m();
        });
        route("user/modifyHead", false, q -> {
            if (!exists("user", q.str("actorHeadPath"))) throw new Fail(300007, "头像未上传");
            q.me.headPath = q.str("actorHeadPath");
            return m();
        });

        // ---------------- personal certification
        route("actorVerify/userAuthe", false, q -> {
            for (String k : Arrays.asList("frontPath", "backPath", "holdPath")) {
                if (!exists("authen", q.str(k))) throw new Fail(300007, "证件照片未上传");
            }
            if (!q.str("identityNum").matches("\\d{15}|\\d{17}[\\dXx]")) throw new Fail(300008, "身份证号码不正确");
            q.me.ca = new HashMap<>();
            for (String k : Arrays.asList("realName", "identityNum", "frontPath", "backPath", "holdPath")) q.me.ca.put(k, q.str(k));
            q.me.realName = q.str("realName");
            q.me.certificationStatus = "CERTIFICATED";
            systemMessage(q.me, 1, 1, m("authFlag", 1, "realName", q.me.realName, "title", "实名认证",
                    "message", "您的实名认证已通过"));
            return m("status", q.me.certificationStatus);
        });
        route("actorVerify/queryUser", false, q -> {
            if (q.me.ca == null) throw new Fail(300009, "尚未提交实名认证");
            return q.me.ca;
        });

        // ---------------- misc
        route("user/checkDeviceNum", false, q ->
                m("deviceNum", q.str("deviceNum").equals(q.me.lastDevice) ? "NOCHANGE" : "CHANGE"));
        route("user/feedback", false, q -> {
            s.feedback.add(m("actorId", q.me.actorId, "advice", q.str("advice"), "time", s.now()));
            q.message = "感谢您的反馈";
            return m();
        });
        route("dict/queryList", false, q -> {
            List<Map<String, Object>> d = s.dict.get(q.str("catalog"));
            return d == null ? new ArrayList<>() : d;
        });
        route("security/applyPutObjectToken", false, q -> ossToken(q, "PUT"));
        route("security/applyGetObjectToken", false, q -> ossToken(q, "GET"));

        // ---------------- users and contacts
        route("user/checkByUserAccounts", false, q -> {
            List<Object> out = new ArrayList<>();
            for (String phone : csv(q.str("userAccounts"))) {
                User u = userByPhone(phone);
                // an unregistered number comes back with status 0 (ImUserInfo.UNREGISTERED)
                out.add(u != null ? imUser(u) : m("number", phone, "status", 0));
            }
            return out;
        });
        route("user/checkByTencentIdentifiers", false, q -> {
            List<Object> out = new ArrayList<>();
            for (String id : csv(q.str("tencentIdentifiers"))) {
                User u = userByIdentifier(id);
                if (u != null) out.add(imUser(u));
            }
            return out;
        });
        route("user/selectByTencentIdentifiers", false, q -> {
            List<Object> out = new ArrayList<>();
            for (String id : csv(q.str("tencentIdentifiers"))) {
                User u = userByIdentifier(id);
                if (u != null) out.add(userInfo(u, false));
            }
            return out;
        });
        route("user/selectByUserAccounts", false, q -> {
            List<Object> out = new ArrayList<>();
            for (String phone : csv(q.str("userAccounts"))) {
                User u = userByPhone(phone);
                if (u != null) out.add(userInfo(u, false));
            }
            return out;
        });
        route("user/getUserByPhoneOrNick", false, q -> {
            String in = q.str("input");
            List<Object> out = new ArrayList<>();
            for (User u : s.users.values()) {
                if (u.actorId != q.me.actorId && (u.phone.equals(in) || (!u.realName.isEmpty() && u.realName.contains(in)))) {
                    out.add(userInfo(u, false));
                }
            }
            return out;
        });
        route("user/getContactBriefInfo", false, q -> {
            User u = userByPhone(q.str("phone"));
            if (u == null) throw new Fail(300003, "该手机号未注册");
            return m("name", name(u), "actorHeadPath", u.headPath, "certificationStatus", u.certificationStatus);
        });
        route("user/getContactInfo", false, q -> {
            User u = userByIdentifier(q.str("tencentIdentifier"));
            if (u == null) throw new Fail(300003, "用户不存在");
            return contactInfo(u);
        });
        route("employee/getEmployeeInfo", false, q -> contactInfo(s.users.get(employee(q.num("employeeId")).actorId)));
        route("push/pushNewFriend", false, q -> notice(q, 2, "请求添加你为好友"));
        route("push/pushDelFriend", false, q -> notice(q, 3, "已将你从好友中删除"));

        // ---------------- enterprises
        route("company/register", false, q -> {
            String name = q.str("companyName");
            for (Company c : s.companies.values()) if (c.name.equals(name)) throw new Fail(300010, "该企业已注册");
            checkPasswords(q);
            Company c = new Company();
            c.id = s.id();
            c.name = name;
            c.password = q.str("password");
            c.creatorId = q.me.actorId;
            c.createDate = System.currentTimeMillis();
            s.companies.put(c.id, c);
            Department root = new Department();
            root.id = s.id();
            root.companyId = c.id;
            root.name = name;
            root.createTime = c.createDate;
            s.departments.put(root.id, root);
            Employee e = new Employee();
            e.id = s.id();
            e.companyId = c.id;
            e.actorId = q.me.actorId;
            e.departmentId = root.id;
            e.roles.addAll(Arrays.asList("employee", "personalManager"));
            s.employees.put(e.id, e);
            q.message = "企业注册成功";
            return m();
        });
        route("company/queryCompany", false, q -> {
            List<Object> out = new ArrayList<>();
            for (Employee e : s.employees.values()) {
                if (e.actorId == q.me.actorId) out.add(enterprise(s.companies.get(e.companyId), e));
            }
            return out;
        });
        route("company/getCompanyInfoWithAuth", false, q -> {
            Company c = company(q.num("companyId"));
            return enterprise(c, member(q.me, c.id));
        });
        route("company/delCompany", false, q -> {
            Company c = company(q.num("companyId"));
            if (!isManager(member(q.me, c.id))) throw new Fail(300011, "没有权限");
            if (!"UNCERTIFICATED".equals(c.certificationStatus)) throw new Fail(300012, "已认证的企业不能删除");
            s.companies.remove(c.id);
            s.employees.values().removeIf(e -> e.companyId == c.id);
            s.departments.values().removeIf(d -> d.companyId == c.id);
            s.stamps.values().removeIf(st -> st.companyId == c.id);
            q.message = "删除成功";
            return m();
        });
        route("actorVerify/companyAuthen", false, q -> {
            Company c = companyByName(q.str("realName"));
            if (!isManager(member(q.me, c.id))) throw new Fail(300011, "没有权限");
            for (String k : Arrays.asList("licensePath", "letterPath", "frontPath", "backPath")) {
                if (!exists("authen", q.str(k))) throw new Fail(300007, "证件照片未上传");
            }
            c.ca = new HashMap<>();
            c.ca.put("companyName", c.name);
            c.ca.put("realName", q.str("legalName"));
            c.ca.put("identityNum", q.str("legalIdentity"));
            for (String k : Arrays.asList("companyIndustry", "companyScale", "companyLicense", "licensePath", "letterPath",
                    "frontPath", "backPath")) c.ca.put(k, q.str(k));
            c.certificationStatus = "CERTIFICATED";
            ContractRoutes.companySeal(c);
            systemMessage(q.me, 1, 2, m("id", c.id, "title", "企业认证", "message", "企业“" + c.name + "”的认证已通过"));
            return m("status", c.certificationStatus);
        });
        route("actorVerify/queryCompany", false, q -> {
            Company c = companyByName(q.str("companyName"));
            member(q.me, c.id);
            if (c.ca == null) throw new Fail(300009, "尚未提交企业认证");
            return c.ca;
        });
        route("employee/setEmployeeToAdmin", false, q -> setRole(q, "personalManager"));
        route("employee/setEmployeeToBoss", false, q -> setRole(q, "companyBoss"));
        route("department/selectByCompanyId", false, q -> {
            Company c = company(q.num("companyId"));
            member(q.me, c.id);
            List<Object> out = new ArrayList<>();
            for (Department d : s.departments.values()) if (d.companyId == c.id) out.add(department(d));
            return out;
        });
        route("company/queryCompanyPhonebook", false, q -> {
            Company c = companyByName(q.str("companyName"));
            member(q.me, c.id);
            List<Object> out = new ArrayList<>();
            for (Employee e : s.employees.values()) if (e.companyId == c.id) out.add(staff(e));
            return out;
        });
        route("company/queryCompanyContactByCondition", false, q -> {
            String cond = q.opt("condition");
            List<Object> out = new ArrayList<>();
            for (Employee mine : new ArrayList<>(s.employees.values())) {
                if (mine.actorId != q.me.actorId) continue;
                for (Employee e : s.employees.values()) {
                    if (e.companyId == mine.companyId && e.actorId != q.me.actorId && matches(s.users.get(e.actorId), cond)) out.add(staff(e));
                }
            }
            return out;
        });
        route("company/queryColleagueAndDepartment", false, q -> {
            Company c = company(q.num("companyId"));
            member(q.me, c.id);
            String cond = q.opt("condition");
            List<Object> users = new ArrayList<>(), deps = new ArrayList<>();
            for (Employee e : s.employees.values()) {
                if (e.companyId == c.id && matches(s.users.get(e.actorId), cond)) users.add(staff(e));
            }
            for (Department d : s.departments.values()) {
                if (d.companyId == c.id && d.parentId != 0 && d.name.contains(cond)) deps.add(department(d));
            }
            return m("users", users, "departments", deps);
        });
        route("user/selectColleague", false, q -> {
            Department d = s.departments.get(q.num("departmentId"));
            if (d == null) throw new Fail(300013, "部门不存在");
            member(q.me, d.companyId);
            List<Object> out = new ArrayList<>();
            for (Employee e : s.employees.values()) if (e.departmentId == d.id) out.add(staff(e));
            return out;
        });
    }

    // ------------------------------------------------------------------ OAuth

    private static Object login(Req q) throws Fail {
        User u = userByPhone(q.opt("username"));
        if (u == null || !u.password.equals(q.opt("password"))) throw new Fail(200004, "用户名或密码错误", 400);
        String device = q.opt("deviceNum");
        if (!u.devices.isEmpty() && !u.devices.contains(device)) {
            if (q.opt("captcha").isEmpty()) {
                sendCaptcha("LOGIN", u.phone);
                throw new Fail(200012, "您正在新设备上登录，请输入短信验证码", 401);
            }
            try {
                checkCaptcha("LOGIN", u.phone, q.opt("captcha"));
            } catch (Fail f) {
                throw new Fail(f.code, f.getMessage(), 401);
            }
        }
        u.devices.add(device);
        u.lastDevice = device;
        Map<String, Object> data = tokens(u.actorId, device);
        data.put("userInfo", GSON.toJson(userInfo(u, true)));
        return data;
    }

    private static Object refresh(Req q) throws Fail {
        Token t = s.refreshTokens.remove(q.opt("refresh_token"));
        if (t == null) throw new Fail(200008, "refresh_token无效", 401);
        if (t.expiresAt < System.currentTimeMillis()) throw new Fail(200011, "refresh_token已过期", 401);
        return tokens(t.actorId, t.device);
    }

    private static Map<String, Object> tokens(long actorId, String device) {
        Token a = new Token(), r = new Token();
        a.actorId = r.actorId = actorId;
        a.device = r.device = device;
        a.expiresAt = System.currentTimeMillis() + accessTokenSeconds * 1000L;
        r.expiresAt = System.currentTimeMillis() + 30L * 24 * 3600_000L;
        String access = hex(16), refresh = hex(16);
        s.accessTokens.put(access, a);
        s.refreshTokens.put(refresh, r);
        return m("access_token", access, "refresh_token", refresh, "expires_in", accessTokenSeconds, "token_type", "bearer");
    }

    private static void revokeTokens(long actorId) {
        s.accessTokens.values().removeIf(t -> t.actorId == actorId);
        s.refreshTokens.values().removeIf(t -> t.actorId == actorId);
    }

    private static void checkPasswords(Req q) throws Fail {
        String p = q.str("password");
        if (!p.equals(q.str("confirmPassword"))) throw new Fail(300014, "两次输入的密码不一致");
        if (p.length() < 6 || p.length() > 18) throw new Fail(300015, "密码长度应为6-18位");
    }

    // ------------------------------------------------------------------ misc

    private static Object ossToken(Req q, String op) throws Fail {
        int type = (int) q.num("ossType");
        String bucket = OSS_BUCKETS.get(type);
        if (bucket == null) throw new Fail(300016, "不支持的ossType");
        String folder = String.valueOf(q.me.actorId);
        if (!q.opt("company").isEmpty()) folder = "c" + companyByName(q.opt("company")).id;
        return issueGrant(q.me.actorId, bucket, folder, op);
    }

    /** Pushes to the target a friend request (type 2) or removal (type 3) carrying the caller's user info. */
    private static Object notice(Req q, int type, String content) throws Fail {
        User to = userByIdentifier(q.str("target"));
        if (to == null) throw new Fail(300003, "用户不存在");
        push(to, type, GSON.toJson(userInfo(q.me, false)), name(q.me), content);
        return m();
    }

    // ------------------------------------------------------------------ enterprises

    static Company company(long id) throws Fail {
        Company c = s.companies.get(id);
        if (c == null) throw new Fail(300017, "企业不存在");
        return c;
    }

    static Company companyByName(String name) throws Fail {
        for (Company c : s.companies.values()) if (c.name.equals(name)) return c;
        throw new Fail(300017, "企业不存在");
    }

    static Employee member(User u, long companyId) throws Fail {
        for (Employee e : s.employees.values()) if (e.companyId == companyId && e.actorId == u.actorId) return e;
        throw new Fail(300011, "您不是该企业成员");
    }

    static void addStaff(String companyName, String phone, String realName, String name) throws Fail {
        Company c = companyByName(companyName);
        Department d = null, root = null;
        for (Department x : s.departments.values()) {
            if (x.companyId == c.id && x.parentId == 0) root = x;
            else if (x.companyId == c.id && x.name.equals(name)) d = x;
        }
        if (d == null) {
            d = new Department();
            d.id = s.id();
            d.companyId = c.id;
            d.parentId = root.id;
            d.name = name;
            d.createTime = s.now();
            s.departments.put(d.id, d);
        }
        Employee e = new Employee();
        e.id = s.id();
        e.companyId = c.id;
        User u = userByPhone(phone);
        if (u.realName.isEmpty()) u.realName = realName;
        e.actorId = u.actorId;
        e.departmentId = d.id;
        e.roles.add("employee");
        s.employees.put(e.id, e);
    }

    static boolean isManager(Employee e) { return e.roles.contains("personalManager") || e.roles.contains("companyBoss"); }

    private static Employee employee(long id) throws Fail {
        Employee e = s.employees.get(id);
        if (e == null) throw new Fail(300018, "员工不存在");
        return e;
    }

    /** Moves the role to the employee (one holder per company); answers the caller's new roles. */
    private static Object setRole(Req q, String role) throws Fail {
        Company c = company(q.num("companyId"));
        Employee mine = member(q.me, c.id), target = employee(q.num("employeeId"));
        if (!isManager(mine) || target.companyId != c.id) throw new Fail(300011, "没有权限");
        for (Employee e : s.employees.values()) if (e.companyId == c.id) e.roles.remove(role);
        target.roles.add(role);
        return roles(mine);
    }

    private static String roles(Employee e) {
        List<String> r = new ArrayList<>();
        for (String x : Arrays.asList("employee", "personalManager", "companyBoss")) if (e.roles.contains(x)) r.add(x);
        return String.join(",", r);
    }

    private static Map<String, Object> enterprise(Company c, Employee e) {
        boolean hasBoss = false;
        for (Employee x : s.employees.values()) hasBoss |= x.companyId == c.id && x.roles.contains("companyBoss");
        User creator = s.users.get(c.creatorId);
        return m("actorId", c.id, "actorAccount", c.name, "actorHeadPath", c.headPath,
                "certificationStatus", c.certificationStatus, "employeeRoles", roles(e),
                "setBossAuth", !hasBoss && isManager(e) ? "YES" : "NO",
                "companyIndustry", c.ca == null ? "" : c.ca.get("companyIndustry"), "createOwner", creator == null ? "" : creator.phone);
    }

    private static Map<String, Object> department(Department d) {
        long n = 0;
        for (Employee e : s.employees.values()) if (e.departmentId == d.id) n++;
        return m("id", d.id, "companyId", d.companyId, "parentId", d.parentId, "departmentName", d.name,
                "employeeNum", n, "description", d.description, "createTime", String.valueOf(d.createTime));
    }

    private static Map<String, Object> staff(Employee e) {
        User u = s.users.get(e.actorId);
        return m("employeeId", e.id, "actorId", u.actorId, "actorAccount", u.phone, "name", name(u), "realName", u.realName,
                "email", u.email, "actorHeadPath", u.headPath, "certificationStatus", u.certificationStatus,
                "tencentIdentifier", u.identifier, "admin", e.roles.contains("personalManager"),
                "boss", e.roles.contains("companyBoss"), "status", "NORMAL");
    }

    // ------------------------------------------------------------------ user views

    static String name(User u) { return u.realName.isEmpty() ? u.phone : u.realName; }

    private static boolean matches(User u, String cond) {
        return cond.isEmpty() || u.phone.contains(cond) || u.realName.contains(cond);
    }

    static Map<String, Object> userInfo(User u, boolean self) {
        Map<String, Object> v = m("actorId", u.actorId, "actorAccount", u.phone, "realName", u.realName, "email", u.email,
                "emailBing", u.emailBing, "actorHeadPath", u.headPath, "tencentIdentifier", u.identifier,
                "certificationStatus", u.certificationStatus, "createDate", u.createDate, "createOwner", u.phone);
        if (self) {
            v.put("tencentSignature", u.signature);
            int classes = (u.password.matches(".*\\d.*") ? 1 : 0) + (u.password.matches(".*[A-Za-z].*") ? 1 : 0)
                    + (u.password.matches(".*[^A-Za-z\\d].*") ? 1 : 0);
            v.put("passwordStrength", String.valueOf(Math.max(1, classes)));
            v.put("signaturePasswordStrength", "");
        }
        return v;
    }

    private static Map<String, Object> imUser(User u) {
        int status = Arrays.asList("", "UNCERTIFICATED", "CERTIFICATED", "COMMIT").indexOf(u.certificationStatus);
        return m("number", u.phone, "realname", u.realName, "email", u.email, "actorHeadPath", u.headPath,
                "tencentIdentifier", u.identifier, "status", Math.max(status, 0));
    }

    private static Map<String, Object> contactInfo(User u) {
        List<Object> companys = new ArrayList<>();
        for (Employee e : s.employees.values()) {
            if (e.actorId != u.actorId) continue;
            Company c = s.companies.get(e.companyId);
            long n = 0;
            for (Employee x : s.employees.values()) if (x.companyId == c.id) n++;
            companys.add(m("actorId", String.valueOf(c.id), "actorAccount", c.name, "name", c.name, "actorHeadPath", c.headPath,
                    "certificationStatus", c.certificationStatus, "departmentName", s.departments.get(e.departmentId).name,
                    "employeeNum", n, "createDate", String.valueOf(c.createDate), "status", "NORMAL"));
        }
        return m("actorAccount", u.phone, "name", name(u), "email", u.email, "actorHeadPath", u.headPath,
                "certificationStatus", "CERTIFICATED".equals(u.certificationStatus) ? 1 : 0, "companys", companys);
    }
}
