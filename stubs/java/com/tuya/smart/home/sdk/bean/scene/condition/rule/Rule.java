package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.List;

/**
 * Stand-in for the Tuya device SDK's condition rule: its expression, ["$key", operator, value] for
 * value, enum and bool rules, [{timeZoneId, loops, time, date}] for a timer rule.
 */
public class Rule {

    private List<Object> expr;

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }
}
