// Stands in for the app's own backend: sign-in (SMS codes, phone login, hospital admin, device binding), the
// due date, the profile, the high-risk self-test, and the home screen (dashboard, version check).
package com.rennovia.taixinyi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennovia.taixinyi.server.BackendServer.Fail;
import com.rennovia.taixinyi.server.BackendServer.Req;
import com.rennovia.taixinyi.server.Store.Measure;
import com.rennovia.taixinyi.server.Store.User;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

import static com.rennovia.taixinyi.server.BackendServer.num;
import static com.rennovia.taixinyi.server.Records.map;

final class Accounts {

    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-M-d");

    private Accounts() {
    }

    /** The signed-in user the request names by userId and token. */
    static User user(BackendServer s, Req r) {
        User u = s.store().byId(r.num("userId", -1));
        if (u == null || u.token == null || !u.token.equals(r.get("token"))) {
            throw new Fail(r.msg("登录已过期，请重新登录", "Login expired, please log in again"));
        }
        return u;
    }

    /** The due date: a visitor sends token=1 with expInfo (the date), a user has it in the profile. */
    static String dueDate(BackendServer s, Req r) {
        if (r.visitor() && !r.get("expInfo").isEmpty()) return r.get("expInfo");
        return user(s, r).expdate;
    }

    static LocalDate date(String d) {
        try {
            return LocalDate.parse(d.length() > 10 ? d.substring(0, 10) : d, YMD);
        } catch (Exception e) {
            return null;
        }
    }

    /** Days pregnant on a day: a due date is 280 days after the start. -1 without a due date. */
    static int daysPregnant(String dueDate, LocalDate on) {
        LocalDate due = date(dueDate);
        return due == null ? -1 : (int) ChronoUnit.DAYS.between(due.minusDays(280), on);
    }

    static Map<String, Object> loginBean(User u) {
        return map("userId", u.userId, "token", u.token, "identity", u.identity, "isPerfect", u.isPerfect(), "account", u.account);
    }

    static String picture(Req r, String file) {
        return file == null || file.isEmpty() ? "" : file.startsWith("http") ? file : r.base() + file;
    }

