// Backend stand-in (part of BackendServer): contracts and their parties, sign records, templates, seals,
// contract OSS read credentials, and the HTML editor pages the WebView loads. PDFs are made with OpenPDF.
package com.pelmetia.contract.server;

import com.google.gson.reflect.TypeToken;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.pelmetia.contract.server.BackendServer.Company;
import com.pelmetia.contract.server.BackendServer.Contract;
import com.pelmetia.contract.server.BackendServer.Employee;
import com.pelmetia.contract.server.BackendServer.Fail;
import com.pelmetia.contract.server.BackendServer.Party;
import com.pelmetia.contract.server.BackendServer.Raw;
import com.pelmetia.contract.server.BackendServer.Req;
import com.pelmetia.contract.server.BackendServer.Stamp;
import com.pelmetia.contract.server.BackendServer.State;
import com.pelmetia.contract.server.BackendServer.Template;
import com.pelmetia.contract.server.BackendServer.User;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.pelmetia.contract.server.BackendServer.*;

final class ContractRoutes {

    static final List<String> ENDED = Arrays.asList("COMPLETE", "CANCEL", "REFUSE");

    static void seed(State st) {
        String[][] platform = {{"房屋租赁合同", "<h1>房屋租赁合同</h1><p>出租方：</p><p>承租方：</p><p>租期：</p>"},
                {"劳动合同", "<h1>劳动合同</h1><p>甲方：</p><p>乙方：</p><p>岗位：</p>"}};
        for (String[] p : platform) {
            Template t = new Template();
            t.uid = st.id();
            t.name = p[0];
            t.content = p[1];
            t.pdfPath = "platform/" + t.uid + ".pdf";
            t.code = t.uid;
            t.regtime = st.now();
            st.objects.put("template/" + t.pdfPath, pdf(t.name, p[1]));
            st.templates.put(t.uid, t);
        }
    }

