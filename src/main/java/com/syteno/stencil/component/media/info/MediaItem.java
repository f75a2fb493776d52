/*
 * Mutable holder for one media entry: a display name, a URL, a thumbnail reference, an integer
 * type code and a duration, each set and read through plain accessors with no validation.
 */
package com.syteno.stencil.component.media.info;

public class MediaItem {

    private String name;
    private String url;
    private String thumbnail;
    private int type;

    /**
     * Stored as given; the code attaches no unit to this value, so callers must agree on one.
     */
    private long duration;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getDuration() {
        return duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
