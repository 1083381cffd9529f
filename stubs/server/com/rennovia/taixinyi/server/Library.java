// Stands in for the app's own backend: content from the data file, looked up by what the app asks (articles by
// type, word and id with likes and views, music, mum's and baby's weekly changes, the check-up plan and its
// records, item meanings, help, services, firmware), and the HTML pages the server links to.
package com.rennovia.taixinyi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennovia.taixinyi.server.BackendServer.Fail;
import com.rennovia.taixinyi.server.BackendServer.Req;
import com.rennovia.taixinyi.server.Store.Check;
import com.rennovia.taixinyi.server.Store.Measure;
import com.rennovia.taixinyi.server.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static com.rennovia.taixinyi.server.BackendServer.num;
import static com.rennovia.taixinyi.server.Records.map;

final class Library {

    private Library() {
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String html(String title, String body) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h1>").append(esc(title)).append("</h1>");
        for (String p : body.split("\n")) sb.append("<p>").append(esc(p)).append("</p>");
        return sb.append("</body></html>").toString();
    }

    /** page/NAME: a page of the data file, an article (news-ID), a help topic (help-ID), or the hospital's report list. */
    static String page(BackendServer s, Req r, String name) {
        Content c = s.content();
        if (name.equals("hisReportList")) return reports(s, r);
        JsonObject o = null;
        if (name.startsWith("news-")) o = find(c.get("news", r.en()), "newsId", name.substring(5));
        else if (name.startsWith("help-")) o = find(c.get("help", r.en()), "helpId", name.substring(5));
        else if (c.get("pages." + name, r.en()) != null) o = c.get("pages." + name, r.en()).getAsJsonObject();
        if (o == null) return null;
        String title = o.has("title") ? o.get("title").getAsString() : o.has("titleName") ? o.get("titleName").getAsString() : o.get("helpTitle").getAsString();
        return html(title, o.get(o.has("body") ? "body" : "content").getAsString());
    }

    /** The hospital admin's page: each device-bound patient with her measurements. */
    static String reports(BackendServer s, Req r) {
        try {
            BackendServer.checkSign(r, "toHisReportList", true);
        } catch (Fail f) {
            return html(f.getMessage(), "");
        }
        StringBuilder sb = new StringBuilder();
        for (User u : s.store().users.values()) {
            if (u.identity != 1) continue;
            sb.append(u.name).append(" · ").append(u.account).append(" · ").append(r.msg("病历号 ", "Case ")).append(u.caseNum)
                    .append(" · ").append(r.msg("设备 ", "Device ")).append(u.macID).append('\n');
            for (Measure m : s.store().measuresOf(u.userId)) {
                if (!m.fhr.isEmpty()) sb.append("  ").append(m.starttime).append(r.msg(" 基线 ", " baseline ")).append(m.aveHeart)
                        .append(r.msg(" 评分 ", " score ")).append(Records.score(m)).append(Records.alarm(m) ? " !" : "").append('\n');
            }
        }
        return html(s.content().text("admin.hospitalname", r.en()), sb.length() == 0 ? r.msg("暂无数据", "No data yet") : sb.toString());
    }

    static JsonObject find(JsonElement list, String key, String id) {
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The entry for a week: the last one of the data file that starts at or before it. */
    static JsonObject week(BackendServer s, Req r, String section, int weeks) {
        JsonObject best = null;
        for (JsonElement e : s.content().get(section, r.en()).getAsJsonArray()) {
            if (best == null || e.getAsJsonObject().get("week").getAsInt() <= weeks) best = e.getAsJsonObject();
        }
        return best;
    }

    static Map<String, Object> news(BackendServer s, JsonObject n) {
        String id = n.get("newsId").getAsString();
        return map("newsId", id, "titleName", n.get("titleName").getAsString(), "titleImg", n.get("titleImg").getAsString(),
                "titleDesc", n.get("titleDesc").getAsString(), "flagDesc", n.get("flagDesc").getAsString(),
                "createDate", n.get("createDate").getAsString(),
                "lookCnt", String.valueOf(s.store().looks.getOrDefault(id, 0)),
                "likeCnt", String.valueOf(s.store().likes.getOrDefault(id, new HashSet<>()).size()));
    }

    /** The check-up plan: planned from the due date; 1 = recorded, 0 = not yet due, 99 = due and not recorded. */
    static Map<String, Object> plan(BackendServer s, Req r) {
        String due = Accounts.dueDate(s, r);
        LocalDate d = Accounts.date(due);
        if (d == null) throw new Fail(r.msg("请先填写预产期", "Please set your due date first"));
        Map<String, Check> mine = r.visitor() ? Map.of() : s.store().checks.getOrDefault(Accounts.user(s, r).userId, Map.of());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : s.content().get("checkPlan", r.en()).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String id = o.get("checkId").getAsString();
            LocalDate on = d.minusDays(280).plusWeeks(o.get("weeks").getAsInt());
            Check c = mine.get(id);
            rows.add(map("checkId", id, "orderNum", o.get("orderNum").getAsInt(), "weeks", o.get("weeks").getAsInt(),
                    "actualDate", c != null ? c.actualDate : on.toString(), "keypoint", o.get("keypoint").getAsString(),
                    "state", c != null ? 1 : LocalDate.now().isBefore(on) ? 0 : 99));
        }
        return map("expireFlag", LocalDate.now().isAfter(d) ? "1" : "0", "checkList", rows);
    }

