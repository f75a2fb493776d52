package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu search's PoiInfo (the search service cannot be had here): one place found by a
 * search; distance is in metres from the search's centre.
 */
public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;
    public int distance;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "PoiInfo: name = " + name + "; uid = " + uid + "; address = " + address + "; province = "
                + province + "; city = " + city + "; area = " + area + "; location = " + location
                + "; distance = " + distance;
    }
}
