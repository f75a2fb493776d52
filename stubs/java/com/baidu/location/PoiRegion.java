package com.baidu.location;

/**
 * Stand-in for Baidu location's PoiRegion: the region (campus, housing estate ...) holding a fix.
 * The stand-in keeps no regions, so BDLocation.getPoiRegion() is null.
 */
public class PoiRegion {
    private final String tags;

    PoiRegion(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }
}
