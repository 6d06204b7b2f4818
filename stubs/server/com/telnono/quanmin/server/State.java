/*
 * The server replacement's state in memory, seeded from data/*.json.
 */
package com.telnono.quanmin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    /** Users by uid (media authors are users too). */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Chat messages, oldest first: uid, toUid, content, time. */
    public final List<JSONObject> chats = AppServer.objects(AppServer.seed("chats.json"));

    private int nextUid = 100000;

    State() {
        for (JSONObject user : AppServer.objects(AppServer.seed("users.json"))) {
            users.put(user.getString("uid"), user);
        }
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
        users.put(uid, user);
        return user;
    }
}
