package com.baidu.location;

import java.util.List;

/**
 * Stand-in for Baidu location's BDLocation: one fix of a LocationClient. The address (its parts
 * province, city, district and the whole address string) and the places near it are filled when
 * the option asks for them; the city code (Baidu's own numbering) is not known to the stand-in and
 * stays null. The type tells where the fix came from, with Baidu's numbers.
 */
public class BDLocation {
    /** A fix from GPS. */
    public static final int TypeGpsLocation = 61;
    /** A fix from the network (cell or Wi-Fi). */
    public static final int TypeNetWorkLocation = 161;
    /** The location server failed: no position (the stand-in has no server, so never given). */
    public static final int TypeServerError = 167;

    /**
     * Package fields filled in by LocationClient; the SDK's BDLocation sets them through public
     * setters.
     */
    int locType;
    double latitude;
    double longitude;
    float radius;
    float direction;
    String province;
    String city;
    String cityCode;
    /**
     * The SDK's BDLocation has getDistrict(); here the district can be read only through toString.
     */
    String district;
    String addrStr;
    List<Poi> poiList;
    PoiRegion poiRegion;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Heading in degrees clockwise from north. */
    public float getDirection() {
        return direction;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public PoiRegion getPoiRegion() {
        return poiRegion;
    }

    @Override
    public String toString() {
        return "BDLocation: " + latitude + "," + longitude + " r=" + radius + " " + province + " " + city + " "
                + district;
    }
}
