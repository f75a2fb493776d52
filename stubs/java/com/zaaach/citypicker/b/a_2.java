package com.zaaach.citypicker.b;

/**
 * Stand-in for CityPicker's City (com.zaaach.citypicker.model.City, imported under its obfuscated
 * name b.a_2; CityPicker is not served): a city with its province and code. b() is getName.
 */
public class a_2 {
    final String name;
    final String province;
    final String pinyin;
    final String code;

    public a_2(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    /** getName */
    public String b() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
