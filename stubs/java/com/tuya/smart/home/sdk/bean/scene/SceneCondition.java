package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Stand-in for the Tuya device SDK's SceneCondition: one condition of a scene, on what kind of
 * entity (entityType "weather", "device" or "timer"), which one (entityId: city id or device id),
 * which part of it (entitySubIds: weather type, dp id or timer type) and the rule's expression.
 */
public class SceneCondition {

    private String entityType;
    private String entityId;
    private String entityName;
    private String entitySubIds;
    private String exprDisplay;
    private List<Object> expr;

    /** The weather of type (e.g. "temp") at the city, by the rule. */
    public static SceneCondition createWeatherCondition(PlaceFacadeBean place, String type, Rule rule) {
        return create("weather", String.valueOf(place.getCityId()), place.getCity(), type, rule);
    }

    /** The data point dpId of the device, by the rule. */
    public static SceneCondition createDevCondition(DeviceBean device, String dpId, Rule rule) {
        return create("device", device.getDevId(), device.getName(), dpId, rule);
    }

    /** A time rule, shown as display. */
    public static SceneCondition createTimerCondition(String display, String name, String type, Rule rule) {
        SceneCondition condition = create("timer", type, name, type, rule);
        condition.setExprDisplay(display);
        return condition;
    }

    private static SceneCondition create(String entityType, String entityId, String entityName, String subId, Rule rule) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(entityType);
        condition.setEntityId(entityId);
        condition.setEntityName(entityName);
        condition.setEntitySubIds(subId);
        condition.setExpr(rule.getExpr());
        return condition;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }
}
