package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu map's MapStatusUpdate (the map SDK cannot be had here): a change to apply to a
 * map's status.
 */
public final class MapStatusUpdate {
    private final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    /** The status after this change, from the current one: unset parts stay as they are. */
    MapStatus applyTo(MapStatus current) {
        return new MapStatus(status.target != null ? status.target : current.target,
                Float.isNaN(status.zoom) ? current.zoom : BaiduMap.clampZoom(status.zoom));
    }
}
