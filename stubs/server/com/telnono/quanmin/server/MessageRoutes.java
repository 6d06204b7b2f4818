/*
 * Message service routes of the server replacement: private chat kept per pair of users.
 */
package com.telnono.quanmin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MessageRoutes {

    static void register(AppServer server) {
        server.route("message/Chat/post", call -> {
            if (!server.state.users.containsKey(call.get("uid")) || !server.state.users.containsKey(call.get("toUid"))) {
                return AppServer.fail(401, "请先登录");
            }
            if (call.get("content").trim().isEmpty()) {
                return AppServer.fail(400, "请输入聊天内容");
            }
            JSONObject message = new JSONObject(true);
            message.put("uid", call.get("uid"));
            message.put("toUid", call.get("toUid"));
            message.put("content", call.get("content"));
            message.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            server.state.chats.add(message);
            return AppServer.ok(message);
        });
        // The number of unread notices; the list itself comes from getMsgList (read marks them read).
        server.route("message/Information/getList", call -> {
            int total = 0;
            for (JSONObject n : server.state.notices) {
                total += n.getString("uid").equals(call.get("uid")) && n.getIntValue("status") == 0 ? 1 : 0;
            }
            JSONObject data = new JSONObject();
            data.put("total", total);
            return AppServer.ok(data);
        });
        server.route("message/Information/getMsgList", call -> {
            if (server.state.user(call.get("uid"), call.get("token")) == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject n : server.state.notices) {
                if (n.getString("uid").equals(call.get("uid"))) {
                    JSONObject row = (JSONObject) n.clone();
                    row.remove("uid");
                    rows.add(0, row);
                    n.put("status", 1);
                }
            }
            return AppServer.ok(rows);
        });
        // Page 1 holds the newest messages; each page is in time order.
        server.route("message/Chat/getinfo", call -> {
            String a = call.get("uid");
            String b = call.get("toUid");
            List<JSONObject> pair = new ArrayList<>();
            for (JSONObject m : server.state.chats) {
                if (a.equals(m.getString("uid")) && b.equals(m.getString("toUid"))
                        || b.equals(m.getString("uid")) && a.equals(m.getString("toUid"))) {
                    pair.add(m);
                }
            }
            int size = Math.max(1, call.getInt("pageSize", 10));
            int end = pair.size() - (Math.max(1, call.getInt("page", 1)) - 1) * size;
            return AppServer.ok(new JSONArray(new ArrayList<Object>(pair.subList(Math.max(0, end - size), Math.max(0, end)))));
        });
    }
}
