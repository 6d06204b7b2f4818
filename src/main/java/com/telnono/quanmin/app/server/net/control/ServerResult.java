package com.telnono.quanmin.app.server.net.control;

import org.json.JSONObject;

/**
 * 一次请求的结果：isContinue 为请求成功且服务器返回 code 200，bodyData 为整个应答（解析失败时为 null）
 */
public class ServerResult {
    public boolean isContinue;
    public JSONObject bodyData;
}