    static void register(BackendServer s) {
        Store st = s.store();

        s.open("common/getMobileCode", r -> {
            String mobile = r.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail(r.msg("手机号码格式不正确", "Invalid mobile number"));
            String code = Store.smsCode();
            st.codes.put(mobile, code);
            // The code is only printed to this server's console, where a tester reads it for
            // player/checkYanzm or player/login; no text message reaches the phone, as one would
            // from a backend that sends SMS codes.
            System.out.println("backend: SMS code for " + mobile + " is " + code);
            return "";
        });

        s.signed("player/checkYanzm", r -> {
            String phone = r.need("phone");
            if (!r.need("yanzm").equals(st.codes.get(phone))) throw new Fail(r.msg("验证码错误", "Wrong verification code"));
            st.codes.remove(phone);
            st.verified.add(phone);
            return "";
        });

        s.signed("player/login", r -> {
            String account = r.need("account");
            String code = r.need("yanzm");
            if (!code.equals(st.codes.get(account))) throw new Fail(r.msg("验证码错误", "Wrong verification code"));
            st.codes.remove(account);
            User u = st.byAccount(account);
            if (u == null) u = st.create(account);
            u.token = Store.token();
            u.imei = r.get("imei");
            return loginBean(u);
        });

        s.signed("player/adminLogin", r -> {
            if (!r.get("telephone").equals(System.getProperty("backend.admin.password", "admin123"))) {
                throw new Fail(r.msg("管理员密码错误", "Wrong administrator password"));
            }
            return map("hospitalname", s.content().text("admin.hospitalname", r.en()),
                    "logoImgUrl", picture(r, s.content().text("admin.logo", r.en())), "pageUrl", r.page("hisReportList"));
        });

        s.signed("player/shortLogin", r -> {
            String name = r.need("name");
            String account = r.need("account");
            if (!account.matches("1\\d{10}")) throw new Fail(r.msg("手机号码格式不正确", "Invalid mobile number"));
            User u = st.byAccount(account);
            if (u == null) u = st.create(account);
            u.name = name;
            u.caseNum = r.need("caseNum");
            u.macID = r.need("macID");
            u.imei = r.get("imei");
            u.identity = 1;
            u.token = Store.token();
            return loginBean(u);
        });

        s.signed("player/logOut", r -> {
            User u = st.byAccount(r.need("account"));
            if (u != null) u.token = null;
            return "";
        });

        s.signed("player/improvePlayerData", r -> {
            User u = user(s, r);
            LocalDate d = date(r.need("expdate"));
            if (d == null) throw new Fail(r.msg("预产期格式不正确", "Invalid due date"));
            u.expdate = d.toString();
            return "";
        });

        s.signed("player/uptPlayerData", r -> {
            User u = user(s, r);
            String phone = r.get("phone");
            if (!phone.isEmpty() && !phone.equals(u.account)) {
                // a new number proved by an SMS code (checkYanzm) becomes the sign-in number; checked first, so
                // a refused save stores nothing
                if (!st.verified.remove(phone)) throw new Fail(r.msg("新手机号未验证", "The new number is not verified"));
                if (st.byAccount(phone) != null) throw new Fail(r.msg("该手机号已被使用", "This number is already in use"));
                u.account = phone;
                u.phone = phone;
            }
            if (r.p.containsKey("name")) u.name = r.get("name");
            if (r.p.containsKey("birthday")) u.birthday = r.get("birthday");
            if (r.p.containsKey("expdate") && date(r.get("expdate")) != null) u.expdate = date(r.get("expdate")).toString();
            if (r.p.containsKey("city")) u.city = r.get("city");
            if (r.p.containsKey("hospitalid")) u.hospitalid = r.num("hospitalid", -1);
            if (r.p.containsKey("checkDoctor")) u.checkDoctor = r.get("checkDoctor");
            if (r.p.containsKey("address")) u.address = r.get("address");
            if (r.p.containsKey("relation")) u.relation = r.get("relation");
            if (r.p.containsKey("relationTel")) u.relationTel = r.get("relationTel");
            if (r.p.containsKey("caseNum")) u.caseNum = r.get("caseNum");
            if (r.p.containsKey("touxiang")) u.touxiang = r.get("touxiang");
            return "";
        });

        s.signed("player/queryBasicMessage", r -> {
            User u = user(s, r);
            return map("name", u.name, "score", u.score == null ? "0" : String.valueOf(u.score), "touxiang", picture(r, u.touxiang),
                    "isPerfect", u.isPerfect(), "isCheck", u.score == null ? 0 : 1);
        });

        s.signed("player/queryDateilMessage", r -> {
            User u = user(s, r);
            return map("name", u.name, "birthday", u.birthday, "expdate", u.expdate, "city", u.city, "hospitalid", u.hospitalid,
                    "hospitalName", Records.hospitalName(s, u.hospitalid, r.en()), "checkDoctor", u.checkDoctor, "address", u.address,
                    "relation", u.relation, "relationTel", u.relationTel, "phone", u.phone, "caseNum", u.caseNum,
                    "touxiang", picture(r, u.touxiang), "openId", u.openId);
        });

        // the high-risk self-test: pages, their questions, and the score of the chosen options
        s.open("resource/queryTitleType", r -> s.content().get("selfTest.pages", r.en()));

        s.open("resource/queryTitleList", r -> {
            JsonElement q = s.content().get("selfTest.questions." + r.need("type"), r.en());
            if (q == null) throw new Fail(r.msg("没有该类题目", "No such question page"));
            return q;
        });

        s.signed("player/commitSelfTestRecordNew", r -> {
            User u = user(s, r);
            JsonArray answers = r.json == null || !r.json.has("answerModels") ? new JsonArray() : r.json.getAsJsonArray("answerModels");
            if (answers.size() == 0) throw new Fail(r.msg("请完成自测题目", "Please answer the questions"));
            int score = 0;
            for (JsonElement a : answers) {
                JsonObject o = a.getAsJsonObject();
                score += optionScore(s, o.get("titleId").getAsString(), o.get("optionDesc").getAsString(), r);
            }
            u.score = score;
            Map<String, Object> m = map("score", String.valueOf(score), "advise", "");
            for (JsonElement b : s.content().get("selfTest.bands", r.en()).getAsJsonArray()) {
                if (score <= b.getAsJsonObject().get("max").getAsInt()) {
                    m.put("advise", b.getAsJsonObject().get("advise").getAsString());
                    break;
                }
            }
            m.put("introduceUrl", r.page("selfTestIntro"));
            return m;
        });

        s.open("resource/queryAppTips", r -> s.content().get("tips", r.en()));
        s.open("resource/userAgreement", r -> pageLink(r, "userAgreement"));
        s.open("resource/privacyPolicy", r -> pageLink(r, "privacyPolicy"));

        // home: the last measurement, the month's measurements, the version check
        s.signed("player/firstPageMessage", r -> {
            User u = user(s, r);
            List<Measure> list = st.measuresOf(u.userId);
            Measure last = null;
            for (Measure m : list) {
                if (!m.fhr.isEmpty()) last = m;
            }
            return Records.dashboard(s, r, u, last);
        });

        s.signed("player/queryMeasureList", r -> {
            User u = user(s, r);
            String month = r.need("month");
            List<Map<String, Object>> rows = new java.util.ArrayList<>();
            for (Measure m : st.measuresOf(u.userId)) {
                if (m.starttime.startsWith(month) && !m.fhr.isEmpty()) rows.add(Records.row(m));
            }
            return map("dataList", rows);
        });

        s.signed("resource/queryVersion", r -> {
            user(s, r);
            JsonObject v = s.content().get("versions." + (r.get("platform").isEmpty() ? "android" : r.get("platform")), r.en()).getAsJsonObject();
            String have = r.need("version");
            return map("version", v.get("latest").getAsString(),
                    "isUpdate", older(have, v.get("minimum").getAsString()) ? "force" : older(have, v.get("latest").getAsString()) ? "unforce" : "none",
                    "updateLog", v.get("updateLog").getAsString(), "downloadUrl", picture(r, v.get("downloadUrl").getAsString()));
        });
    }

