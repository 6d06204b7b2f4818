/*
 * Location helper used as one shared instance. getLatlng(Context) reads the last network-known
 * position as a "lat,lng" string; the query methods build geocode or directions URLs on the server
 * base from TopAction and fetch them on a new thread per call. For reverse-geocode results, the
 * fourth address component of the first result is taken as the place name: one path sends it
 * through a Handler to post a LocalCityEvent on RxBus, the other matches it against the stored
 * city table and reports matches to CityPicker.
 */
package com.telnono.quanmin.app.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telnono.quanmin.app.db.CityLocation;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.LocalCityEvent;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.bean.GoogleLocationBean;
import com.telnono.quanmin.app.ui.base.BaseApplication;
import com.telnono.quanmin.app.ui.widget.city.CityPicker;
import com.telnono.quanmin.app.ui.widget.city.model.LocatedCity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * description: MapsApiUtils 使用HttpURLConnection from接口返回的数据 通过子线程获取 然后通过Handler发消息解析 和 错误；
 */

public class MapsApiUtils {
    // 单例模式
    private static  MapsApiUtils mapsApiUtils = new MapsApiUtils();
    /**
     * The instance is created eagerly when the class loads, so synchronized only guards the read
     * of an already set field.
     */
    public static synchronized MapsApiUtils getInstance() {
        return  mapsApiUtils;
    }