    static void register() {
        // ---------------- creating and preparing a contract
        route("contract/createContractByFile", false, q -> {
            Party p = q.optNum("contractId", 0) > 0 ? party(q, q.num("contractId")) : null;
            if (p != null && !("DRAFT".equals(p.status) && p.actorId == s.contracts.get(p.pid).initiatorId)) p = null;
            Contract c;
            if (p == null) {
                c = new Contract();
                c.pid = s.id();
                c.initiatorId = q.me.actorId;
                s.contracts.put(c.pid, c);
                p = newParty(c, q.me, "SENDER", "DRAFT");
                p.readOnly = "READWRITE";
                record(c, q.me, 1, null);
            } else {
                c = s.contracts.get(p.pid);
                p.updateTime = s.now();
            }
            c.name = q.str("name");
            c.source = q.opt("source").isEmpty() ? "DEFAULT" : q.opt("source");
            String key = "c" + c.pid + "/" + s.id() + ".pdf";
            String file = null;
            for (String k : q.files.keySet()) file = k;
            if (file != null) {
                c.html = new String(q.files.get(file), UTF8);
                c.type = "1";
            } else if (exists("contract", q.str("htmlContent"))) {
                key = q.str("htmlContent");
                c.type = "2";
            } else {
                c.html = q.str("htmlContent");
                c.type = "1";
            }
            if (!key.equals(q.opt("htmlContent"))) s.objects.put("contract/" + key, pdf(c.name, c.html));
            c.docKey = key;
            c.stamps.clear();
            return m("pid", c.pid, "cid", p.contractId, "contractPersonStatus", p.status);
        });
        route("contract/addSignInfo", false, q -> {
            Party p = party(q, q.num("contractId"));
            Contract c = s.contracts.get(p.pid);
            if (!"DRAFT".equals(p.status) || c.initiatorId != q.me.actorId) throw new Fail(400002, "合同当前状态不能盖章");
            placeStamps(q, c, "UNACKED");
            p.readOnly = "READONLY";
            p.updateTime = s.now();
            return m("contractPersonStatus", p.status, "readOnly", p.readOnly);
        });
        route("contract/checkContractSend", false, q -> {
            Party p = party(q, q.num("contractId"));
            if (!"DRAFT".equals(p.status) || s.contracts.get(p.pid).initiatorId != q.me.actorId) throw new Fail(400002, "合同不能发送");
            q.str("title");
            consignees(q.opt("consigneeJson"));
            sendCaptcha("SEND:" + p.contractId, q.me.phone);
            q.message = "验证码已发送";
            return m();
        });
        route("contract/saveContractSend", false, q -> {
            Party sender = party(q, q.num("contractId"));
            Contract c = s.contracts.get(sender.pid);
            if (!"DRAFT".equals(sender.status) || c.initiatorId != q.me.actorId) throw new Fail(400002, "合同不能发送");
            List<Map<String, Object>> list = consignees(q.opt("consigneeJson"));
            if (list.isEmpty()) throw new Fail(400003, "请添加接收人");
            checkCaptcha("SEND:" + sender.contractId, q.me.phone, q.str("captcha"));
            c.name = q.str("title");
            c.receiveType = q.opt("receiveType").isEmpty() ? "PARALLEL" : q.opt("receiveType");
            c.sendTime = s.now();
            boolean first = true, signers = false;
            List<Object> toUser = new ArrayList<>();
            toUser.add(m("contractId", sender.contractId, "userId", q.me.actorId));
            for (Map<String, Object> x : list) {
                String phone = nz((String) x.get("phone"));
                User u = userByPhone(phone);
                boolean sign = !"COPY".equals(x.get("operationType"));
                String status = sign ? (first || !"SERIAL".equals(c.receiveType) ? "SELF" : "OTHER") : "COPY";
                first &= !sign;
                signers |= sign;
                Party p = newParty(c, u, sign ? "SIGN" : "COPY", status);
                p.phone = phone;
                p.name = nz((String) x.get("name"));
                toUser.add(m("contractId", p.contractId, "userId", p.actorId));
                notice(p, AccountRoutes.name(q.me) + "向您发送了合同《" + c.name + "》");
                c.records.add(m("operationType", 2, "date", c.sendTime, "userId", q.me.actorId, "userName", AccountRoutes.name(q.me),
                        "userAccount", q.me.phone, "receiverName", p.name, "receiverAccount", phone, "contractId", p.contractId));
            }
            for (Map<String, Object> st : c.stamps) st.put("tsignStatus", "ACKED");
            sender.status = signers ? "OTHER" : "COMPLETE";
            sender.updateTime = s.now();
            if (!signers) complete(c, q.me);
            q.message = "发送成功";
            return m("contractPersonStatus", sender.status, "contractToUser", toUser);
        });

        // ---------------- signing and the other operations
        route("contract/checkContractTSign", false, q -> {
            Party p = live(q);
            if (!"SELF".equals(p.status)) throw new Fail(400004, "当前不能签署该合同");
            sendCaptcha("SIGN:" + p.contractId, q.me.phone);
            q.message = "验证码已发送";
            return m();
        });
        route("contract/tsignContract", false, q -> {
            Party p = live(q);
            Contract c = s.contracts.get(p.pid);
            if (!"SELF".equals(p.status)) throw new Fail(400004, "当前不能签署该合同");
            checkCaptcha("SIGN:" + p.contractId, q.me.phone, q.str("captcha"));
            if (placeStamps(q, c, "ACKED") == 0) record(c, q.me, 8, null);
            p.status = "OTHER";
            p.signed = true;
            p.readOnly = "READONLY";
            p.updateTime = s.now();
            Party next = null;
            for (Party x : parties(c)) {
                if ("SIGN".equals(x.role) && !x.signed && next == null) next = x;
            }
            boolean done = next == null;
            if (next != null && "SERIAL".equals(c.receiveType) && !anySelf(c)) {
                next.status = "SELF";
                next.updateTime = s.now();
            }
            if (done) complete(c, q.me);
            q.message = "签署成功";
            return m("contractPersonStatus", p.status, "readOnly", p.readOnly);
        });
        route("contract/retractContract", false, q -> {
            Party p = live(q);
            Contract c = s.contracts.get(p.pid);
            if (c.initiatorId != q.me.actorId) throw new Fail(400005, "只有发起人可以撤回");
            if (ENDED.contains(p.status)) throw new Fail(400009, "合同已结束");
            for (Party x : parties(c)) setStatus(x, "CANCEL");
            q.message = "已撤回";
            return m("contractPersonStatus", "CANCEL");
        });
        route("contract/refuseContract", false, q -> {
            Party p = live(q);
            Contract c = s.contracts.get(p.pid);
            if (!"SELF".equals(p.status)) throw new Fail(400004, "当前不能拒签该合同");
            for (Party x : parties(c)) setStatus(x, "REFUSE");
            record(c, q.me, 5, null);
            q.message = "已拒签";
            return m("contractPersonStatus", "REFUSE");
        });
        route("contract/deleteContractForRelay", false, q -> {
            Party p = party(q, q.num("contractId"));
            Contract c = s.contracts.get(p.pid);
            p.status = "DEL";
            p.updateTime = s.now();
            if (parties(c).isEmpty() && c.sendTime == 0) {
                s.contracts.remove(c.pid);
                s.parties.values().removeIf(x -> x.pid == c.pid);
            }
            q.message = "删除成功";
            return m("contractPersonStatus", "DEL");
        });
        route("contract/remind", false, q -> {
            Party p = live(q);
            Contract c = s.contracts.get(p.pid);
            if (c.initiatorId != q.me.actorId) throw new Fail(400005, "只有发起人可以催办");
            int n = 0;
            for (Party x : parties(c)) {
                if ("SELF".equals(x.status)) {
                    x.remind = "REMIND";
                    x.updateTime = s.now();
                    notice(x, AccountRoutes.name(q.me) + "提醒您签署合同《" + c.name + "》");
                    n++;
                }
            }
            if (n == 0) throw new Fail(400006, "没有待签署的接收人");
            q.message = "催办成功";
            return m("contractPersonStatus", p.status);
        });
        route("contract/cancelRemind", false, q -> {
            Party p = party(q, q.num("contractId"));
            p.remind = "NOREMIND";
            return m("remind", p.remind);
        });
        route("contract/getSignRecordList", false, q -> s.contracts.get(party(q, q.num("contractId")).pid).records);
        route("contract/forwardContract", false, q -> {
            Party p = live(q);
            Contract c = s.contracts.get(p.pid);
            List<Map<String, Object>> list = consignees(q.opt("consigneeJson"));
            if (list.isEmpty()) throw new Fail(400003, "请选择转发对象");
            for (Map<String, Object> x : list) {
                String phone = nz((String) x.get("phone"));
                Party r = newParty(c, userByPhone(phone), "RELAY", "RELAY");
                r.phone = phone;
                r.name = nz((String) x.get("name"));
                notice(r, AccountRoutes.name(q.me) + "向您转发了合同《" + c.name + "》");
            }
            q.message = "转发成功";
            return m();
        });

        // ---------------- lists and look-ups
        route("app/getContractNums", false, q -> {
            int self = 0, other = 0;
            for (Party p : mine(q.me)) {
                if ("SELF".equals(p.status)) self++;
                if ("OTHER".equals(p.status)) other++;
            }
            return m("self", self, "other", other);
        });
        route("app/selectContractByStatus", false, q -> {
            String status = q.opt("status"), key = q.opt("keyWord");
            List<Party> rows = new ArrayList<>();
            for (Party p : mine(q.me)) {
                if ((status.isEmpty() || status.equals(p.status)) && nz(s.contracts.get(p.pid).name).contains(key)) rows.add(p);
            }
            return page(q, rows);
        });
        route("app/selectCompletedContractForManage", false, q -> {
            String key = q.opt("keyWord");
            long from = q.optNum("startTime", 0), to = q.optNum("endTime", 0);
            List<Party> rows = new ArrayList<>();
            for (Party p : mine(q.me)) {
                if ("COMPLETE".equals(p.status) && nz(s.contracts.get(p.pid).name).contains(key)
                        && (from <= 0 || p.updateTime >= from) && (to <= 0 || p.updateTime <= to)) rows.add(p);
            }
            return page(q, rows);
        });
        route("contract/chatToSendContract", false, q -> info(partyOfPid(q, s.parties.get(q.num("contractId")))));
        route("contract/systemMessToContract", false, q -> {
            Contract c = s.contracts.get(q.num("pid"));
            if (c == null) throw new Fail(400001, "合同已删除");
            for (Party p : parties(c)) if (p.actorId == q.me.actorId) return info(p);
            throw new Fail(400001, "合同已删除");
        });
        route("contract/getOssStsTokenToContractPath", false, q -> {
            int type = (int) q.num("ossType");
            String bucket, key;
            if (type == 10) {
                Template t = s.templates.get(q.num("contractId"));
                if (t == null) throw new Fail(400007, "模板不存在");
                bucket = "template";
                key = t.pdfPath;
            } else {
                Contract c = s.contracts.get(party(q, q.num("contractId")).pid);
                bucket = "contract";
                key = type == 8 && c.finalDocKey != null ? c.finalDocKey : c.docKey;
            }
            Map<String, Object> token = issueGrant(q.me.actorId, bucket, key.substring(0, key.lastIndexOf('/')), "GET");
            token.put("contractPath", key);
            return token;
        });

        // ---------------- templates
        route("contract/selectTemplateList", false, q -> {
            int aff = (int) q.optNum("affiliation", -1);
            String cond = q.opt("condition");
            long limitTime = q.optNum("limitTime", 0);
            List<Template> rows = new ArrayList<>();
            for (Template t : s.templates.values()) {
                boolean platform = t.ownerId == 0, own = t.ownerId == q.me.actorId;
                boolean ok = aff == 0 ? platform : aff == 1 ? own : platform || own;
                if (ok && t.name.contains(cond) && (limitTime <= 0 || t.regtime < limitTime)) rows.add(t);
            }
            Collections.sort(rows, (a, b) -> Long.compare(b.regtime, a.regtime));
            List<Object> out = new ArrayList<>();
            for (Template t : rows.subList(0, (int) Math.min(rows.size(), q.optNum("limit", 20)))) out.add(template(t));
            return out;
        });
        route("contract/deleteTemplateById", false, q -> {
            Template t = s.templates.get(q.num("tid"));
            if (t == null || t.ownerId != q.me.actorId) throw new Fail(400007, "模板不存在");
            s.templates.remove(t.uid);
            q.message = "删除成功";
            return m();
        });
        route("contract/chatToTemplate", false, q -> {
            Template t = s.templates.get(q.num("tid"));
            if (t == null) throw new Fail(400007, "模板不存在");
            return template(t);
        });
        route("contract/saveTempleBySelf", false, q -> {
            Template src = s.templates.get(q.num("tid"));
            if (src == null) throw new Fail(400007, "模板不存在");
            Template t = new Template();
            t.uid = s.id();
            t.ownerId = q.me.actorId;
            t.affiliation = 1;
            t.name = src.name;
            t.content = src.content;
            t.code = src.code;
            t.regtime = s.now();
            t.pdfPath = q.me.actorId + "/" + t.uid + ".pdf";
            s.objects.put("template/" + t.pdfPath, s.objects.get("template/" + src.pdfPath));
            s.templates.put(t.uid, t);
            q.message = "模板已保存";
            return m();
        });

        // ---------------- seals
        route("stamp/addStampMobileHand", false, q -> {
            if (!exists("stamp", q.str("filePath"))) throw new Fail(300007, "签名图片未上传");
            Stamp st = new Stamp();
            st.id = s.id();
            st.ownerId = q.me.actorId;
            st.type = "PERSON";
            st.name = q.str("name");
            st.path = q.str("filePath");
            st.stampType = "FREEHAND";
            s.stamps.put(st.id, st);
            return seal(st);
        });
        route("stamp/getAllStampList", false, q -> {
            List<Object> out = new ArrayList<>();
            for (Stamp st : s.stamps.values()) if (usable(q.me, st)) out.add(seal(st));
            return out;
        });
        route("stamp/getStampListBySelfAllForApp", false, q -> {
            List<Object> out = new ArrayList<>();
            for (Stamp st : s.stamps.values()) if (st.ownerId == q.me.actorId) out.add(seal(st));
            return out;
        });
        route("stamp/getStampListByCompany", false, q -> {
            long companyId = q.optNum("companyId", 0);
            List<Object> out = new ArrayList<>();
            for (Stamp st : s.stamps.values()) {
                if (st.companyId > 0 && (companyId <= 0 || st.companyId == companyId) && usable(q.me, st)) out.add(seal(st));
            }
            return out;
        });
        route("stamp/delStampByStampIdToSelf", false, q -> {
            Stamp st = s.stamps.get(q.num("stampId"));
            if (st == null || !usable(q.me, st)) throw new Fail(300019, "印章不存在");
            s.stamps.remove(st.id);
            q.message = "删除成功";
            return m();
        });

        // ---------------- editor pages (GET, loaded by the WebView)
        route("contract/getDraftHtml", false, q -> {
            Contract c = s.contracts.get(party(q, q.num("contractId")).pid);
            return page(q, nz(c.html));
        });
        route("contract/getTempleHtml", false, q -> {
            Template t = s.templates.get(q.num("tid"));
            if (t == null) throw new Fail(400007, "模板不存在");
            return page(q, t.content);
        });
        route("contract/wordPathHtml", false, q -> {
            String key = q.str("path");
            byte[] data = s.objects.get("contract/" + key);
            if (data == null) throw new Fail(404, "NoSuchKey", 404);
            StringBuilder text = new StringBuilder();
            if (key.toLowerCase().endsWith(".pdf")) {
                try {
                    PdfReader reader = new PdfReader(data);
                    PdfTextExtractor ex = new PdfTextExtractor(reader);
                    for (int i = 1; i <= reader.getNumberOfPages(); i++) text.append("<p>").append(escape(ex.getTextFromPage(i))).append("</p>");
                } catch (Exception e) {
                    throw new Fail(400008, "文件无法解析");
                }
            } else if (key.toLowerCase().matches(".*\\.(html?|txt)")) {
                text.append(new String(data, UTF8));
            } else {
                throw new Fail(400008, "不支持的文件格式");
            }
            return page(q, text.toString());
        });
    }

