/*
 * Task service routes of the server replacement: reading and sharing rewards, short links,
 * invitations, the task hall, the discover rows and the master/disciple ties.
 */
package com.telnono.quanmin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class TaskRoutes {

    static final int READ_COINS = 10;
    static final int SHARE_COINS = 20;
    static final int WAKE_COINS = 50;

    static void register(AppServer server) {
        server.route("task/Read/Read", call -> {
            if (server.state.user(call.get("uid"), call.get("token")) == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONObject data = new JSONObject();
            data.put("cash", "");
            if (server.state.article(call.get("wzId")) != null && server.state.rewarded.add(call.get("uid") + "|" + call.get("wzId"))) {
                server.state.credit(call.get("uid"), "coin", READ_COINS, "阅读奖励");
                data.put("cash", String.valueOf(READ_COINS));
            }
            return AppServer.ok(data);
        });
        server.route("task/Share/searchShort", call -> {
            String article = call.get("wzId");
            String target = article.isEmpty() ? "{base}cdn/page/invite.html?code=" + inviteCode(server, call.get("uid"))
                    : "{base}cdn/page/news.html?id=" + article;
            String code = Integer.toString(server.state.shortLinks.size() + 1000, 36);
            server.state.shortLinks.put(code, target);
            server.state.lastShare.put(call.get("uid"), article);
            JSONObject data = new JSONObject(true);
            data.put("domaiName", "{base}s/" + code);
            data.put("title", "邀请你一起看资讯赚金币");
            data.put("content", "我的邀请码 " + inviteCode(server, call.get("uid")));
            data.put("logo", "{base}cdn/img/logo.png");
            return AppServer.ok(data);
        });
        server.route("s", call -> {
            String target = server.state.shortLinks.get(call.path);
            return target == null ? "<html><body>链接不存在</body></html>"
                    : "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"></head><body></body></html>";
        });
        server.route("task/Share/shareTask", call -> {
            if (server.state.user(call.get("uid"), call.get("token")) == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONObject data = new JSONObject();
            data.put("cash", "");
            // Articles (tid 4) count by the article last linked; picture (3) and invitation (14) shares by their kind.
            String what = "4".equals(call.get("tid")) ? server.state.lastShare.get(call.get("uid")) : "tid" + call.get("tid");
            String key = call.get("uid") + "|" + what + "|" + call.get("plat");
            if (server.state.rewarded.add(key)) {
                server.state.credit(call.get("uid"), "coin", SHARE_COINS, "分享奖励");
                data.put("cash", String.valueOf(SHARE_COINS));
            }
            return AppServer.ok(data);
        });
        server.route("task/Invitation/add", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONObject master = null;
            for (JSONObject u : server.state.users.values()) {
                if (call.get("inviCode").equals(u.getString("inviCode"))) {
                    master = u;
                }
            }
            if (master == null || master == user || user.getString("inviter") != null) {
                return AppServer.fail(400, "邀请码无效");
            }
            user.put("inviter", master.getString("uid"));
            server.state.taskReward(user.getString("uid"), "12");
            server.state.notice(master.getString("uid"), 3, "新徒弟", user.getString("alias") + " 成为了你的徒弟");
            return AppServer.ok(new JSONObject());
        });
        server.route("task/Tasklist/Pcenter", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            String[] tips = user == null ? new String[11] : new String[]{
                    user.getString("inviCode"), unread(server, user) + "条未读", user.getString("cash") + "元",
                    disciples(server, user.getString("uid")).size() + "人", "邀请好友赚进贡", "做任务赚金币",
                    user.getString("mobile").isEmpty() ? "未绑定" : user.getString("mobile"), "", "", "", ""};
            JSONArray rows = new JSONArray();
            for (int i = 0; i < 11; i++) {
                JSONObject row = new JSONObject(true);
                row.put("tip", tips[i] == null ? "" : tips[i]);
                row.put("display", user == null && (i == 0 || i == 3 || i == 6) ? 0 : 1);
                row.put("import", i == 1 && user != null && unread(server, user) > 0 ? "1" : "2");
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("sign", user == null ? "" : "已连续签到1天");
            data.put("pcenter", rows);
            return AppServer.ok(data);
        });
        server.route("task/Tasklist/list", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONObject data = new JSONObject(true);
            data.put("novice", new JSONArray());
            data.put("daily", new JSONArray());
            for (JSONObject task : AppServer.objects(server.state.policy.getJSONArray("tasks"))) {
                JSONObject row = new JSONObject(true);
                for (String k : new String[]{"id", "title", "coin", "describe", "btnText"}) {
                    row.put(k, task.getString(k));
                }
                boolean done = "8".equals(task.getString("id")) && !user.getString("mobile").isEmpty()
                        || "12".equals(task.getString("id")) && user.getString("inviter") != null;
                row.put("status", done ? 1 : 0);
                data.getJSONArray(task.getString("list")).add(row);
            }
            JSONArray banner = new JSONArray();
            banner.add(JSONObject.parseObject("{\"src\":\"{base}cdn/img/banner-1.png\"}"));
            banner.add(JSONObject.parseObject("{\"src\":\"{base}cdn/img/banner-2.png\"}"));
            data.put("activity", banner);
            data.put("apprentice", disciples(server, user.getString("uid")).size());
            data.put("smsInvitation", "我在看资讯赚金币，填我的邀请码 " + user.getString("inviCode") + " 一起来！");
            // The ticker: the latest reward records, newest first (who, what for, how much).
            JSONArray messages = new JSONArray();
            for (int i = server.state.records.size() - 1; i >= 0 && messages.size() < 10; i--) {
                JSONObject r = server.state.records.get(i);
                messages.add(server.state.users.get(r.getString("uid")).getString("alias") + " " + r.getString("title")
                        + " +" + r.getString("amount") + ("cash".equals(r.getString("kind")) ? "元" : "金币"));
            }
            data.put("message", messages);
            return AppServer.ok(data);
        });
        server.route("task/Tasklist/newcomers", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            if (user.getBooleanValue("giftTaken")) {
                return AppServer.fail(400, "新人红包已领取");
            }
            user.put("giftTaken", true);
            server.state.credit(user.getString("uid"), "cash", 1, "新人红包");
            JSONObject data = new JSONObject();
            data.put("cash", 1);
            return AppServer.ok(data);
        });
        server.route("task/Tasklist/find", call -> AppServer.ok(server.state.policy.getJSONArray("find")));
        server.route("task/Apprentice/ApprenticeUP", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONObject data = new JSONObject(true);
            // "own" is the user's master (the inviter), left out when there is none.
            JSONObject master = server.state.users.get(user.getString("inviter"));
            if (master != null) {
                JSONObject own = new JSONObject(true);
                own.put("headPortraitress3", master.getString("headPortrait").isEmpty() ? "" : "{base}" + master.getString("headPortrait"));
                own.put("aliasress3", master.getString("alias"));
                // Coins are never spent here: the master's balance is all the master has earned.
                own.put("moneyTotal", master.getString("coin"));
                data.put("own", own);
            }
            JSONArray rows = new JSONArray();
            for (JSONObject d : disciples(server, user.getString("uid"))) {
                JSONObject row = person(server, user.getString("uid"), d);
                row.put("wakePhone", d.getString("mobile").isEmpty() ? 0L : Long.parseLong(d.getString("mobile")));
                row.put("awake", dormant(d) ? 1 : 0);
                rows.add(row);
            }
            data.put("apprentice", rows);
            data.put("tribute", tribute(rows, "徒弟每赚10金币，你得1金币进贡"));
            data.put("explainAwaken", "超过3天未登录的徒弟可以唤醒，唤醒成功得金币");
            data.put("wakeCoin", WAKE_COINS);
            data.put("wakeTime", 3);
            data.put("wakeTitle", "好久不见，快回来看资讯赚金币");
            data.put("wakeDescribe", "你的师父喊你回来领金币啦");
            data.put("wakeUrl", "{base}cdn/page/invite.html?code=" + user.getString("inviCode"));
            return AppServer.ok(data);
        });
        server.route("task/Apprentice/Awaken", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            JSONObject disciple = server.state.users.get(call.get("uidApprentice"));
            if (user == null || disciple == null || !user.getString("uid").equals(disciple.getString("inviter")) || !dormant(disciple)) {
                return AppServer.fail(400, "唤醒失败");
            }
            server.state.notice(disciple.getString("uid"), 3, "师父唤醒你", user.getString("alias") + " 喊你回来领金币");
            disciple.put("awakenedAt", State.now());
            server.state.credit(user.getString("uid"), "coin", WAKE_COINS, "唤醒徒弟");
            return AppServer.ok(new JSONObject());
        });
        server.route("task/Apprentice/Disciple", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject d : disciples(server, user.getString("uid"))) {
                for (JSONObject son : disciples(server, d.getString("uid"))) {
                    rows.add(person(server, user.getString("uid"), son));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("disciple", rows);
            data.put("discipleTotal", rows.size());
            data.put("tribute", tribute(rows, "徒孙每赚20金币，你得1金币进贡"));
            return AppServer.ok(data);
        });
    }

    private static String inviteCode(AppServer server, String uid) {
        JSONObject user = server.state.users.get(uid);
        return user == null ? "" : user.getString("inviCode");
    }

    private static int unread(AppServer server, JSONObject user) {
        int n = 0;
        for (JSONObject notice : server.state.notices) {
            n += notice.getString("uid").equals(user.getString("uid")) && notice.getIntValue("status") == 0 ? 1 : 0;
        }
        return n;
    }

    static List<JSONObject> disciples(AppServer server, String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : server.state.users.values()) {
            if (uid.equals(u.getString("inviter"))) {
                list.add(u);
            }
        }
        return list;
    }

    /** Dormant: idle over 3 days and not already awakened within the last wakeTime (3) hours. */
    private static boolean dormant(JSONObject d) {
        long now = Long.parseLong(State.now());
        return now - d.getLongValue("activeTime") > 3 * 86400 && now - d.getLongValue("awakenedAt") >= 3 * 3600;
    }

    /** A (grand-)disciple row: uid, alias, headPortrait and the tribute it gave the master today, yesterday and in all. */
    private static JSONObject person(AppServer server, String master, JSONObject d) {
        JSONObject row = new JSONObject(true);
        row.put("uid", d.getString("uid"));
        row.put("alias", d.getString("alias"));
        row.put("headPortrait", d.getString("headPortrait").isEmpty() ? "" : "{base}" + d.getString("headPortrait"));
        int[] sums = tributeSums(server, master, d.getString("uid"));
        row.put("tributeToday", String.valueOf(sums[0]));
        row.put("tributeYesterday", String.valueOf(sums[1]));
        row.put("tributeAccumulative", String.valueOf(sums[2]));
        return row;
    }

    /** The master's tribute card: today, yesterday and in all, summed over the rows, and the rule. */
    private static JSONObject tribute(JSONArray rows, String rule) {
        JSONObject t = new JSONObject(true);
        for (String key : new String[]{"tributeToday", "tributeYesterday", "tributeAccumulative"}) {
            t.put(key, String.valueOf(rows.stream().mapToInt(r -> ((JSONObject) r).getIntValue(key)).sum()));
        }
        t.put("tributeNews", rule);
        t.put("tributeRedNews", "进贡无上限");
        t.put("tributeUrl", "{base}cdn/page/tribute.html");
        t.put("tributeTitle", "进贡规则");
        return t;
    }

    /** Tribute records from one giver to one master, summed for today, yesterday and all time. */
    private static int[] tributeSums(AppServer server, String master, String from) {
        long day = Long.parseLong(State.now()) / 86400;
        int[] sums = new int[3];
        for (JSONObject r : server.state.records) {
            if ("tribute".equals(r.getString("kind")) && master.equals(r.getString("uid")) && from.equals(r.getString("from"))) {
                int amount = r.getIntValue("amount");
                long d = day - r.getLongValue("time") / 86400;
                sums[0] += d == 0 ? amount : 0;
                sums[1] += d == 1 ? amount : 0;
                sums[2] += amount;
            }
        }
        return sums;
    }
}
