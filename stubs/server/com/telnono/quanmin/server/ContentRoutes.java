/*
 * Content and cdn routes of the server replacement: channels, news lists paged by time, article
 * details, authors' pages, cities and weather, plus the pages and images it serves.
 */
package com.telnono.quanmin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ContentRoutes {

    static final int PAGE = 10;

    static void register(AppServer server) {
        server.route("content/channel/get", call -> {
            JSONObject mine = server.state.channels.get(call.get("uid"));
            return AppServer.ok(mine != null ? mine : server.state.defaultChannels());
        });
        server.route("content/addchannel/add", call -> {
            if (!server.state.users.containsKey(call.get("uid"))) {
                return AppServer.fail(401, "请先登录");
            }
            server.state.channels.put(call.get("uid"), JSONObject.parseObject(call.get("data")));
            return AppServer.ok(new JSONObject());
        });
        server.route("content/channel/video", call -> AppServer.ok(server.state.channelSeed.getJSONArray("video")));
        server.route("content/news/list", call -> list(server, call, false));
        server.route("content/news/Newest", call -> list(server, call, true));
        // The list URLs carry no uid, so an article a signed-in user marks "not interested" is
        // left out of every later list (the plainest rule that works with those URLs).
        server.route("content/news/closenews", call -> {
            if (!server.state.users.containsKey(call.get("uid"))) {
                return AppServer.fail(401, "请先登录");
            }
            server.state.closed.add(call.get("newsid"));
            return AppServer.ok(new JSONObject());
        });
        server.route("content/channel/weather", call -> {
            JSONObject city = server.state.city(call.get("code"));
            if (city == null) {
                return AppServer.fail(404, "暂无天气");
            }
            JSONObject data = new JSONObject();
            data.put("weather", city.getJSONObject("weather"));
            return AppServer.ok(data);
        });
        server.route("content/channel/local", call -> {
            Map<String, JSONArray> letters = new TreeMap<>();
            // Every letter group is there, empty when no city starts with it: the app reads each one.
            for (char c = 'A'; c <= 'Z'; c++) {
                letters.put(String.valueOf(c), new JSONArray());
            }
            for (JSONObject city : server.state.cities) {
                JSONObject row = new JSONObject(true);
                row.put("name", city.getString("name"));
                row.put("pinyin", city.getString("pinyin"));
                row.put("code", city.getString("code"));
                letters.computeIfAbsent(city.getString("pinyin").substring(0, 1).toUpperCase(), k -> new JSONArray()).add(row);
            }
            return AppServer.ok(new JSONObject(new TreeMap<String, Object>(letters)));
        });
        server.route("content/news/rand", call -> {
            List<JSONObject> articles = new ArrayList<>();
            for (JSONObject a : server.state.articles) {
                if ("1".equals(a.getString("i_type"))) {
                    articles.add(a);
                }
            }
            return detail(server, articles.get((int) (Math.random() * articles.size())), true);
        });
        server.route("cdn/view/info", call -> {
            JSONObject article = server.state.article(call.get("id"));
            return article == null ? AppServer.fail(404, "文章不存在") : detail(server, article, false);
        });
        server.route("content/view/like", call -> {
            JSONObject article = server.state.article(call.get("id"));
            return article == null ? AppServer.fail(404, "文章不存在") : AppServer.ok(related(server, article));
        });
        server.route("content/media/info", call -> {
            JSONObject data = new JSONObject();
            data.put("userinfo", server.state.mediaInfo(call.get("mediaId")));
            return data.get("userinfo") == null ? AppServer.fail(404, "作者不存在") : AppServer.ok(data);
        });
        server.route("content/media/list", call -> {
            String video = "2".equals(call.get("type")) ? "2" : null;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : server.state.articles) {
                if (a.getString("mediaId").equals(call.get("mediaId")) && (video == null) != "2".equals(a.getString("i_type"))) {
                    rows.add(a);
                }
            }
            int from = (Math.max(1, call.getInt("page", 1)) - 1) * PAGE;
            JSONObject data = new JSONObject();
            data.put("newslist", new JSONArray(new ArrayList<Object>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())))));
            return AppServer.ok(data);
        });
        server.route("cdn/img", call -> Images.png(call.path));
        server.route("cdn/page", call -> {
            String page = AppServer.page(call.path);
            return page == null ? AppServer.fail(404, "页面不存在") : page;
        });
        server.route("video.html", call -> "<html><body><h3>视频</h3></body></html>");
    }

    /** A page of a channel's (or a city's) articles, newest first, around the given time. */
    private static JSONObject list(AppServer server, AppServer.Call call, boolean newest) {
        long time = Long.parseLong(call.get("time").isEmpty() ? "0" : call.get("time"));
        boolean first = "1".equals(call.get("first"));
        String kind = call.params.containsKey("local") ? "local" : "class";
        String key = call.get(kind);
        // Channel "33" lists every video and "6" every gallery (the video tab's channels).
        String type = "33".equals(key) ? "2" : "6".equals(key) ? "3" : null;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : server.state.articles) {
            boolean inList = "local".equals(kind) ? key.equals(a.getString("city"))
                    : type != null ? type.equals(a.getString("i_type"))
                    : !"local".equals(a.getString("channel")) && ("1".equals(key) || key.equals(a.getString("channel")));
            long at = a.getLongValue("addtime");
            // Pinned rows (tuijian "1") lead the first page and every refresh (the app swaps them).
            boolean inTime = pinned(a) ? newest || first : newest ? at > time : first ? at <= time : at < time;
            if (inList && inTime && !server.state.closed.contains(a.getString("news_id"))) {
                rows.add(a);
            }
        }
        rows.sort((a, b) -> pinned(a) != pinned(b) ? Boolean.compare(pinned(b), pinned(a)) : Long.compare(b.getLongValue("addtime"), a.getLongValue("addtime")));
        // A refresh with nothing new answers an empty list: "no data" would end the app's paging.
        if (rows.isEmpty() && !newest) {
            JSONObject none = AppServer.ok(null);
            none.remove("data");
            none.put("msg", "暂无更多内容");
            return none;
        }
        List<JSONObject> page = rows.subList(0, Math.min(PAGE, rows.size()));
        long fresh = page.stream().filter(a -> !pinned(a)).count();
        JSONObject reply = AppServer.ok(new JSONArray(new ArrayList<Object>(page)));
        reply.put("msg", fresh > 0 ? "为您推荐" + fresh + "条新内容" : "暂无新内容");
        return reply;
    }

    private static boolean pinned(JSONObject article) {
        return "1".equals(article.getString("tuijian"));
    }

    private static JSONObject detail(AppServer server, JSONObject article, boolean withList) {
        JSONObject data = new JSONObject();
        data.put("newsinfo", article);
        data.put("userinfo", server.state.mediaInfo(article.getString("mediaId")));
        if (withList) {
            data.put("newslist", related(server, article));
        }
        return AppServer.ok(data);
    }

    /** Up to four other articles of the same kind, same channel first. */
    private static JSONArray related(AppServer server, JSONObject article) {
        JSONArray rows = new JSONArray();
        for (JSONObject a : server.state.articles) {
            if (rows.size() < 4 && a != article && a.getString("i_type").equals(article.getString("i_type"))) {
                rows.add(a);
            }
        }
        return rows;
    }
}