    // ------------------------------------------------------------------ parties

    private static Party newParty(Contract c, User u, String role, String status) {
        Party p = new Party();
        p.contractId = s.id();
        p.pid = c.pid;
        p.role = role;
        p.status = status;
        if (u != null) {
            p.actorId = u.actorId;
            p.phone = u.phone;
            p.name = AccountRoutes.name(u);
        }
        p.order = s.parties.size();
        p.updateTime = s.now();
        s.parties.put(p.contractId, p);
        return p;
    }

    /** A contract notice (system message module 2) to the party's user; its tap opens the party's contract. */
    private static void notice(Party p, String message) {
        systemMessage(s.users.get(p.actorId), 2, 1, m("id", p.contractId, "pid", p.pid,
                "title", s.contracts.get(p.pid).name, "message", message));
    }

    /** The caller's own party record. */
    private static Party party(Req q, long contractId) throws Fail {
        Party p = s.parties.get(contractId);
        if (p == null || p.actorId != q.me.actorId || "DEL".equals(p.status)) throw new Fail(400001, "合同已删除");
        return p;
    }

    /** The caller's party record of a contract still in force (400014 once retracted). */
    private static Party live(Req q) throws Fail {
        Party p = party(q, q.num("contractId"));
        if ("CANCEL".equals(p.status)) throw new Fail(400014, "合同已撤回");
        return p;
    }

