/*
 * A plain data holder whose getters and setters follow bean naming, so a JSON library can read and
 * fill it property by property. Each getter returns the stored object itself, not a copy.
 */
package com.lorderen.app.nxepsc.bean;

import java.util.List;
import java.util.Map;

/**
 * The home as the H5 page gets it (getHomeDetail, serialised with fastjson): the home's id, name,
 * place and background, whether the user is its admin, and its devices.
 */
public class MHomeBean {

    private boolean admin;
    private String background;
    private String geoName;
    /**
     * Stored as a long, so ids beyond the int range are kept whole.
     */
    private long homeId;
    private String name;
    /**
     * Stays null until set; the holder never creates an empty list of its own.
     */
    private List<MDeviceBean> deviceList;

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MDeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<MDeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    /** A device of the home: its id, name and data points. */
    public static class MDeviceBean {

        private String devId;
        /**
         * Values come in whatever type the source gave, so callers must check the type before
         * casting.
         */
        private Map<String, Object> dps;
        private String name;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        /**
         * Returns the same map that is stored, so changes the caller makes show up in the bean.
         */
        public Map<String, Object> getDps() {
            return dps;
        }

        public void setDps(Map<String, Object> dps) {
            this.dps = dps;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
