package com.tuya.smart.home.sdk.bean.scene;

import java.util.Map;

/**
 * Stand-in for the Tuya device SDK's SceneTask: one action of a scene, what carries it out
 * (actionExecutor), on what (entityId: a device or scene id) and with what (executorProperty:
 * data points, or a delay's minutes and seconds).
 */
public class SceneTask {

    private String actionExecutor;
    private String entityId;
    private String entityName;
    private Map<String, Object> executorProperty;

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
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

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }
}