    /** The caller's record in the contract of a party record (which may be another user's). */
    private static Party partyOfPid(Req q, Party any) throws Fail {
        if (any != null) {
            for (Party p : parties(s.contracts.get(any.pid))) if (p.actorId == q.me.actorId) return p;
        }
        throw new Fail(400001, "合同已删除");
    }

    private static List<Party> parties(Contract c) {
        List<Party> out = new ArrayList<>();
        for (Party p : s.parties.values()) if (p.pid == c.pid && !"DEL".equals(p.status)) out.add(p);
        return out;
    }

    private static List<Party> mine(User u) {
        List<Party> out = new ArrayList<>();
        for (Party p : s.parties.values()) if (p.actorId == u.actorId && !"DEL".equals(p.status)) out.add(p);
        return out;
    }

    private static boolean anySelf(Contract c) {
        for (Party p : parties(c)) if ("SELF".equals(p.status)) return true;
        return false;
    }

    private static void setStatus(Party p, String status) {
        if (!"COMPLETE".equals(p.status)) {
            p.status = status;
            p.updateTime = s.now();
        }
    }

    /** All signers done: every party COMPLETE and the final document with the seals on it. */
    private static void complete(Contract c, User by) {
        for (Party p : parties(c)) {
            if (!"RELAY".equals(p.role)) {
                p.status = "COMPLETE";
                p.updateTime = s.now();
            }
        }
        c.finalDocKey = "c" + c.pid + "/final_" + s.id() + ".pdf";
        s.objects.put("contract/" + c.finalDocKey, sealed(s.objects.get("contract/" + c.docKey), c.stamps));
        record(c, by, 6, null);
    }

