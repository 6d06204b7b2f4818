/*
 * Reads a geocoding reply down to each address component's long name.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 地理编码应答
 */
public class GoogleLocationBean {

    /**
     * No setter or constructor assigns this or the nested lists and names, so each getter returns
     * null unless the field is filled by reflection.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        private List<AddressComponentsBean> address_components;

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public static class AddressComponentsBean {

            private String long_name;

            public String getLong_name() {
                return long_name;
            }
        }
    }
}