    static JsonObject checkUp(BackendServer s, Req r) {
        JsonObject o = find(s.content().get("checkPlan", r.en()), "checkId", r.need("planId"));
        if (o == null) throw new Fail(r.msg("没有该产检", "No such check-up"));
        return o;
    }

    static List<Map<String, Object>> options(BackendServer s, Req r, String section, Check c) {
        List<Map<String, Object>> l = new ArrayList<>();
        List<String> on = c == null ? List.of() : Arrays.asList(c.optionIds.split(","));
        for (JsonElement e : s.content().get(section, r.en()).getAsJsonArray()) {
            String id = e.getAsJsonObject().get("optionId").getAsString();
            l.add(map("optionId", id, "optionName", e.getAsJsonObject().get("optionName").getAsString(), "isCheck", on.contains(id) ? 1 : 0));
        }
        return l;
    }

    static void register(BackendServer s) {
        Store st = s.store();
        Content c = s.content();

        // articles: by type or word, paged; detail answers the views before this one and counts it; likes once per user
        s.signed("resource/searchList", r -> {
            if (!r.visitor()) Accounts.user(s, r);
            String word = r.get("searchCon"), type = r.get("newsType");
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement e : c.get("news", r.en()).getAsJsonArray()) {
                JsonObject n = e.getAsJsonObject();
                if (!type.isEmpty() && !n.get("newsType").getAsString().equals(type)) continue;
                if (!word.isEmpty() && !(n.get("titleName").getAsString() + n.get("titleDesc").getAsString() + n.get("content").getAsString()).contains(word)) continue;
                l.add(news(s, n));
            }
            return map("newsList", Records.page(l, r));
        });

        s.signed("resource/hotSearch", r -> {
            Accounts.user(s, r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement e : c.get("hotSearch", r.en()).getAsJsonArray()) l.add(map("searchKey", e.getAsString()));
            return map("conList", l);
        });

        s.signed("resource/newsInfoDetail", r -> {
            Accounts.dueDate(s, r);
            JsonObject n = find(c.get("news", r.en()), "newsId", r.need("newsId"));
            if (n == null) throw new Fail(r.msg("没有该文章", "No such article"));
            Map<String, Object> m = news(s, n);
            st.looks.merge(n.get("newsId").getAsString(), 1, Integer::sum);
            m.put("contentUrl", r.page("news-" + n.get("newsId").getAsString()));
            return m;
        });

        s.signed("resource/thumbsUp", r -> {
            User u = Accounts.user(s, r);
            if (find(c.get("news", r.en()), "newsId", r.need("newsId")) == null) throw new Fail(r.msg("没有该文章", "No such article"));
            st.likes.computeIfAbsent(r.get("newsId"), k -> new HashSet<>()).add(u.userId);
            return map("likeCnt", String.valueOf(st.likes.get(r.get("newsId")).size()));
        });

        // weekly changes of mum and baby
        s.signed("resource/queryMumMessage", r -> {
            Accounts.dueDate(s, r);
            JsonObject w = week(s, r, "mumWeeks", r.num("weeks", 1));
            return map("mumWeekDesc", w.get("desc").getAsString(), "mumImgUrl", w.get("img").getAsString());
        });

        s.open("resource/queryBabyMessage", r -> {
            int days = Accounts.daysPregnant(Accounts.dueDate(s, r), LocalDate.now());
            int weeks = r.num("weeks", Math.max(1, days / 7));
            JsonObject w = week(s, r, "babyWeeks", weeks);
            return map("babyChange", w.get("desc").getAsString(), "babyImgUrl", w.get("img").getAsString(),
                    "pregnantWeeks", Math.max(0, days / 7), "moreDays", Math.max(0, days % 7));
        });

        s.signed("resource/queryMusicList", r -> {
            Accounts.user(s, r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement e : c.get("music", r.en()).getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                if (r.get("musicType").isEmpty() || m.get("musicType").getAsString().equals(r.get("musicType"))) {
                    l.add(map("musicTitle", m.get("musicTitle").getAsString(), "singer", m.get("singer").getAsString(), "playUrl", m.get("playUrl").getAsString()));
                }
            }
            return map("musicList", Records.page(l, r));
        });

        // the check-up plan and what the user records at each check-up
        s.signed("player/queryCheckPlanList", r -> plan(s, r));

