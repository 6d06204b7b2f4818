/*
 * The outside services the app calls, replaced here: the ad server and the wallet (plain
 * stand-ins: no ad, never paid), the partner video-play API (checks the signature made with the
 * key that Policy/show hands out), the map geocoder (nearest city), reporting, and the pages the
 * app's web views load.
 */
package com.telnono.quanmin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class OutsideRoutes {

    static void register(AppServer server) {
        server.route("content/Advert/get", call -> "");
        server.route("content/Advert/addClick", call -> {
            server.state.adClicks.merge(call.get("id"), 1, Integer::sum);
            return AppServer.ok(new JSONObject());
        });
        server.route("content/Btime/report", call -> {
            server.state.reports.add(call.get("fromid") + "|" + call.get("event"));
            return AppServer.ok(new JSONObject());
        });
        server.route("Yuekan/videoPlay", call -> {
            String text = "gid=" + call.get("gid") + "&timestamp=" + call.get("timestamp")
                    + server.state.policy.getJSONObject("show").getJSONObject("bjTimeVideo").getString("key");
            if (!md5(text).substring(3, 10).equals(call.get("sign"))) {
                return AppServer.fail(403, "签名错误");
            }
            JSONObject data = new JSONObject();
            data.put("playurl", "{base}cdn/video/" + call.get("gid") + ".mp4");
            return AppServer.ok(data);
        });
        server.route("maps/api/geocode/json", call -> {
            String[] latLng = call.get("latlng").split(",");
            JSONArray results = new JSONArray();
            if (latLng.length >= 2) {
                double lat = Double.parseDouble(latLng[0]);
                double lng = Double.parseDouble(latLng[1]);
                JSONObject nearest = null;
                for (JSONObject c : server.state.cities) {
                    if (nearest == null || dist(c, lat, lng) < dist(nearest, lat, lng)) {
                        nearest = c;
                    }
                }
                // Components from the street up: the city is the fourth, as the app reads it. Names
                // are in English unless the request asks for zh-CN.
                String py = nearest.getString("pinyin");
                String[] names = "zh-CN".equals(call.get("language"))
                        ? new String[]{"1号", "中心路", nearest.getString("name") + "中心区", nearest.getString("name") + "市", "中国"}
                        : new String[]{"1", "Zhongxin Road", "Downtown", Character.toUpperCase(py.charAt(0)) + py.substring(1), "China"};
                JSONArray parts = new JSONArray();
                for (String name : names) {
                    JSONObject part = new JSONObject();
                    part.put("long_name", name);
                    parts.add(part);
                }
                // Each result carries only address_components, and each component only long_name,
                // whereas Google's Geocoding API also gives every result formatted_address,
                // geometry and place_id, and every component short_name and a types list.
                JSONObject result = new JSONObject();
                result.put("address_components", parts);
                results.add(result);
            }
            JSONObject reply = new JSONObject();
            reply.put("results", results);
            reply.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
            return reply;
        });
        // Directions answers an empty object here, with no routes and no status field, unlike
        // Google's Directions API, whose replies always carry a status.
        server.route("maps/api/directions/json", call -> new JSONObject());
        server.route("Mywallet/recharge", call -> {
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONObject data = new JSONObject(true);
            data.put("balance", user.getString("cash"));
            data.put("prompt", "充值遇到问题？联系客服");
            data.put("promptBlue", "联系客服");
            data.put("explain", "充值暂未开放，余额不会变化");
            List<JSONObject> recharge = new ArrayList<>();
            for (String amount : new String[]{"10", "30", "50", "100"}) {
                recharge.add(JSONObject.parseObject("{\"title\":\"" + amount + "元\",\"detail\":\"" + amount + "\"}"));
            }
            data.put("recharge", recharge);
            data.put("method", JSONArray.parseArray("[{\"paymentMethod\":\"1\",\"title\":\"余额支付\",\"detail\":\"\"},"
                    + "{\"paymentMethod\":\"2\",\"title\":\"微信支付\",\"detail\":\"\"},{\"paymentMethod\":\"3\",\"title\":\"支付宝\",\"detail\":\"\"}]"));
            return AppServer.ok(data);
        });
        server.route("task/shareMoney.html", call -> {
            // The page shows the user's income; its share hands the app the picture as base64 data ("img" shares decode it).
            JSONObject user = server.state.user(call.get("uid"), call.get("token"));
            String cash = user == null ? "0.00" : user.getString("cash");
            return "<html><body><h3>晒收入</h3><p>我在这里赚了" + cash + "元</p>"
                + "<button id=\"share\" onclick=\"AndroidWebView.shareData(JSON.stringify({title:'晒收入',description:'我赚了" + cash + "元',"
                + "imgUrl:'data:image/png;base64," + Base64.getEncoder().encodeToString(Images.png("income-" + cash))
                + "',wwwUrl:'{base}cdn/page/invite.html'}),'sharePass')\">分享</button></body></html>";
        });
        server.route("cdn/app", call -> "APK".getBytes(StandardCharsets.UTF_8));
    }

    private static double dist(JSONObject city, double lat, double lng) {
        double dLat = city.getDoubleValue("lat") - lat;
        double dLng = city.getDoubleValue("lng") - lng;
        return dLat * dLat + dLng * dLng;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
