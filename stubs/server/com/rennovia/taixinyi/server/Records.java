// Stands in for the app's own backend: what users record. Measurements (FHR/TOCO, movement marks, their score,
// history by month and day, alarms), hospital-bag checklists, the diary with uploaded pictures, messages,
// feedback, hospitals (searched by name and city, paged, and added) and check-up records.
package com.rennovia.taixinyi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennovia.taixinyi.server.BackendServer.Fail;
import com.rennovia.taixinyi.server.BackendServer.Req;
import com.rennovia.taixinyi.server.Store.Goods;
import com.rennovia.taixinyi.server.Store.Measure;
import com.rennovia.taixinyi.server.Store.Message;
import com.rennovia.taixinyi.server.Store.User;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Records {

    private Records() {
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String now() {
        return LocalDateTime.now().format(Store.TIME);
    }

    static String join(List<?> l) {
        StringBuilder sb = new StringBuilder();
        for (Object o : l) sb.append(sb.length() == 0 ? "" : ",").append(o);
        return sb.toString();
    }

    /** Rows pageNum (from 1) of pageSize; everything when no page is asked for. */
    static <T> List<T> page(List<T> all, Req r) {
        int size = r.num("pageSize", 0), num = Math.max(1, r.num("pageNum", 1));
        if (size <= 0) return all;
        int from = Math.min(all.size(), (num - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    // ---- measurements ----

    static LocalDateTime time(String t) {
        try {
            return LocalDateTime.parse(t, t.length() == 14 ? DateTimeFormatter.ofPattern("yyyyMMddHHmmss") : Store.TIME);
        } catch (Exception e) {
            return null;
        }
    }

    /** FHR samples per second, from the samples sent over the session's length (4 when unknown). */
    static double rate(Measure m) {
        LocalDateTime a = time(m.starttime), b = time(m.endtime);
        long s = a == null || b == null ? 0 : Duration.between(a, b).getSeconds();
        return s > 0 && !m.fhr.isEmpty() ? (double) m.fhr.size() / s : 4;
    }

    /**
     * The trace's figures and a Fischer-style score: baseline, amplitude, cycles per minute, accelerations and
     * decelerations (15 bpm for 15 s), then their five scores of 0..2 (fields 5..9, summed by the app).
     */
    static int[] analyse(Measure m) {
        List<Integer> v = new ArrayList<>();
        for (int x : m.fhr) if (x >= 50 && x <= 240) v.add(x);
        if (v.isEmpty()) return new int[10];
        long sum = 0;
        for (int x : v) sum += x;
        int base = Math.round((float) sum / v.size());
        List<Integer> sorted = new ArrayList<>(v);
        Collections.sort(sorted);
        int amp = sorted.get(sorted.size() * 9 / 10) - sorted.get(sorted.size() / 10);
        double rate = rate(m);
        int need = (int) Math.max(1, Math.round(15 * rate));
        int acc = 0, dec = 0, up = 0, dn = 0, cross = 0;
        for (int i = 0; i < v.size(); i++) {
            int x = v.get(i);
            up = x >= base + 15 ? up + 1 : 0;
            dn = x <= base - 15 ? dn + 1 : 0;
            if (up == need) acc++;
            if (dn == need) dec++;
            if (i > 0 && v.get(i - 1) < base && x >= base) cross++;
        }
        double minutes = Math.max(1.0 / 60, v.size() / rate / 60);
        int cycles = (int) Math.round(cross / minutes);
        int sBase = base >= 120 && base <= 160 ? 2 : base >= 100 && base <= 180 ? 1 : 0;
        int sAmp = amp >= 10 && amp <= 30 ? 2 : amp >= 5 ? 1 : 0;
        int sCyc = cycles > 6 ? 2 : cycles >= 2 ? 1 : 0;
        int sAcc = acc >= 2 ? 2 : acc == 1 ? 1 : 0;
        int sDec = dec == 0 ? 2 : dec == 1 ? 1 : 0;
        return new int[]{base, amp, cycles, acc, dec, sBase, sAmp, sCyc, sAcc, sDec};
    }

    static int score(Measure m) {
        int[] a = analyse(m);
        return a[5] + a[6] + a[7] + a[8] + a[9];
    }

    /** A score of 7 or less is an alarm. */
    static boolean alarm(Measure m) {
        return !m.fhr.isEmpty() && score(m) <= 7;
    }

    static Map<String, Object> row(Measure m) {
        return map("measureId", m.measureId, "createDate", m.starttime, "endtime", m.endtime, "aveHeart", m.aveHeart,
                "movement", m.movement, "score", String.valueOf(score(m)), "flag", alarm(m) ? "2" : "1");
    }

    /** The home screen's card: the last measurement (flag "1"), or an empty card (flag "0") before the first. */
    static Map<String, Object> dashboard(BackendServer s, Req r, User u, Measure m) {
        int days = Accounts.daysPregnant(u.expdate, LocalDate.now());
        Map<String, Object> d = map("picUrl", Accounts.picture(r, s.content().text("home.banner", r.en())),
                "pregnantWeeks", String.valueOf(Math.max(0, days / 7)), "moreDays", String.valueOf(Math.max(0, days % 7)),
                "flag", m == null ? "0" : "1", "baseFlag", "", "shareUrl", "", "soundUrl", "", "cpm", "", "completePath", "",
                "measureId", m == null ? "" : String.valueOf(m.measureId), "createDate", m == null ? now() : m.starttime,
                "aveHeart", m == null ? "0" : m.aveHeart, "movement", m == null ? "0" : m.movement,
                "strength", m == null ? "0" : m.strength, "fetalDataStr", m == null ? "" : join(m.fhr),
                "contractionDataStr", m == null ? "" : join(m.toco), "moveData", "", "extInfo", "",
                "contractionNum", "0", "speed", "0", "decelerate", "0", "amplitude", "0");
        if (m != null) {
            int[] a = analyse(m);
            double rate = rate(m);
            List<String> moves = new ArrayList<>();
            for (int t : m.moves) moves.add(String.valueOf((t * rate + 1) * 0.25f / 12));
            d.put("moveData", join(moves));
            d.put("extInfo", join(Arrays.asList(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9])));
            d.put("amplitude", String.valueOf(a[1]));
            d.put("speed", String.valueOf(a[3]));
            d.put("decelerate", String.valueOf(a[4]));
        }
        String band = m == null ? "none" : score(m) >= 8 ? "good" : "watch";
        d.put("suggest", s.content().text("home.suggest." + band, r.en()));
        d.put("tips", s.content().text("home.tips", r.en()));
        d.put("declare", s.content().text("home.declare", r.en()));
        return d;
    }

    static Measure measure(BackendServer s, Req r, User u) {
        Measure m = s.store().measures.get(r.num("measureId", -1));
        if (m == null || m.userId != u.userId) throw new Fail(r.msg("没有该监测记录", "No such measurement"));
        return m;
    }

    static List<Integer> ints(Req r, String name) {
        List<Integer> l = new ArrayList<>();
        JsonElement e = r.json == null ? null : r.json.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsInt());
        } else {
            for (String x : r.get(name).replaceAll("[\\[\\] ]", "").split(",")) if (!x.isEmpty()) l.add(Integer.parseInt(x));
        }
        return l;
    }

    static String hospitalName(BackendServer s, int id, boolean en) {
        for (Map<String, Object> h : hospitals(s, en)) {
            if (((Number) h.get("hospitalId")).intValue() == id) return (String) h.get("hospitalname");
        }
        return "";
    }

    static List<Map<String, Object>> hospitals(BackendServer s, boolean en) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (JsonElement e : s.content().get("hospitals", en).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            l.add(map("hospitalId", o.get("hospitalId").getAsInt(), "hospitalname", o.get("hospitalname").getAsString(), "city", o.get("city").getAsString()));
        }
        l.addAll(s.store().hospitals);
        return l;
    }

    // ---- hospital-bag checklist ----

    /** The data file's checklist of one type (flag 1, with a picture), minus the names the user already has. */
    static List<Map<String, Object>> presets(BackendServer s, Req r, List<Goods> mine, String type, boolean missingOnly) {
        List<Map<String, Object>> l = new ArrayList<>();
        JsonArray g = s.content().data.getAsJsonObject("goods").getAsJsonArray(type);
        if (g == null) throw new Fail(r.msg("没有该类物品", "No such checklist"));
        for (JsonElement e : g) {
            boolean have = false;
            for (Goods x : mine) have |= x.goodsType.equals(type) && Content.says(e.getAsJsonObject().get("goodsName"), x.goodsName);
            if (missingOnly && have) continue;
            JsonObject o = Content.local(e, r.en()).getAsJsonObject();
            l.add(map("dataId", o.get("dataId").getAsInt(), "goodsType", type, "goodsName", o.get("goodsName").getAsString(),
                    "goodsDesc", o.get("goodsDesc").getAsString(), "amount", o.get("amount").getAsString(), "flag", 1,
                    "imgUrl", o.get("imgUrl").getAsString()));
        }
        return l;
    }

    static Map<String, Object> goodsRow(Goods g) {
        return map("dataId", g.dataId, "goodsType", g.goodsType, "goodsName", g.goodsName, "goodsDesc", g.goodsDesc,
                "amount", g.amount, "flag", g.flag, "imgUrl", g.imgUrl);
    }

    static void register(BackendServer s) {
        Store st = s.store();

        // monitoring: a session is opened, marked with movements, then its trace is uploaded
        s.signed("player/insertMeasure", r -> {
            User u = Accounts.user(s, r);
            Measure m = new Measure();
            m.measureId = st.nextId();
            m.userId = u.userId;
            m.starttime = r.get("starttime").isEmpty() ? now() : r.get("starttime");
            st.measures.put(m.measureId, m);
            return map("measureId", String.valueOf(m.measureId));
        });

        s.signed("player/commitMovementRecord", r -> {
            Measure m = measure(s, r, Accounts.user(s, r));
            LocalDateTime a = time(m.starttime), t = time(r.need("moveTime"));
            m.moves.add(a == null || t == null ? 0 : (int) Math.max(0, Duration.between(a, t).getSeconds()));
            m.movement = String.valueOf(m.moves.size());
            return "";
        });

        BackendServer.Handler upload = r -> {
            Measure m = measure(s, r, Accounts.user(s, r));
            m.endtime = r.get("endtime").isEmpty() ? now() : r.get("endtime");
            m.fhr = ints(r, "fhr");
            m.toco = ints(r, "toco");
            if (m.fhr.isEmpty()) throw new Fail(r.msg("没有胎心数据", "No heart-rate data"));
            m.aveHeart = r.get("aveHeart").isEmpty() ? String.valueOf(analyse(m)[0]) : r.get("aveHeart");
            if (!r.get("movement").isEmpty()) m.movement = r.get("movement");
            m.strength = r.get("strength");
            return row(m);
        };
        s.open("player/uploadMeasure", upload);

        s.signed("player/historyRecord", r -> {
            User u = Accounts.user(s, r);
            Map<String, Measure> byDay = new LinkedHashMap<>();
            for (Measure m : st.measuresOf(u.userId)) {
                if (m.starttime.startsWith(r.need("month")) && !m.fhr.isEmpty()) byDay.put(m.starttime.substring(0, 10), m);
            }
            List<Map<String, Object>> days = new ArrayList<>();
            for (Measure m : byDay.values()) {
                int d = Accounts.daysPregnant(u.expdate, LocalDate.parse(m.starttime.substring(0, 10)));
                days.add(map("dateStr", m.starttime.substring(0, 10), "measureId", m.measureId,
                        "weeks", String.valueOf(Math.max(0, d / 7)), "colorFlag", alarm(m) ? "2" : "1"));
            }
            return map("dateList", days);
        });

        s.signed("player/queryMeasureAlarm", r -> {
            User u = Accounts.user(s, r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Measure m : st.measuresOf(u.userId)) {
                if (m.starttime.startsWith(r.need("month")) && alarm(m)) l.add(map("id", m.measureId, "createDate", m.starttime));
            }
            return l;
        });

        s.signed("player/measureDetail", r -> {
            User u = Accounts.user(s, r);
            return dashboard(s, r, u, measure(s, r, u));
        });

        // hospitals
        s.open("common/queryHospitalList", r -> {
            Accounts.user(s, r);
            String name = r.get("hospitalname"), city = r.get("city");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> h : hospitals(s, r.en())) {
                String hc = (String) h.get("city");
                if (!((String) h.get("hospitalname")).contains(name)) continue;
                if (!city.isEmpty() && !hc.isEmpty() && !city.contains(hc) && !hc.contains(city)) continue;
                l.add(map("hospitalId", h.get("hospitalId"), "hospitalname", h.get("hospitalname")));
            }
            return map("hospitalList", page(l, r));
        });

        s.open("common/addHospital", r -> {
            Accounts.user(s, r);
            String name = r.need("hospitalname");
            for (Map<String, Object> h : hospitals(s, r.en())) {
                if (h.get("hospitalname").equals(name)) return map("hospitalId", h.get("hospitalId"), "hospitalname", name);
            }
            int id = st.nextId();
            while (!hospitalName(s, id, false).isEmpty()) id = st.nextId(); // ids of the data file's hospitals are taken
            Map<String, Object> h = map("hospitalId", id, "hospitalname", name, "city", r.get("city"));
            st.hospitals.add(h);
            return map("hospitalId", h.get("hospitalId"), "hospitalname", name);
        });

        s.signed("resource/commitFeedback", r -> {
            User u = Accounts.user(s, r);
            st.feedback.add(Map.of("userId", String.valueOf(u.userId), "content", r.need("content"), "phone", r.need("phone"), "createDate", now()));
            return "";
        });

        // uploads: kept in memory and served back under files/NAME
        s.open("common/uploadImg", r -> {
            if (r.files.isEmpty()) throw new Fail(r.msg("没有文件", "No file"));
            Map.Entry<String, byte[]> f = r.files.entrySet().iterator().next();
            String ext = f.getKey().contains(".") ? f.getKey().substring(f.getKey().lastIndexOf('.')) : ".jpg";
            String name = (r.get("imgBelong").isEmpty() ? "img" : r.get("imgBelong")) + "-" + st.nextId() + ext;
            st.uploads.put(name, f.getValue());
            return "files/" + name;
        });

        // hospital-bag checklist
        s.signed("player/queryGoodsList", r -> {
            User u = Accounts.user(s, r);
            List<Map<String, Object>> l = presets(s, r, Collections.emptyList(), r.need("goodsType"), false);
            for (Goods g : st.goodsOf(u.userId)) if (g.goodsType.equals(r.get("goodsType")) && g.flag == 0) l.add(goodsRow(g));
            return l;
        });

        s.signed("player/unCompleteGoods", r -> {
            User u = Accounts.user(s, r);
            return presets(s, r, st.goodsOf(u.userId), r.need("goodsType"), true);
        });

        s.signed("player/completeGoods", r -> {
            User u = Accounts.user(s, r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Goods g : st.goodsOf(u.userId)) {
                if (g.goodsType.equals(r.need("goodsType"))) l.add(goodsRow(g));
            }
            return l;
        });

        BackendServer.Handler add = r -> {
            User u = Accounts.user(s, r);
            Goods g = new Goods();
            g.dataId = st.nextId();
            g.goodsType = r.need("goodsType");
            g.goodsName = r.need("goodsName");
            g.goodsDesc = r.get("goodsDesc");
            g.amount = r.get("amount").isEmpty() ? "1" : r.get("amount");
            for (Map<String, Object> p : presets(s, r, Collections.emptyList(), g.goodsType, false)) {
                if (p.get("goodsName").equals(g.goodsName) || p.get("goodsName").equals(g.goodsDesc)) {
                    g.flag = 1;
                    g.imgUrl = (String) p.get("imgUrl");
                }
            }
            st.goodsOf(u.userId).add(g);
            return "";
        };
        s.signed("player/addMyGoods", add);
        s.signed("player/addMyselfGoods", add);

        s.signed("player/delMyGoods", r -> {
            User u = Accounts.user(s, r);
            if (!st.goodsOf(u.userId).removeIf(g -> g.dataId == r.num("dataId", -1))) {
                throw new Fail(r.msg("没有该物品", "No such item"));
            }
            return "";
        });

        // mum's diary
        s.signed("player/queryMumLogList", r -> {
            User u = Accounts.user(s, r);
            List<Map<String, Object>> l = new ArrayList<>();
            List<Store.Log> logs = new ArrayList<>(st.logsOf(u.userId));
            Collections.reverse(logs);
            for (Store.Log g : logs) {
                LocalDate day = LocalDate.parse(g.createDate.substring(0, 10));
                int d = Accounts.daysPregnant(u.expdate, day);
                l.add(map("logId", g.logId, "logContent", g.logContent, "logImg", g.logImg,
                        "createDate", day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
                        "timeDesc", d < 0 ? day.toString() : r.msg("孕" + d / 7 + "周", "Week " + d / 7)));
            }
            return map("logList", page(l, r));
        });

        s.signed("player/addMumLog", r -> {
            User u = Accounts.user(s, r);
            if (r.get("logContent").isEmpty() && r.get("logImg").isEmpty()) throw new Fail(r.msg("请输入内容", "Please write something"));
            Store.Log g = new Store.Log();
            g.logId = st.nextId();
            g.logContent = r.get("logContent");
            g.logImg = r.get("logImg");
            g.createDate = now();
            st.logsOf(u.userId).add(g);
            return "";
        });

        s.signed("player/delMumLog", r -> {
            User u = Accounts.user(s, r);
            if (!st.logsOf(u.userId).removeIf(g -> g.logId == r.num("logId", -1))) {
                throw new Fail(r.msg("没有该日记", "No such diary entry"));
            }
            return "";
        });

        // messages: the data file's notices, given to every user when first asked
        s.signed("player/queryMessageList", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Message m : messages(s, r, Accounts.user(s, r))) {
                l.add(map("messageId", m.messageId, "type", m.type, "messageTypeDesc", m.title, "message", m.message,
                        "createDate", m.createDate, "isReadDesc", m.read ? r.msg("已读", "Read") : r.msg("未读", "Unread")));
            }
            return map("messageList", page(l, r));
        });

        s.signed("player/messageDetail", r -> {
            for (Message m : messages(s, r, Accounts.user(s, r))) {
                if (m.messageId == r.num("messageId", -1)) {
                    m.read = true;
                    return map("detailUrl", m.detailUrl);
                }
            }
            throw new Fail(r.msg("没有该消息", "No such message"));
        });

        s.signed("player/delMessage", r -> {
            List<String> ids = Arrays.asList(r.need("messageIds").split(","));
            messages(s, r, Accounts.user(s, r)).removeIf(m -> ids.contains(String.valueOf(m.messageId)));
            return "";
        });
    }

    static List<Message> messages(BackendServer s, Req r, User u) {
        return s.store().messages.computeIfAbsent(u.userId, k -> {
            List<Message> l = new ArrayList<>();
            for (JsonElement e : s.content().get("messages", r.en()).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Message m = new Message();
                m.messageId = s.store().nextId();
                m.type = o.get("type").getAsString();
                m.title = o.get("title").getAsString();
                m.message = o.get("message").getAsString();
                m.detailUrl = o.has("page") ? r.page(o.get("page").getAsString()) : "";
                m.createDate = u.created;
                l.add(m);
            }
            return l;
        });
    }
}