    private static void record(Contract c, User u, int op, Stamp st) {
        c.records.add(m("operationType", op, "date", s.now(), "userId", u.actorId, "userName", AccountRoutes.name(u),
                "userAccount", u.phone, "stampId", st == null ? 0 : st.id, "stampName", st == null ? "" : st.name,
                "companyName", st == null ? "" : st.companyName));
    }

    /** Stamps from signInfo ([{stampId, sealCord, sealPage}]) placed for the caller. */
    private static int placeStamps(Req q, Contract c, String status) throws Fail {
        String json = q.opt("signInfo");
        if (json.isEmpty() || "null".equals(json)) return 0;
        List<Map<String, Object>> list = GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
        for (Map<String, Object> x : list) {
            Stamp st = s.stamps.get(((Number) x.get("stampId")).longValue());
            if (st == null || !usable(q.me, st)) throw new Fail(300019, "印章不存在");
            String cord = String.valueOf(x.get("sealCord"));
            if (!cord.matches("-?\\d+(\\.\\d+)?(,-?\\d+(\\.\\d+)?){3}")) throw new Fail(300020, "盖章位置不正确");
            c.stamps.add(m("stampId", st.id, "type", st.type, "name", st.name, "path", st.path, "sealCord", cord,
                    "sealPage", ((Number) x.get("sealPage")).intValue(), "tsignStatus", status));
            if ("ACKED".equals(status)) record(c, q.me, 8, st);
        }
        return list.size();
    }

