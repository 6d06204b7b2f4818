/*
 * Immutable event holding a city name and a type string, both set once in the constructor and
 * stored as given, null included.
 */
package com.telnono.quanmin.app.others.rxbus;

/**
 * 定位得到的城市
 */
public class LocalCityEvent {
    private final String city;
    private final String type;

    public LocalCityEvent(String city, String type) {
        this.city = city;
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public String getType() {
        return type;
    }
}
