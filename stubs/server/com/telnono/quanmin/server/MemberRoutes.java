/*
 * Member service routes of the server replacement: policy, sign-in, profile, account records,
 * phone binding, and the follows, collects and read history kept per user.
 */
package com.telnono.quanmin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MemberRoutes {

    static void register(AppServer server) {
        server.route("member/wechat/login", call -> login(server, call, "微信"));
        server.route("member/qq/login", call -> login(server, call, "QQ"));
        server.route("member/Policy/show", call -> AppServer.ok(server.state.policy.getJSONObject("show")));
        server.route("member/Policy/appUpdate", call -> AppServer.ok(server.state.policy.getJSONObject("update")));
        server.route("member/userinfo/putAlias", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            if (call.get("alias").isEmpty()) {
                return AppServer.fail(400, "昵称不能为空");
            }
            user.put("alias", call.get("alias"));
            return AppServer.ok(new JSONObject());
        });
        server.route("member/userinfo/get", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONObject data = new JSONObject(true);
            data.put("headPortrait", user.getString("headPortrait").isEmpty() ? "" : "{base}" + user.getString("headPortrait"));
            for (String key : new String[]{"alias", "coin", "cash", "mobile"}) {
                data.put(key, user.getString(key));
            }
            return AppServer.ok(data);
        });
        server.route("member/useraccount/get", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONObject data = new JSONObject(true);
            data.put("coin", user.getString("coin"));
            data.put("cash", user.getString("cash"));
            return AppServer.ok(data);
        });
        server.route("member/cash/get", call -> records(server, call, "cash", "amount"));
        server.route("member/coin/get", call -> records(server, call, "coin", "coin"));
        server.route("member/Shortcode/initReplaceValidate", call -> {
            String challenge = Long.toHexString(Double.doubleToLongBits(Math.random()));
            server.state.challenges.add(challenge);
            JSONObject reply = AppServer.ok(null);
            reply.put("success", 1);
            reply.put("gt", "local-captcha");
            reply.put("challenge", challenge);
            reply.put("new_captcha", true);
            JSONObject data = new JSONObject();
            data.put("validateType", "1");
            data.put("randomId", server.state.nextId());
            reply.put("data", data);
            return reply;
        });
        server.route("member/Shortcode/getReplaceBind", call -> {
            String challenge = call.get("challenge");
            if (!server.state.challenges.remove(challenge) || !challenge.equals(call.get("validate"))) {
                return AppServer.fail(400, "验证失败，请重试");
            }
            if (!call.get("mobile").matches("1\\d{10}")) {
                return AppServer.fail(400, "手机号格式不正确");
            }
            server.state.smsCodes.put(call.get("mobile"), String.format("%04d", (int) (Math.random() * 10000)));
            return AppServer.ok(new JSONObject());
        });
        server.route("member/Userinfo/replaceMobile", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            String code = server.state.smsCodes.get(call.get("mobile"));
            if (code == null || !code.equals(call.get("code"))) {
                return AppServer.fail(400, "验证码错误");
            }
            server.state.smsCodes.remove(call.get("mobile"));
            user.put("mobile", call.get("mobile"));
            server.state.taskReward(user.getString("uid"), "8");
            return AppServer.ok(new JSONObject());
        });
        server.route("member/Follow/post", call -> add(server, call, server.state.follows, "medias", "mediaId"));
        server.route("member/Follow/put", call -> remove(server, call, server.state.follows, "followTime"));
        server.route("member/Follow/syncFollow", call -> sync(server, call, server.state.follows, "medias", "mediaId"));
        server.route("member/Collect/post", call -> add(server, call, server.state.collects, "article", "articleId"));
        server.route("member/Collect/put", call -> remove(server, call, server.state.collects, "collectIds"));
        server.route("member/Collect/syncCollect", call -> sync(server, call, server.state.collects, "articles", "articleId"));
        server.route("member/Readhistory/post", call -> {
            if (!server.state.users.containsKey(call.get("uid"))) {
                return AppServer.fail(401, "请先登录");
            }
            List<JSONObject> mine = server.state.listOf(server.state.history, call.get("uid"));
            for (JSONObject read : AppServer.objects(JSON.parseArray(call.get("historys")))) {
                mine.removeIf(h -> h.getString("newsId").equals(read.getString("newsId")));
                mine.add(read);
            }
            return AppServer.ok(new JSONObject());
        });
        // The user's read articles, last read first; addtime carries the read time (the delete key).
        server.route("member/Readhistory/get", call -> {
            if (server.state.user(call.get("uid"), call.get("token")) == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONArray rows = new JSONArray();
            List<JSONObject> reads = new ArrayList<>(server.state.listOf(server.state.history, call.get("uid")));
            reads.sort((a, b) -> a.getString("time").compareTo(b.getString("time")));
            for (JSONObject read : reads) {
                JSONObject article = server.state.article(read.getString("newsId"));
                if (article != null) {
                    JSONObject row = (JSONObject) article.clone();
                    row.put("addtime", read.getString("time"));
                    rows.add(0, row);
                }
            }
            return AppServer.ok(rows);
        });
        server.route("member/Readhistory/put", call -> remove(server, call, server.state.history, "historyTimes"));
        server.route("member/Readhistory/syncHistory", call -> AppServer.ok(server.state.listOf(server.state.history, call.get("uid"))));
        server.route("member/userInfo/postPush", call -> {
            server.state.pushIds.put(call.get("uid"), call.get("jpushRegistrationId"));
            return AppServer.ok(new JSONObject());
        });
        server.route("member/Userinfo/activeTime", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            if (user != null) {
                user.put("activeTime", State.now());
            }
            return AppServer.ok(new JSONObject());
        });
    }

    private static JSONObject login(AppServer server, AppServer.Call call, String platform) {
        if (call.get("openId").isEmpty() || call.get("access_token").isEmpty()) {
            return AppServer.fail(400, "登录失败");
        }
        JSONObject user = server.state.userByOpenId(call.get("openId"), platform);
        JSONObject reply = AppServer.ok(user);
        JSONObject msg = new JSONObject();
        msg.put("msg", "登录成功");
        reply.put("msg", msg);
        return reply;
    }

    /** A page (10) of the user's coin or cash records, newest first. */
    private static JSONObject records(AppServer server, AppServer.Call call, String kind, String amountKey) {
        if (server.state.user(call.get("uid"), call.get("token")) == null) {
            return AppServer.fail(401, "请先登录");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : server.state.records) {
            if (r.getString("uid").equals(call.get("uid")) && ("cash".equals(kind) == "cash".equals(r.getString("kind")))) {
                JSONObject row = new JSONObject(true);
                row.put("title", r.getString("title"));
                row.put(amountKey, r.getString("amount"));
                row.put("time", r.getString("time"));
                rows.add(0, row);
            }
        }
        int from = (Math.max(1, call.getInt("page", 1)) - 1) * 10;
        return AppServer.ok(new JSONArray(new ArrayList<Object>(rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size())))));
    }

    /** Adds the posted rows (a JSON array) to the user's list, replacing rows with the same key. */
    private static JSONObject add(AppServer server, AppServer.Call call, Map<String, List<JSONObject>> lists, String field, String key) {
        if (server.state.user(call.get("uid"), call.get("token")) == null) {
            return AppServer.fail(401, "请先登录");
        }
        List<JSONObject> mine = server.state.listOf(lists, call.get("uid"));
        for (JSONObject row : AppServer.objects(JSON.parseArray(call.get(field)))) {
            mine.removeIf(r -> r.getString(key).equals(row.getString(key)));
            mine.add(row);
        }
        return AppServer.ok(new JSONObject());
    }

    /** Removes the user's rows whose time is in the posted field (one time, or a JSON array of times). */
    private static JSONObject remove(AppServer server, AppServer.Call call, Map<String, List<JSONObject>> lists, String field) {
        if (server.state.user(call.get("uid"), call.get("token")) == null) {
            return AppServer.fail(401, "请先登录");
        }
        String value = call.get(field);
        List<String> times = value.startsWith("[") ? JSON.parseArray(value, String.class) : java.util.Collections.singletonList(value);
        server.state.listOf(lists, call.get("uid")).removeIf(r -> times.contains(r.getString("time")));
        return AppServer.ok(new JSONObject());
    }

    /** Merges the local rows into the user's list and answers the whole list. */
    private static JSONObject sync(AppServer server, AppServer.Call call, Map<String, List<JSONObject>> lists, String field, String key) {
        if (server.state.user(call.get("uid"), call.get("token")) == null) {
            return AppServer.fail(401, "请先登录");
        }
        if (!call.get(field).isEmpty()) {
            add(server, call, lists, field, key);
        }
        return AppServer.ok(server.state.listOf(lists, call.get("uid")));
    }
}
