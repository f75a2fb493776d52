package com.zaaach.citypicker.b;

/** Stand-in for CityPicker's HotCity (model.HotCity, obfuscated b.b_2): a city of the hot list. */
public class b_2 extends a_2 {
    public b_2(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
