package com.tuya.smart.home.sdk.bean.scene;

/** Stand-in for the Tuya device SDK's PlaceFacadeBean: a city the cloud knows, by its id, with its place. */
public class PlaceFacadeBean {

    private long cityId;
    private String city;
    private double lon;
    private double lat;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
