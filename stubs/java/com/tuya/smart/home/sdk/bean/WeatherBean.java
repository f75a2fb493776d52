package com.tuya.smart.home.sdk.bean;

/** Stand-in for the Tuya device SDK's WeatherBean: the weather at a place in short (temperature in °C). */
public class WeatherBean {

    private String city;
    private String condition;
    private int temp;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }
}
