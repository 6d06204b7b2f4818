/*
 * Makes two calls to the content server. loginByPost() fires a report through ServerControl and
 * returns at once. loginAdPost() posts a JSON body to the advert endpoint and blocks its caller
 * until it has the reply text or an empty string, running post() on a new thread per request and
 * waiting on a FutureTask.
 */
package com.telnono.quanmin.app.utils;

import com.android.volley.Request;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 合作方（北京时间）行为上报与广告请求
 */
public class BeijTimeModel {

    private static final BeijTimeModel instance = new BeijTimeModel();

    public static BeijTimeModel getInstant() {
        return instance;
    }

    /**
     * 上报用户行为（click、page-view、detail-view），异步，不关心结果
     */
    public void loginByPost(String fromid, String event) {
        // Field names and values are passed as alternating arguments; the result is not read here.
        new ServerControl(Request.Method.POST, TopAction.getContentUrl() + "Btime/report",
                "fromid", fromid, "event", event).startVolley();
    }

    /**
     * 以 JSON 请求体请求广告，等待并返回应答正文；失败返回 ""。
     * 网络在工作线程上进行（主线程不许联网），调用方同步等待。
     */
    public String loginAdPost(final String jsonBody) {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return post(TopAction.getContentUrl() + "Advert/get", jsonBody);
            }
        });
        new Thread(task).start();
        try {
            // get() has no timeout of its own, so post()'s timeouts are what end a stalled
            // request. Errors from post() arrive as ExecutionException and, like an interrupt,
            // return "".
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // The body is written and the stream closed before getResponseCode(), which then waits
            // for the reply.
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, returns "" without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // Copies 4 KB chunks to end of stream and decodes all bytes at once as UTF-8, so
            // characters split across chunks stay intact.
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