        s.signed("player/queryCheckDetail", r -> {
            Accounts.dueDate(s, r);
            JsonObject o = checkUp(s, r);
            Check ch = r.visitor() ? null : st.checks.getOrDefault(Accounts.user(s, r).userId, Map.of()).get(r.get("planId"));
            List<Map<String, Object>> routine = new ArrayList<>(), special = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("routine")) routine.add(map("itemName", e.getAsString()));
            for (JsonElement e : o.getAsJsonArray("special")) special.add(map("itemName", e.getAsString()));
            return map("height", ch == null ? 0 : Math.max(0, num(ch.height, -1)), "weight", ch == null ? "" : ch.weight,
                    "nowWeight", ch == null ? "" : ch.nowWeight, "bloodPressure", ch == null ? "" : ch.bloodPressure,
                    "optionList", options(s, r, "checkOptions.complications", ch), "optionList1", options(s, r, "checkOptions.abnormal", ch),
                    "routineList", routine, "specialList", special);
        });

        s.signed("player/saveCheckDetail", r -> {
            User u = Accounts.user(s, r);
            checkUp(s, r);
            Check ch = new Check();
            ch.height = r.get("height");
            ch.weight = r.get("weight");
            ch.nowWeight = r.get("nowWeight");
            ch.bloodPressure = r.get("bloodPressure");
            ch.optionIds = r.get("optionIds");
            ch.actualDate = LocalDate.now().toString();
            st.checks.computeIfAbsent(u.userId, k -> new java.util.LinkedHashMap<>()).put(r.get("planId"), ch);
            return "";
        });

        s.signed("player/queryWeightList", r -> {
            User u = Accounts.user(s, r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement e : c.get("checkPlan", r.en()).getAsJsonArray()) {
                Check ch = st.checks.getOrDefault(u.userId, Map.of()).get(e.getAsJsonObject().get("checkId").getAsString());
                if (ch == null || num(ch.nowWeight, -1) < 0) continue;
                int before = num(ch.weight, -1);
                l.add(map("weeks", e.getAsJsonObject().get("weeks").getAsInt(), "nowWeight", num(ch.nowWeight, -1),
                        "addWeight", before < 0 ? 0 : num(ch.nowWeight, -1) - before, "checkDate", ch.actualDate));
            }
            return map("weightList", l);
        });

        s.signed("resource/itemMeaning", r -> {
            if (!r.visitor()) Accounts.user(s, r);
            JsonObject o = find(c.get("itemMeanings", r.en()), "itemName", r.need("itemName"));
            if (o == null) {
                for (JsonElement e : c.data.getAsJsonArray("itemMeanings")) {
                    if (Content.says(e.getAsJsonObject().get("itemName"), r.get("itemName"))) o = Content.local(e, r.en()).getAsJsonObject();
                }
            }
            if (o == null) throw new Fail(r.msg("暂无该项目说明", "No explanation for this item"));
            return map("meaning", o.get("meaning").getAsString(), "analysis", o.get("analysis").getAsString(), "attention", o.get("attention").getAsString());
        });

        // help topics, services, firmware
        s.open("common/queryHelpInfoList", r -> {
            Accounts.user(s, r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement e : c.get("help", r.en()).getAsJsonArray()) {
                l.add(map("helpId", e.getAsJsonObject().get("helpId").getAsString(), "helpTitle", e.getAsJsonObject().get("helpTitle").getAsString()));
            }
            return map("helpList", Records.page(l, r));
        });

        s.open("common/helpInfoDetail", r -> {
            Accounts.user(s, r);
            JsonObject o = find(c.get("help", r.en()), "helpId", r.need("helpId"));
            if (o == null) throw new Fail(r.msg("没有该帮助", "No such help topic"));
            return map("helpTitle", o.get("helpTitle").getAsString(),
                    "helpUrl", r.page("help-" + o.get("helpId").getAsString()));
        });

        s.signed("resource/queryMyServiceList", r -> {
            Accounts.user(s, r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement e : c.get("services", r.en()).getAsJsonArray()) l.add(map("serverTitle", e.getAsString()));
            return map("serverList", Records.page(l, r), "totalNum", l.size());
        });

        s.open("device/firmwareVersion", r -> {
            JsonObject f = c.get("firmware", r.en()).getAsJsonObject();
            boolean fhr = Accounts.older(r.get("fhrVersion"), f.getAsJsonObject("fhr").get("version").getAsString());
            boolean toco = Accounts.older(r.get("tocoVersion"), f.getAsJsonObject("toco").get("version").getAsString());
            JsonObject res = new JsonObject();
            res.addProperty("updateType", fhr && toco ? "3" : fhr ? "1" : toco ? "2" : "0");
            for (String k : new String[]{"fhr", "toco"}) {
                JsonObject x = new JsonObject();
                x.addProperty("fileUrl", r.base() + f.getAsJsonObject(k).get("file").getAsString());
                x.addProperty("isForce", f.getAsJsonObject(k).get("isForce").getAsString());
                res.add(k, x);
            }
            return res;
        });
    }
}