    private static List<Map<String, Object>> consignees(String json) throws Fail {
        if (json.isEmpty() || "null".equals(json)) return new ArrayList<>();
        List<Map<String, Object>> list = GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
        for (Map<String, Object> x : list) {
            if (nz((String) x.get("phone")).isEmpty()) throw new Fail(400003, "接收人手机号不能为空");
        }
        return list;
    }

    /** Rows newest first, below the limitTime cursor, at most limit. */
    private static List<Object> page(Req q, List<Party> rows) {
        long limitTime = q.optNum("limitTime", 0);
        Collections.sort(rows, (a, b) -> Long.compare(b.updateTime, a.updateTime));
        List<Object> out = new ArrayList<>();
        for (Party p : rows) {
            if (out.size() < q.optNum("limit", 20) && (limitTime <= 0 || p.updateTime < limitTime)) out.add(info(p));
        }
        return out;
    }

    /** ContractMgrInfo of a party record. */
    private static Map<String, Object> info(Party p) {
        Contract c = s.contracts.get(p.pid);
        User from = s.users.get(c.initiatorId);
        return m("pid", c.pid, "contractId", p.contractId, "name", nz(c.name), "contractPersonStatus", p.status,
                "readOnly", p.readOnly, "remind", p.remind, "archived", p.archived, "source", nz(c.source), "type", nz(c.type),
                "path", nz(c.finalDocKey != null ? c.finalDocKey : c.docKey), "sealConfirm", "", "sendTime", c.sendTime,
                "updateTime", p.updateTime, "userId", c.initiatorId, "userName", AccountRoutes.name(from),
                "userMobile", from.phone, "userHeadPath", from.headPath, "stamps", c.stamps);
    }

