package com.baidu.location;

/**
 * Stand-in for Baidu location's LocationClientOption. What the stand-in client honours: the mode
 * (which of Android's providers it listens to), openGps, scanSpan (under 1000 ms: one fix per
 * start; else every fix Android reports), isNeedAddress and isNeedLocationPoiList. The coordinate
 * type is kept but not converted to.
 */
public class LocationClientOption {

    public enum LocationMode {
        /** GPS and network. */
        Hight_Accuracy,
        /** Network only. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean isNeedLocationPoiList;
    boolean openGps;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
