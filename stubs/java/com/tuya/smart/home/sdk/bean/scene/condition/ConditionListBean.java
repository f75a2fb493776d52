package com.tuya.smart.home.sdk.bean.scene.condition;

/**
 * Stand-in for the Tuya device SDK's ConditionListBean: a kind of weather condition the cloud
 * can check (type "temp", "humidity" or "condition"), with its unit.
 */
public class ConditionListBean {

    private String type;
    private String unit;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
