/*
 * Wraps a list of scene conditions. Each condition pairs a device or place reference with up to
 * four rule shapes for a data point. ScenseCondition holds optional timer, bool, value and enum
 * rules side by side, and nothing here ensures that only one of them is set. Code that reads a
 * condition therefore has to decide from its other fields which rule applies. Both classes are
 * plain mutable holders with no validation.
 */
package com.lorderen.app.nxepsc.bean;

import com.lorderen.app.nxepsc.bean.scenseCondition.BoolRule;
import com.lorderen.app.nxepsc.bean.scenseCondition.EnumRule;
import com.lorderen.app.nxepsc.bean.scenseCondition.TimerRule;
import com.lorderen.app.nxepsc.bean.scenseCondition.ValueRule;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class TuYaScenseConditionModel {
    /**
     * Null until set. The getter returns this same list object, so any change made through it
     * alters this model.
     */
    private List<ScenseCondition> scenseConditionList;

    public List<ScenseCondition> getScenseConditionList() {
        return scenseConditionList;
    }

    public void setScenseConditionList(List<ScenseCondition> scenseConditionList) {
        this.scenseConditionList = scenseConditionList;
    }

    /**
     * A non-static inner class. Creating one needs an enclosing instance, written as outer.new
     * ScenseCondition(), and every condition keeps a reference to that outer model.
     */
    public class ScenseCondition {
        private TimerRule timerRule;
        private BoolRule boolRule;
        private ValueRule valueRule;
        /**
         * Stored as a String, so the caller must convert any numeric id.
         */
        private String dpId;
        private String display;
        private String name;
        /**
         * This field, conditiontype and ruleType are stored independently, and nothing here checks
         * that they agree with each other or with the rule that is set.
         */
        private String type;
        private String conditiontype;
        /**
         * The SDK device object is held by reference and is not copied, so changes made elsewhere
         * to that object show through this condition.
         */
        private DeviceBean deviceBean;
        private String ruleType;
        /**
         * Held by reference in the same way as the device bean. A condition may carry a device, a
         * place, both or neither.
         */
        private PlaceFacadeBean placeFacadeBean;
        private EnumRule enumRule;

        public String getConditiontype() {
            return conditiontype;
        }

        public void setConditiontype(String conditiontype) {
            this.conditiontype = conditiontype;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRuleType() {
            return ruleType;
        }

        public void setRuleType(String ruleType) {
            this.ruleType = ruleType;
        }

        public PlaceFacadeBean getPlaceFacadeBean() {
            return placeFacadeBean;
        }

        public void setPlaceFacadeBean(PlaceFacadeBean placeFacadeBean) {
            this.placeFacadeBean = placeFacadeBean;
        }

        public ValueRule getValueRule() {
            return valueRule;
        }

        public void setValueRule(ValueRule valueRule) {
            this.valueRule = valueRule;
        }

        public EnumRule getEnumRule() {
            return enumRule;
        }

        public void setEnumRule(EnumRule enumRule) {
            this.enumRule = enumRule;
        }

        public TimerRule getTimerRule() {
            return timerRule;
        }

        public void setTimerRule(TimerRule timerRule) {
            this.timerRule = timerRule;
        }

        public DeviceBean getDeviceBean() {
            return deviceBean;
        }

        public void setDeviceBean(DeviceBean deviceBean) {
            this.deviceBean = deviceBean;
        }

        public String getDpId() {
            return dpId;
        }

        public void setDpId(String dpId) {
            this.dpId = dpId;
        }

        public BoolRule getBoolRule() {
            return boolRule;
        }

        public void setBoolRule(BoolRule boolRule) {
            this.boolRule = boolRule;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
