/*
 * Serializes any object to a JSON string through fastjson.
 */
package com.telnono.quanmin.app.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON 工具（fastjson）
 */
public class JsonMananger {

    public static String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
