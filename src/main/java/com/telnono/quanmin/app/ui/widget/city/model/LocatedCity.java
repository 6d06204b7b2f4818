/*
 * Holds a located city's name and code, set once by the constructor and read through getters;
 * CityPicker compares both against table rows.
 */
package com.telnono.quanmin.app.ui.widget.city.model;

/**
 * 定位到的城市
 */
public class LocatedCity {
    private String name;
    private String code;

    public LocatedCity(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