    /**
     * 获取经纬度
     */
    public String getLatlng(Context context){
        // Every failure path ends in an empty string, so callers must treat "" as no position
        // rather than as a coordinate.
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Returns "" only when both fine and coarse permission are missing; either one alone
            // lets the lookup continue.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                return "";
            }
            assert lm != null;
            //获取最后一次知道的位置
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                double latitude = location.getLatitude(); // 纬度
                double longitude = location.getLongitude(); // 经度
                // Doubles concatenate in their default form, e.g. 12.5 and -3.25 give
                // "12.5,-3.25".
                return latitude + "," + longitude;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is reported to the Umeng analytics agent as well as printed, and the
            // method then falls through to "".
            MobclickAgent.reportError(context,e);
        }

        return "";
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // what 0 means a place name was parsed; it comes in obj. The event carries it with
                // the tag "local".
                case 0: //解析城市地址
                    RxBus.getDefault().post(new LocalCityEvent((String) msg.obj,"local"));
                    break;
            }
        }
    };
    /**
     *子线程获取数据
     */
    private void getJSONData(final String type, final Context mContext, final String urlPath) {

        // Each call starts its own thread and returns at once; results come back only through the
        // handler.
        new Thread() {
            public void run() {

                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    // Only the read is bounded, at 5000 ms; no connect timeout is set here.
                    httpURLConnection.setReadTimeout(5000);
                    httpURLConnection.setRequestMethod("GET");
                    // Any status other than 200 skips reading and parsing, and no message is sent.
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        InputStreamReader isr = new InputStreamReader(inputStream);
                        BufferedReader br = new BufferedReader(isr);

                        StringBuffer jsonSb = new StringBuffer();   //JSON字符串
                        String temp;
                        // readLine drops the line breaks, so the JSON is rebuilt as one line,
                        // which Gson still parses.
                        while ((temp = br.readLine()) != null) {
                            jsonSb.append(temp);
                        }
                        br.close();

                        // Only type "2", used by getAddress, reaches the parsing below.
                        if (type.equals("2")){

                            try {
                                Gson gson = new Gson();
                                GoogleLocationBean googleLocationBean =gson.fromJson(jsonSb.toString(), GoogleLocationBean.class);
                                if (googleLocationBean.getResults().size() > 0){

                                    GoogleLocationBean.ResultsBean resultsBean = googleLocationBean.getResults().get(0);
                                    // Requires at least four components because index 3 is read;
                                    // with three or fewer, nothing is sent.
                                    if (resultsBean.getAddress_components().size() > 3){
                                        GoogleLocationBean.ResultsBean.AddressComponentsBean addressComponentsBean =
                                                resultsBean.getAddress_components().get(3);
                                        String long_name = addressComponentsBean.getLong_name();
                                        Message msg = new Message();
                                        // what 0 is the only case the handler acts on.
                                        msg.what = 0;
                                        msg.obj = long_name;
                                        handler.sendMessage(msg);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is only printed, not reported to analytics as the
                                // IOException below is.
                                e.printStackTrace();
                            }

                        }

                    }
                    httpURLConnection.disconnect();

                } catch (IOException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        }.start();
    }

    /**
     * 获取数据
     */
    private void getJSONData(final Context mContext, final String urlPath) {

        // Same fetch as the typed overload, but the place name is matched against local city data
        // instead of going through the handler, so CityPicker is called on this worker thread.
        new Thread() {
            public void run() {
                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setReadTimeout(5000);
                    httpURLConnection.setRequestMethod("GET");
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        InputStream inputStream = httpURLConnection.getInputStream();
                        InputStreamReader isr = new InputStreamReader(inputStream);
                        BufferedReader br = new BufferedReader(isr);

                        StringBuffer jsonSb = new StringBuffer();   //JSON字符串
                        String temp;
                        while ((temp = br.readLine()) != null) {
                            jsonSb.append(temp);
                        }
                        br.close();

                        try {
                            Gson gson = new Gson();
                            GoogleLocationBean googleLocationBean =gson.fromJson(jsonSb.toString(), GoogleLocationBean.class);
                            if (googleLocationBean.getResults().size() > 0){

                                GoogleLocationBean.ResultsBean resultsBean = googleLocationBean.getResults().get(0);
                                if (resultsBean.getAddress_components().size() > 3){
                                    GoogleLocationBean.ResultsBean.AddressComponentsBean addressComponentsBean =
                                            resultsBean.getAddress_components().get(3);
                                    String long_name = addressComponentsBean.getLong_name();
                                    // A null name takes the fallback branch; otherwise its last
                                    // character is removed before matching, e.g. "ABC" becomes
                                    // "AB", so the stored names must lack that trailing character.
                                    if(long_name!=null) {
                                        // 去掉最后一个字符
                                        String locationCity=long_name.substring(0, long_name.length() - 1);
                                        // Loads every stored city on each call; each row whose
                                        // name equals the trimmed name triggers locateComplete
                                        // with that row's code, so duplicate names report more
                                        // than once and no match reports nothing.
                                        List<CityLocation> cityLocationList = DBManager.getInstance(BaseApplication.mApplication).getDaoSession().getCityLocationDao().loadAll();
                                        for(int i = 0;i<cityLocationList.size();i++){
                                            if(cityLocationList.get(i).getName().equals(locationCity)){
                                                CityPicker.getInstance().locateComplete(new LocatedCity(locationCity, cityLocationList.get(i).getCode()), CityPicker.LOCATE_SUCCESS);
                                            }
                                        }
                                    }else{
                                        // With no name, a fixed default city and its code are
                                        // written through SetData, and CityPicker is not notified.
                                        SetData.setLocationCity("北京");
                                        SetData.setLocationCityCode("101010100");
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }
                    httpURLConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        }.start();
    }

    /**
     * 计算两点的距离
     */
    public void getRoutes(Context mContext, String origin, String destination, String mode, String sensor) {

        // origin and destination are inserted as given, without URL encoding, so they must already
        // be valid query text; type "1" marks a directions request.
        String url = TopAction.getServerUrl() + "maps/api/directions/json?origin="+origin+"&destination="+destination+"&sensor=false&mode=driving&region=zh";
        getJSONData("1",mContext,url);
    }

    /**
     * 根据经纬度获取地址
     */
    public void getAddress(Context mContext, String latlng) {

        // latlng is expected in the "lat,lng" form produced by getLatlng(Context); the resulting
        // place name arrives later as a LocalCityEvent tagged "local".
        String url = TopAction.getServerUrl() + "maps/api/geocode/json?latlng="+latlng+"&sensor=false&language=zh-CN";
        getJSONData("2",mContext,url);
    }

    /**
     *获取城市地址
     */
    public void getLocationCity(Context mContext, String latlng) {
        // Same geocode query as getAddress, but routed to the untyped fetch, which matches the
        // name against stored cities and reports to CityPicker.
        String url = TopAction.getServerUrl() + "maps/api/geocode/json?latlng="+ latlng +"&sensor=false&language=zh-CN";
        getJSONData(mContext,url);
    }

    /*
    得到经纬度
     */
    public void getLatlng(Context mContext, String address) {

        // The address is placed in the query without encoding; type "3" marks a forward geocode
        // request.
        String url = TopAction.getServerUrl() + "maps/api/geocode/json?address="+address+"&sensor=false&language=zh-CN";
        getJSONData("3",mContext, url);
    }
}
