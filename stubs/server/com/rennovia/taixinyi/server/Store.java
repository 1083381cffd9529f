// Stands in for the app's own backend: its records, kept in memory while the server runs (accounts, SMS codes,
// measurements, checklists, diary, messages, feedback, hospitals added, likes, uploads). Public so tests can read
// what the server stored.
package com.rennovia.taixinyi.server;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    public static final class User {
        public int userId;
        public String account;
        public String token;
        /** 0 = a phone sign-in, 1 = a device bound by a hospital (player/shortLogin). */
        public int identity;
        public String name = "", birthday = "", expdate = "", city = "", checkDoctor = "", address = "",
                relation = "", relationTel = "", phone = "", caseNum = "", macID = "", imei = "", touxiang = "", openId = "";
        public int hospitalid = -1;
        /** The last self-test score; null until a self-test is sent. */
        public Integer score;
        public String created = LocalDateTime.now().format(TIME);

        /** The fields the app's profile form asks before a monitoring (bluetooth/UserInfoActivity). */
        public int isPerfect() {
            return !name.isEmpty() && !birthday.isEmpty() && !city.isEmpty() && hospitalid > 0
                    && !checkDoctor.isEmpty() && !relationTel.isEmpty() ? 1 : 0;
        }
    }

    /** One monitoring session: created by insertMeasure, filled by the upload. */
    public static final class Measure {
        public int measureId;
        public int userId;
        public String starttime = "", endtime = "", aveHeart = "0", movement = "0", strength = "0";
        public List<Integer> fhr = new ArrayList<>();
        public List<Integer> toco = new ArrayList<>();
        /** Movement marks, as seconds from the start. */
        public List<Integer> moves = new ArrayList<>();
    }

    /** A row of a hospital-bag checklist: from the data file (flag 1) or added by the user (flag 0). */
    public static final class Goods {
        public int dataId;
        public String goodsType, goodsName, goodsDesc = "", amount = "1", imgUrl = "";
        public int flag;
    }

    public static final class Log {
        public int logId;
        public String logContent = "", logImg = "", createDate;
    }

    public static final class Message {
        public int messageId;
        public String type, title, message, createDate, detailUrl = "";
        public boolean read;
    }

    public static final class Check {
        public String height = "", weight = "", nowWeight = "", bloodPressure = "", optionIds = "", actualDate = "";
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** The last SMS code issued, per phone number. */
    public final Map<String, String> codes = new HashMap<>();
    /** Numbers proved by player/checkYanzm (a phone change). */
    public final Set<String> verified = new HashSet<>();
    public final Map<Integer, Measure> measures = new LinkedHashMap<>();
    public final Map<Integer, List<Goods>> goods = new HashMap<>();
    public final Map<Integer, List<Log>> logs = new HashMap<>();
    public final Map<Integer, List<Message>> messages = new HashMap<>();
    /** Per user, per check-up id. */
    public final Map<Integer, Map<String, Check>> checks = new HashMap<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    /** Hospitals added through common/addHospital: id, hospitalname, city. */
    public final List<Map<String, Object>> hospitals = new ArrayList<>();
    /** Likes per article id, and who liked. */
    public final Map<String, Set<Integer>> likes = new HashMap<>();
    public final Map<String, Integer> looks = new HashMap<>();
    /** Uploaded files by the name they are served under (files/NAME). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1;

    public synchronized int nextId() {
        return nextId++;
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized User byAccount(String account) {
        for (User u : users.values()) {
            if (u.account.equals(account)) return u;
        }
        return null;
    }

    public synchronized User byId(int userId) {
        return users.get(userId);
    }

    synchronized User create(String account) {
        User u = new User();
        u.userId = nextId();
        u.account = account;
        u.phone = account;
        users.put(u.userId, u);
        return u;
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** 4 to 6 random digits. */
    static String smsCode() {
        int n = 4 + RANDOM.nextInt(3);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    List<Goods> goodsOf(int userId) {
        return goods.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    List<Log> logsOf(int userId) {
        return logs.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    public synchronized List<Measure> measuresOf(int userId) {
        List<Measure> l = new ArrayList<>();
        for (Measure m : measures.values()) {
            if (m.userId == userId) l.add(m);
        }
        return l;
    }
}