    private static Object pageLink(Req r, String page) {
        JsonArray a = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("value", r.page(page));
        a.add(o);
        return a;
    }

    /** The score of an option, found by question id and the option's text (in either language). */
    static int optionScore(BackendServer s, String titleId, String optionDesc, Req r) {
        for (Map.Entry<String, JsonElement> page : s.content().data.getAsJsonObject("selfTest").getAsJsonObject("questions").entrySet()) {
            for (JsonElement q : page.getValue().getAsJsonArray()) {
                if (!q.getAsJsonObject().get("titleId").getAsString().equals(titleId)) continue;
                for (JsonElement o : q.getAsJsonObject().getAsJsonArray("optionList")) {
                    if (Content.says(o.getAsJsonObject().get("optionDesc"), optionDesc)) {
                        return o.getAsJsonObject().get("score").getAsInt();
                    }
                }
            }
        }
        throw new Fail(r.msg("无效的答案：" + optionDesc, "Unknown answer: " + optionDesc));
    }

    /** Dotted version numbers, compared part by part: "1.2" is older than "1.10". */
    static boolean older(String have, String than) {
        String[] a = have.replaceAll("[^\\d.]", "").split("\\."), b = than.replaceAll("[^\\d.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i], 0) : 0, y = i < b.length ? num(b[i], 0) : 0;
            if (x != y) return x < y;
        }
        return false;
    }
}
