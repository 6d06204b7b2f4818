/*
 * City record with name, pinyin and code. The code, not the name, is the primary key, and it is
 * the third field, so CityLocationDao reads the key from the last column.
 */
package com.telnono.quanmin.app.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 城市（名称、拼音、城市代码）
 */
@Entity
public class CityLocation {
    private String name;
    private String pinyin;
    @Id
    private String code;

    public CityLocation(String name, String pinyin, String code) {
        this.name = name;
        this.pinyin = pinyin;
        this.code = code;
    }

    public CityLocation() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
