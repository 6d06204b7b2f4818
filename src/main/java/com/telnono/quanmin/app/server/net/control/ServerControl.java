/*
 * Sends one string HTTP request through a single Volley queue shared by the whole process and
 * turns the reply into a ServerResult. Because finish drops the result when the listener is null,
 * serverListener must be assigned before the reply arrives.
 */
package com.telnono.quanmin.app.server.net.control;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.ui.base.BaseApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley 请求封装。method 0 = GET（参数已在 URL 路径中），1 = POST（参数为键值对表单）。
 * 构造时不发送，startVolley 发送；结果在主线程交给 serverListener。
 */
public class ServerControl {

    private static RequestQueue queue;

    public ServerListener serverListener;
    private final int method;
    private final String url;
    private final Map<String, String> params = new HashMap<>();

    /**
     * params is read as alternating key/value pairs, and a trailing odd key is ignored. A null
     * value becomes an empty string, and a non-String value is serialized by fastjson. For
     * example, ("id", 5, "tags", list) yields id=5 and tags as JSON array text.
     */
    public ServerControl(int method, String url, Object... params) {
        this.method = method;
        this.url = url;
        for (int i = 0; i + 1 < params.length; i += 2) {
            Object value = params[i + 1];
            this.params.put(String.valueOf(params[i]),
                    value == null ? "" : value instanceof String ? (String) value : JSON.toJSONString(value));
        }
    }

    /**
     * 对某个对象的统计上报，如广告点击：POST 到内容服务的 action，参数 id
     */
    public ServerControl(String action, String id) {
        this(Request.Method.POST, TopAction.getContentUrl() + action, "id", id);
    }

    public void startVolley() {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ServerResult sr = new ServerResult();
                try {
                    // A body that is not a JSON object throws here and leaves bodyData null. A
                    // missing code reads as 0 through optInt, so it counts as failure like any
                    // code other than 200.
                    sr.bodyData = new JSONObject(response);
                    sr.isContinue = sr.bodyData.optInt("code") == 200;
                } catch (Exception e) {
                    sr.isContinue = false;
                }
                finish(sr);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors both give a fresh result with isContinue false and
                // bodyData null, so a listener cannot tell which error occurred.
                finish(new ServerResult());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these values only as the form body of POST and PUT requests.
                return params;
            }
        };
        // Uncached: Volley would otherwise hand a reload the reply of an identical GET still in flight.
        request.setShouldCache(false);
        getQueue().add(request);
    }

    private void finish(ServerResult sr) {
        if (serverListener != null) {
            serverListener.serverFinish(sr);
        }
    }

    /**
     * Being synchronized, the lazy creation still yields one queue if the first requests start on
     * different threads. Building it from the application object keeps the queue from holding on
     * to an activity.
     */
    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(BaseApplication.mApplication);
        }
        return queue;
    }

    public interface ServerListener {
        void serverFinish(ServerResult sr);
    }
}
