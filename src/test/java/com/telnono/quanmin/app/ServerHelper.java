package com.telnono.quanmin.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.server.AppServer;

import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Starts the server replacement with its seed state, logs in the way the app does and waits for
 * answers by running the main looper.
 */
public final class ServerHelper {

    private ServerHelper() {
    }

    /**
     * The server replacement, started once per JVM and reset to its seed state. The event bus is
     * emptied too: screens of earlier tests in this JVM stay subscribed otherwise.
     */
    public static AppServer fresh() {
        AppServer server = AppServer.start();
        server.reset();
        ReflectionHelpers.setField(RxBus.getDefault(), "bus", new SerializedSubject<>(PublishSubject.create()));
        return server;
    }

    /** The server's address, as the app's setting names it. */
    public static String base() {
        return "http://127.0.0.1:" + AppServer.PORT + "/";
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not reached in time");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the answers still in flight arrive (half a second of the main looper). */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Signs in through the server's WeChat login and keeps the user as the app does; returns the uid. */
    public static String login(String openId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppServer.PORT + "/member/wechat/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("openId=" + openId + "&access_token=token-" + openId).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject user = JSON.parseObject(new String(AppServer.readAll(c.getInputStream()), StandardCharsets.UTF_8)).getJSONObject("data");
        SetData.setUserID(user.getString("uid"));
        SetData.setToken(user.getString("token"));
        SetData.setUserName(user.getString("alias"));
        return user.getString("uid");
    }
}
