package com.zaaach.citypicker.b;

/** Stand-in for CityPicker's LocatedCity (model.LocatedCity, obfuscated b.c_2): the city the device is in. */
public class c_2 extends a_2 {
    public c_2(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
