/*
 * The server replacement's state in memory, seeded from data/*.json.
 */
package com.telnono.quanmin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

    /** Users by uid (media authors are users too). */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Chat messages, oldest first: uid, toUid, content, time. */
    public final List<JSONObject> chats = AppServer.objects(AppServer.seed("chats.json"));

    /** Articles (videos and galleries too), as the seed lists them. */
    public final List<JSONObject> articles = AppServer.objects(AppServer.seed("articles.json"));
    /** Cities with code, pinyin, coordinates and weather. */
    public final List<JSONObject> cities = AppServer.objects(AppServer.seed("cities.json"));
    /** Seed channels: like, nolike (the guest's choice) and video. */
    final JSONObject channelSeed = AppServer.seed("channels.json");
    /** Each user's own channel choice: {like, nolike}. */
    public final Map<String, JSONObject> channels = new HashMap<>();
    /** Articles marked "not interested". */
    public final Set<String> closed = new HashSet<>();

    /** Policy, update info, task and discover rows. */
    public final JSONObject policy = AppServer.seed("policy.json");
    /** Coin and cash records, oldest first: uid, kind (coin/cash/tribute), title, amount, time, from. */
    public final List<JSONObject> records = AppServer.objects(AppServer.seed("records.json"));
    /** Per user: followed media, collected articles, read history. */
    public final Map<String, List<JSONObject>> follows = new HashMap<>();
    public final Map<String, List<JSONObject>> collects = new HashMap<>();
    public final Map<String, List<JSONObject>> history = new HashMap<>();
    /** Captcha challenges handed out, and SMS codes issued by phone number. */
    final Set<String> challenges = new HashSet<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Rewards already given: "uid|newsId" for reading, "uid|newsId-or-tidN|plat" for sharing, "uid|taskN" for one-time tasks. */
    final Set<String> rewarded = new HashSet<>();
    /** What each user last asked a share link for: the article id. */
    final Map<String, String> lastShare = new HashMap<>();
    /** Short links: code to long link. */
    public final Map<String, String> shortLinks = new HashMap<>();
    /** Comments and replies: commentId, articleId, parentId, uid, content, time, likes[]. */
    public final List<JSONObject> comments = new ArrayList<>();
    /** Notices: uid, status, title, content, time, urlDes, type. */
    public final List<JSONObject> notices = new ArrayList<>();
    /** Ad clicks by ad id, and partner reports ("fromid|event"). */
    public final Map<String, Integer> adClicks = new HashMap<>();
    public final List<String> reports = new ArrayList<>();
    /** Push registration ids by uid. */
    public final Map<String, String> pushIds = new HashMap<>();
    /** While set, every call is answered 503: the server is down (the app's offline paths). */
    public volatile boolean down;

    private int nextUid = 100000;
    private int nextId = 1;

    State() {
        for (JSONObject user : AppServer.objects(AppServer.seed("users.json"))) {
            users.put(user.getString("uid"), user);
        }
    }

    JSONObject defaultChannels() {
        JSONObject data = new JSONObject(true);
        data.put("like", channelSeed.getJSONArray("like"));
        data.put("nolike", channelSeed.getJSONArray("nolike"));
        return data;
    }

    public JSONObject article(String id) {
        for (JSONObject a : articles) {
            if (a.getString("news_id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    JSONObject city(String code) {
        for (JSONObject c : cities) {
            if (c.getString("code").equals(code)) {
                return c;
            }
        }
        return null;
    }

    /** An author as the article screens read it: mediaId, headimg[], alias; null if unknown. */
    JSONObject mediaInfo(String mediaId) {
        JSONObject user = users.get(mediaId);
        if (user == null) {
            return null;
        }
        JSONObject info = new JSONObject(true);
        info.put("mediaId", mediaId);
        info.put("headimg", Collections.singletonList("{base}" + user.getString("headPortrait")));
        info.put("alias", user.getString("alias"));
        return info;
    }

    String nextId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Credits coins (or cash in yuan) and records it; a disciple's coins give the master a tenth
     * and the master's master a twentieth as tribute, at least 1 coin each.
     */
    void credit(String uid, String kind, int amount, String title) {
        JSONObject user = users.get(uid);
        if ("cash".equals(kind)) {
            user.put("cash", String.format("%.2f", Double.parseDouble(user.getString("cash")) + amount));
        } else {
            user.put("coin", String.valueOf(Integer.parseInt(user.getString("coin")) + amount));
        }
        JSONObject record = new JSONObject(true);
        record.put("uid", uid);
        record.put("kind", kind);
        record.put("title", title);
        record.put("amount", String.valueOf(amount));
        record.put("time", now());
        records.add(record);
        String master = user.getString("inviter");
        if ("coin".equals(kind) && master != null && users.containsKey(master)) {
            int tribute = Math.max(1, amount / 10);
            credit(master, "tribute", tribute, "徒弟进贡");
            records.get(records.size() - 1).put("from", uid);
            user.put("tributeTotal", user.getIntValue("tributeTotal") + tribute);
            String grandMaster = users.get(master).getString("inviter");
            if (grandMaster != null && !grandMaster.equals(uid) && users.containsKey(grandMaster)) {
                credit(grandMaster, "tribute", Math.max(1, amount / 20), "徒孙进贡");
                records.get(records.size() - 1).put("from", uid);
            }
        }
    }

    /** Credits a one-time task's coins, as its task row names them, the first time the user does it. */
    void taskReward(String uid, String taskId) {
        for (JSONObject task : AppServer.objects(policy.getJSONArray("tasks"))) {
            if (task.getString("id").equals(taskId) && rewarded.add(uid + "|task" + taskId)) {
                credit(uid, "coin", task.getIntValue("coin"), task.getString("title"));
            }
        }
    }

    void notice(String uid, int type, String title, String content) {
        JSONObject n = new JSONObject(true);
        n.put("uid", uid);
        n.put("status", 0);
        n.put("title", title);
        n.put("content", content);
        n.put("time", Long.parseLong(now()));
        n.put("urlDes", "查看详情");
        n.put("type", type);
        notices.add(n);
    }

    List<JSONObject> listOf(Map<String, List<JSONObject>> map, String uid) {
        return map.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** The user whose uid and token match, or null. */
    public JSONObject user(String uid, String token) {
        JSONObject user = users.get(uid);
        return user != null && user.getString("token").equals(token) ? user : null;
    }

    /** The user signed in with this identity, made on first sign-in. */
    JSONObject userByOpenId(String openId, String platform) {
        for (JSONObject user : users.values()) {
            if (openId.equals(user.getString("openId"))) {
                return user;
            }
        }
        JSONObject user = new JSONObject(true);
        String uid = String.valueOf(nextUid++);
        user.put("uid", uid);
        user.put("openId", openId);
        user.put("token", "t" + Long.toHexString(openId.hashCode() * 31L + uid.hashCode()));
        user.put("alias", platform + "用户" + uid.substring(uid.length() - 4));
        user.put("headPortrait", "");
        user.put("mobile", "");
        user.put("coin", "0");
        user.put("cash", "0.00");
        user.put("inviCode", "Q" + uid);
        users.put(uid, user);
        return user;
    }
}
