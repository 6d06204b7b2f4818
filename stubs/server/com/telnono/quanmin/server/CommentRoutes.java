/*
 * Comment service routes of the server replacement: comments and replies per article, likes,
 * deleting one's own, and the replies to a user's comment.
 */
package com.telnono.quanmin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CommentRoutes {

    static void register(AppServer server) {
        server.route("comment/Comment/getLists", call -> {
            List<JSONObject> all = thread(server, call.get("articleId"), call.get("commentId"));
            int size = Math.max(1, call.getInt("pageSize", 10));
            int from = (Math.max(1, call.getInt("page", 1)) - 1) * size;
            JSONArray rows = new JSONArray();
            for (JSONObject c : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
                rows.add(row(server, c, call.get("uid")));
            }
            JSONObject data = new JSONObject(true);
            data.put("commentNum", all.size());
            data.put("commentList", rows);
            return AppServer.ok(data);
        });
        server.route("comment/Comment/getNoticeComment", call -> {
            JSONObject mine = comment(server, call.get("commentId"));
            JSONObject article = server.state.article(call.get("articleId"));
            if (mine == null || article == null) {
                return AppServer.fail(404, "评论不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("i_type", article.getIntValue("i_type"));
            data.put("addtime", article.getIntValue("addtime"));
            data.put("author", article.getString("author"));
            data.put("title", article.getString("title"));
            data.put("my", reply(server, mine, call.get("uid")));
            List<JSONObject> all = thread(server, call.get("articleId"), call.get("commentId"));
            int size = Math.max(1, call.getInt("pageSize", 10));
            int from = (Math.max(1, call.getInt("page", 1)) - 1) * size;
            JSONArray others = new JSONArray();
            for (JSONObject c : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
                others.add(reply(server, c, call.get("uid")));
            }
            data.put("others", others);
            return AppServer.ok(data);
        });
        server.route("comment/Comment/post", call -> {
            JSONObject user = server.state.users.get(call.get("uid"));
            JSONObject article = server.state.article(call.get("articleId"));
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            if (article == null || call.get("content").trim().isEmpty()) {
                return AppServer.fail(400, "评论内容不能为空");
            }
            JSONObject parent = comment(server, call.get("commentId"));
            JSONObject c = new JSONObject(true);
            c.put("commentId", server.state.nextId());
            c.put("articleId", call.get("articleId"));
            c.put("parentId", parent == null ? "" : parent.getString("commentId"));
            c.put("uid", call.get("uid"));
            c.put("content", call.get("content"));
            c.put("time", State.now());
            c.put("likes", new JSONArray());
            server.state.comments.add(c);
            if (parent == null) {
                article.put("comment", String.valueOf(thread(server, call.get("articleId"), "").size()));
            } else if (!parent.getString("uid").equals(call.get("uid"))) {
                server.state.notice(parent.getString("uid"), 5, "新回复", user.getString("alias") + " 回复了你的评论");
                JSONObject notice = server.state.notices.get(server.state.notices.size() - 1);
                notice.put("articleId", call.get("articleId"));
                notice.put("commentId", parent.getString("commentId"));
            }
            JSONObject data = new JSONObject();
            data.put("id", c.getString("commentId"));
            return AppServer.ok(data);
        });
        server.route("comment/Comment/giveFabulous", call -> like(server, call, true));
        server.route("comment/Comment/cancelFabulous", call -> like(server, call, false));
        server.route("comment/Comment/delete", call -> {
            JSONObject c = comment(server, call.get("commentId"));
            if (c == null || !c.getString("uid").equals(call.get("uid"))) {
                return AppServer.fail(403, "只能删除自己的评论");
            }
            server.state.comments.removeIf(x -> x == c || x.getString("parentId").equals(c.getString("commentId")));
            JSONObject article = server.state.article(c.getString("articleId"));
            article.put("comment", String.valueOf(thread(server, c.getString("articleId"), "").size()));
            return AppServer.ok(new JSONObject());
        });
    }

    private static JSONObject like(AppServer server, AppServer.Call call, boolean like) {
        JSONObject c = comment(server, call.get("commentId"));
        if (c == null || !server.state.users.containsKey(call.get("uid"))) {
            return AppServer.fail(400, "操作失败");
        }
        JSONArray likes = c.getJSONArray("likes");
        likes.remove(call.get("uid"));
        if (like) {
            likes.add(call.get("uid"));
        }
        return AppServer.ok(new JSONObject());
    }

    private static JSONObject comment(AppServer server, String id) {
        for (JSONObject c : server.state.comments) {
            if (c.getString("commentId").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** An article's comments (parent "") or one comment's replies, newest first. */
    private static List<JSONObject> thread(AppServer server, String articleId, String parentId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : server.state.comments) {
            if (c.getString("articleId").equals(articleId) && c.getString("parentId").equals(parentId)) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** A comment as the reply screen reads it (its own comment and the replies). */
    private static JSONObject reply(AppServer server, JSONObject c, String uid) {
        JSONObject r = row(server, c, uid);
        JSONObject o = new JSONObject(true);
        o.put("commentId", r.getString("commentId"));
        o.put("uid", r.getString("uid"));
        o.put("content", r.getString("content"));
        o.put("headPortrait", r.getString("headImg"));
        o.put("alias", r.getString("userName"));
        o.put("commentTime", r.getString("time"));
        o.put("thumbsUp", r.getIntValue("thumbsUp"));
        o.put("isThumbsUp", r.getIntValue("isThumbsUp"));
        return o;
    }

    /** A comment row as the lists read it, liked or not by the asking user. */
    private static JSONObject row(AppServer server, JSONObject c, String uid) {
        JSONObject user = server.state.users.get(c.getString("uid"));
        JSONObject row = new JSONObject(true);
        row.put("commentId", c.getString("commentId"));
        row.put("userName", user.getString("alias"));
        row.put("uid", c.getString("uid"));
        row.put("headImg", user.getString("headPortrait").isEmpty() ? "" : "{base}" + user.getString("headPortrait"));
        row.put("content", c.getString("content"));
        row.put("time", c.getString("time"));
        row.put("thumbsUp", c.getJSONArray("likes").size());
        row.put("replyNum", thread(server, c.getString("articleId"), c.getString("commentId")).size());
        row.put("isThumbsUp", c.getJSONArray("likes").contains(uid) ? 1 : 0);
        return row;
    }
}
