package com.baidu.location;

/** Stand-in for Baidu location's Poi: a place near a fix; tags is its category (";"-separated). */
public class Poi {
    private final String name;
    private final String tags;

    Poi(String name, String tags) {
        this.name = name;
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return "Poi: " + name + " (" + tags + ")";
    }
}
