package com.baidu.mapapi.map;

/** Stand-in for Baidu map's MapStatusUpdateFactory (the map SDK cannot be had here). */
public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
