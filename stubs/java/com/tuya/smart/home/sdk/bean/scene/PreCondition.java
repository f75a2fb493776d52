package com.tuya.smart.home.sdk.bean.scene;

import java.util.Map;

/** Stand-in for the Tuya device SDK's PreCondition: a limit on when a scene may run, kept as given. */
public class PreCondition {

    private String condType;
    private Map<String, Object> expr;

    public String getCondType() {
        return condType;
    }

    public void setCondType(String condType) {
        this.condType = condType;
    }

    public Map<String, Object> getExpr() {
        return expr;
    }

    public void setExpr(Map<String, Object> expr) {
        this.expr = expr;
    }
}
