package com.baidu.location;

import java.util.List;

/**
 * Stand-in for Baidu location's BDLocation: one fix of a LocationClient. The address parts
 * (province, city, district) and the places near it are filled when the option asks for them;
 * the city code (Baidu's own numbering) is not known to the stand-in and stays null.
 */
public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    float direction;
    String province;
    String city;
    String cityCode;
    String district;
    List<Poi> poiList;
    PoiRegion poiRegion;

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
