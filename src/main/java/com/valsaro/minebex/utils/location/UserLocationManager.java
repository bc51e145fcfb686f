/*
 * Process-wide singleton holding the latest located province, city, district and coordinates, plus
 * a separately chosen city name and code. Both groups are persisted in one SharedPreferences file:
 * the city as a JSON model under a single key, and the location as individual string keys. Setters
 * write through to storage immediately. ensureLoaded restores both groups once per process, and it
 * reads the location keys only when a city model exists, so getters return stored values only
 * after ensureLoaded has run.
 */
package com.valsaro.minebex.utils.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.JsonUtils;

/**
 * 定义用户所在位置，所在城市, 用于记录最后请求的地区，区域
 */
public class UserLocationManager {

    /**
     * One preferences file holds both the JSON city model and the individual location keys.
     */
    private static final String PREFS_NAME = "user_location_settings";

    //用于更新定位,最新的定位数据更新
    private String province, city, district;
    /**
     * Both coordinates stay 0 until setLocation runs or a restore reads stored values.
     */
    private double longitude = 0, latitude = 0;

    private static final String LOCATION_KEY = "user_location_key";

    /*************** 以下保存城市信息的缓存 **********************/
    private static final String PROVINCE_KEY = "user_cache_province_key";
    private static final String CITY_KEY = "user_cache_city_key";
    private static final String DISTRICT_KEY = "user_cache_district_key";
    private static final String LAT_KEY = "user_cache_lat_key";
    private static final String LON_KEY = "user_cache_lon_key";
    /*************** 经纬度的缓存结束 **********************/

    private String cityName;
    /**
     * A code of 0 means no code is set; setCity never stores 0 over an existing code.
     */
    private int cityCode;

    /**
     * This flag becomes true after the first ensureLoaded even if nothing was stored, so later
     * calls never read the preferences again.
     */
    private boolean locationLoaded = false;

    public void ensureLoaded(){
        if(!locationLoaded){
            restoreCityFromModel();
            locationLoaded = true;
        }
    }

    private void restoreCityFromModel(){
        // 从缓存读取，恢复城市code、name
        UserLocationModel model = readCityModel();
        // Without a stored city model the method returns before loadCachedLocation, so coordinates
        // and place names saved by setLocation stay unread.
        if (model == null) {
            return;
        }
        cityCode = model.cityCode;
        cityName = model.cityName;

        // 从缓存读取，恢复经纬度
        loadCachedLocation();
    }

    private UserLocationManager(){

    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization only once, so exactly one instance is created lazily.
     */
    private static class InstanceHolder{
        final static UserLocationManager instance = new UserLocationManager();
    }


    public static UserLocationManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * All five values are overwritten together and persisted immediately, with null strings passed
     * as-is to putString.
     */
    public void setLocation(double latitude, double longitude, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        saveCachedLocation();
    }

    /**
     * Names are compared null-aware, and a code of 0 is ignored. Starting from ("A", 10),
     * setCity("A", 0) changes nothing and writes nothing. setCity("B", 0) saves ("B", 10).
     */
    public void setCity(String cityName, int cityCode) {
        boolean needNotify = false;
        if (!TextUtils.equals(this.cityName, cityName)) {
            this.cityName = cityName;
            needNotify = true;
        }
        if (this.cityCode != cityCode && cityCode != 0) {
            this.cityCode = cityCode;
            needNotify = true;
        }

        if (needNotify) {
            saveCityModel(this.cityName, this.cityCode);
        }
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCity(){
        return city;
    }

    public int getCityCode(){
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    private static UserLocationModel readCityModel(){
        SharedPreferences sharedPreferences = AppGlobals.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields "", which goes to JsonUtils.fromJson; restoreCityFromModel handles
        // a null result.
        String oldModel = sharedPreferences.getString(LOCATION_KEY, "");
        //模型转化
        return JsonUtils.fromJson(oldModel, UserLocationModel.class);
    }

    private static void saveCityModel(String name, int code) {
        SharedPreferences sharedPreferences = AppGlobals.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        UserLocationModel model = new UserLocationModel(name, code);
        //模型转化为String
        String newModel = model.toJsonString();
        editor.putString(LOCATION_KEY, newModel);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 全局安全转换函数
     */
    public final static double parseDoubleSafe(final String value) {
        // value must not be null because trim() is called on it. Blank input gives 0.0, "31.2"
        // gives 31.2, and an unparseable string like "abc" gives 0.0 after its stack trace is
        // printed.
        if (TextUtils.isEmpty(value.trim())) return 0.00;
        double v = 0.00;
        try {
            v = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     *  从缓存读取定位的省市区和经纬度
     */
    private void loadCachedLocation() {
        SharedPreferences sp = AppGlobals.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        province = sp.getString(PROVINCE_KEY, "");
        city = sp.getString(CITY_KEY, "");
        district = sp.getString(DISTRICT_KEY, "");
        // Coordinates are stored as strings, so missing keys give "", which parses to 0.
        longitude = parseDoubleSafe(sp.getString(LON_KEY, ""));
        latitude = parseDoubleSafe(sp.getString(LAT_KEY, ""));
    }

    /**
     * 省市区和经纬度放入缓存中
     */
    private void saveCachedLocation() {
        SharedPreferences sp = AppGlobals.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PROVINCE_KEY, province);
        editor.putString(CITY_KEY, city);
        editor.putString(DISTRICT_KEY, district);
        // String.valueOf(double) produces text that Double.parseDouble reads back to the same
        // value.
        editor.putString(LON_KEY, String.valueOf(longitude));
        editor.putString(LAT_KEY, String.valueOf(latitude));
        editor.apply();
    }
}