    // ------------------------------------------------------------------ templates and seals

    private static Map<String, Object> template(Template t) {
        return m("uid", t.uid, "name", t.name, "content", t.content, "templeHtmlUrl", "contract/v_1_0_0/contract/getTempleHtml?tid=" + t.uid,
                "pdfPath", t.pdfPath, "code", t.code, "regtime", t.regtime, "affiliation", t.affiliation);
    }

    private static Map<String, Object> seal(Stamp st) {
        return m("stampId", st.id, "type", st.type, "name", st.name, "path", st.path, "stampType", st.stampType,
                "virtualStamp", st.virtualStamp, "companyName", st.companyName);
    }

    /** Own personal seals, and the seals of companies where the user is manager or boss. */
    private static boolean usable(User u, Stamp st) {
        if (st.companyId == 0) return st.ownerId == u.actorId;
        for (Employee e : s.employees.values()) {
            if (e.companyId == st.companyId && e.actorId == u.actorId) return AccountRoutes.isManager(e);
        }
        return false;
    }

    /** A certified company gets a round seal image with its name. */
    static void companySeal(Company c) {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.RED);
        g.setStroke(new java.awt.BasicStroke(6));
        g.drawOval(6, 6, 188, 188);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
        g.drawString(c.name, Math.max(8, 100 - g.getFontMetrics().stringWidth(c.name) / 2), 108);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Stamp st = new Stamp();
        st.id = s.id();
        st.companyId = c.id;
        st.type = "COMPANY";
        st.name = c.name;
        st.companyName = c.name;
        st.path = "c" + c.id + "/" + st.id + ".png";
        st.stampType = "OFFICIAL";
        st.virtualStamp = "VIRTUALSTAMP";
        s.objects.put("stamp/" + st.path, out.toByteArray());
        s.stamps.put(st.id, st);
    }

    // ------------------------------------------------------------------ documents

    static byte[] pdf(String title, String html) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, out);
        doc.open();
        doc.add(new Paragraph(nz(title)));
        for (String line : nz(html).replaceAll("(?i)<br\\s*/?>|</p>|</h\\d>|</div>", "\n").replaceAll("<[^>]*>", "").split("\n")) {
            doc.add(new Paragraph(line.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")));
        }
        doc.close();
        return out.toByteArray();
    }

    /** The document with each seal image drawn at its sealCord "x,y,w,h" on its sealPage. */
    private static byte[] sealed(byte[] doc, List<Map<String, Object>> stamps) {
        try {
            PdfReader reader = new PdfReader(doc);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PdfStamper stamper = new PdfStamper(reader, out);
            for (Map<String, Object> st : stamps) {
                byte[] png = s.objects.get("stamp/" + st.get("path"));
                int page = (Integer) st.get("sealPage");
                if (png == null || page < 1 || page > reader.getNumberOfPages()) continue;
                String[] r = ((String) st.get("sealCord")).split(",");
                Image img = Image.getInstance(png);
                // the app measures y from the page's top, the PDF from its bottom
                img.setAbsolutePosition(Float.parseFloat(r[0]),
                        reader.getPageSize(page).getTop() - Float.parseFloat(r[1]) - Float.parseFloat(r[3]));
                img.scaleAbsolute(Float.parseFloat(r[2]), Float.parseFloat(r[3]));
                stamper.getOverContent(page).addImage(img);
            }
            stamper.close();
            return out.toByteArray();
        } catch (Exception e) {
            return doc;
        }
    }

    private static String escape(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The editor page: the HTML in an editable block, and getHtmlByAndroid() handing it to jsObj.HtmltoClient. */
    private static Raw page(Req q, String html) {
        q.contentType = "text/html; charset=utf-8";
        return new Raw(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<script>function getHtmlByAndroid(){jsObj.HtmltoClient(document.getElementById('c').innerHTML);}</script>"
                + "</head><body><div id=\"c\" contenteditable=\"true\">" + html + "</div></body></html>").getBytes(UTF8));
    }
}
