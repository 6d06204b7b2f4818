/*
 * Lets a TitleBean property live in a text column: writing serializes it with fastjson's
 * JSON.toJSONString, reading parses it back with JSON.parseObject, and null stays null in both
 * directions.
 */
package com.telnono.quanmin.app.db;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.server.bean.TitleBean;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * TitleBean 与数据库 TEXT 列（JSON）互转
 */
public class TitleBeanConverter implements PropertyConverter<TitleBean, String> {

    @Override
    public TitleBean convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : JSON.parseObject(databaseValue, TitleBean.class);
    }

    @Override
    public String convertToDatabaseValue(TitleBean entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}
