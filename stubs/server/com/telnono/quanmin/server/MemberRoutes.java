/*
 * Member service routes of the server replacement: sign-in and the user's profile.
 */
package com.telnono.quanmin.server;

import com.alibaba.fastjson.JSONObject;

class MemberRoutes {

    static void register(AppServer server) {
        server.route("member/wechat/login", call -> login(server, call, "微信"));
        server.route("member/qq/login", call -> login(server, call, "QQ"));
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
}
