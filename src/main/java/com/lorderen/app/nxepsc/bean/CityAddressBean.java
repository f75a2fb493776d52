/*
 * Holds a start and an end point, each with a latitude, a longitude, a city and an address, plus a
 * distance string. The four city and address strings arrive percent-encoded, and urlDecode
 * rewrites them in place. Call it only once after the fields are filled. Decoding text that is
 * already decoded turns any '+' into a space and can fail on a stray '%'.
 */
package com.lorderen.app.nxepsc.bean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class CityAddressBean implements Serializable {

    public double stLat;//	起始纬度
    public double stLong;//	起始经度
    public double enLat;//	终点纬度
    public double enLong;//	终点经度
    public String stCity;//	起始城市名称 值为urlencode编码
    public String stAddress;//	起始城市地址 值为urlencode编码
    public String enCity;//	终点城市名称 值为urlencode编码
    public String enAddress;//	终点城市地址 值为urlencode编码
    public String distance;//	距离


    /**
     * Prints only the names, the addresses and the distance; the four coordinates are left out.
     */
    @Override
    public String toString() {
        return "CityAddressBean{" +
                "stCity='" + stCity + '\'' +
                ", stAddress='" + stAddress + '\'' +
                ", enCity='" + enCity + '\'' +
                ", enAddress='" + enAddress + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }

    /**
     * Null fields are skipped. The checked exception is only printed, so fields decoded before it
     * stay decoded.
     */
    public void urlDecode() {
        try {
            if (stCity != null) {
                stCity = java.net.URLDecoder.decode(stCity, "UTF-8");
            }
            if (stAddress != null) {
                stAddress = java.net.URLDecoder.decode(stAddress, "UTF-8");
            }
            if (enCity != null) {
                enCity = java.net.URLDecoder.decode(enCity, "UTF-8");
            }
            if (enAddress != null) {
                enAddress = java.net.URLDecoder.decode(enAddress, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
