package com.tuya.smart.home.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tuya device SDK's HomeBean: a home of the device cloud and its rooms. */
public class HomeBean {

    private long homeId;
    private String name;
    private List<RoomBean> rooms = new ArrayList<>();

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

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }
}
