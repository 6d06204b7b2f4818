/*
 * Maps a city-weather reply, nested as data.weather, into a set of string fields. Each level can
 * be null if the reply omits it. A reader therefore checks getData() and then getWeather() before
 * reading any field.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 城市天气（channel/weather/code）
 */
public class WeathersBean {

    /**
     * setData replaces the whole payload. The nested beans have setters too, so a reply can be
     * assembled or patched in code.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private WeatherBean weather;

        public WeatherBean getWeather() {
            return weather;
        }

        public void setWeather(WeatherBean weather) {
            this.weather = weather;
        }

        /**
         * All values, including temperatures, stay strings as received. No unit or format is
         * enforced, so low and high are shown or parsed by the caller.
         */
        public static class WeatherBean {

            private String wendu;
            private String type;
            private String low;
            private String high;
            private String city;
            private String fengxiang;
            private String fengli;

            public String getWendu() {
                return wendu;
            }

            public void setWendu(String wendu) {
                this.wendu = wendu;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getLow() {
                return low;
            }

            public void setLow(String low) {
                this.low = low;
            }

            public String getHigh() {
                return high;
            }

            public void setHigh(String high) {
                this.high = high;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getFengxiang() {
                return fengxiang;
            }

            public void setFengxiang(String fengxiang) {
                this.fengxiang = fengxiang;
            }

            public String getFengli() {
                return fengli;
            }

            public void setFengli(String fengli) {
                this.fengli = fengli;
            }
        }
    }
}
