/*
 * Keeps one static list of registered places, shared by every caller in the process, that map
 * searches answer from. register gives each place a sequential id ("place-1", "place-2", and so
 * on), and clear does not reset that counter. near keeps the places within the radius by
 * great-circle distance on a sphere of radius 6378137 m, then sorts them nearest first. toPoiInfo
 * turns a place into a PoiInfo with its rounded distance in metres, or 0 when no point is given.
 */
package standin.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The places known to the Baidu map stand-in's search server and location device (GeoCoder,
 * PoiSearch, SuggestionSearch, LocationClient): tests and the start register them, the searches
 * answer from them. Coordinates are taken as they are given (no datum shift between Android's
 * positions and Baidu's BD09LL).
 */
public final class Places {

    /** One registered place. tag is its category (";"-separated, as Baidu's "美食;中餐厅"), or "". */
    public static final class Place {
        public final String uid;
        public final String name;
        public final String city;
        public final String area;
        public final String province;
        public final String address;
        public final double latitude;
        public final double longitude;
        public final String tag;

        Place(String uid, String name, String city, String area, String province, String address,
              double latitude, double longitude, String tag) {
            this.uid = uid;
            this.name = name;
            this.city = city;
            this.area = area;
            this.province = province;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
            this.tag = tag == null ? "" : tag;
        }

        public LatLng location() {
            return new LatLng(latitude, longitude);
        }

        /** The place as a search result, with its distance in metres from the point (if one is given). */
        public PoiInfo toPoiInfo(LatLng from) {
            PoiInfo info = new PoiInfo();
            info.uid = uid;
            info.name = name;
            info.address = address;
            info.province = province;
            info.city = city;
            info.area = area;
            info.location = location();
            info.distance = from == null ? 0 : (int) Math.round(distance(from, info.location));
            return info;
        }

        /** The keyword is part of the name, the address or the category. */
        public boolean matches(String keyword) {
            return keyword != null && !keyword.isEmpty()
                    && (name.contains(keyword) || address.contains(keyword) || tag.contains(keyword));
        }

        /** Same city, whether or not one name ends in "市" (杭州 / 杭州市). */
        public boolean inCity(String cityName) {
            return cityName != null && !cityName.trim().isEmpty() && trimCity(city).equals(trimCity(cityName.trim()));
        }
    }

    private static final List<Place> PLACES = new CopyOnWriteArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private Places() {
    }

    public static Place register(String name, String city, String area, String province, String address,
                                 double latitude, double longitude) {
        return register(name, city, area, province, address, latitude, longitude, "");
    }

    public static Place register(String name, String city, String area, String province, String address,
                                 double latitude, double longitude, String tag) {
        Place place = new Place("place-" + IDS.incrementAndGet(), name, city, area, province, address,
                latitude, longitude, tag);
        PLACES.add(place);
        return place;
    }

    public static void clear() {
        PLACES.clear();
    }

    public static List<Place> all() {
        return new ArrayList<>(PLACES);
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<Place> near(LatLng point, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place place : PLACES) {
            if (distance(point, place.location()) <= radius) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distance(point, p.location())));
        return found;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137d * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String trimCity(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
