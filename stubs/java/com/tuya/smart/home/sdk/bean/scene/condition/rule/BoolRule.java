package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.Arrays;

/** Stand-in for the Tuya device SDK's BoolRule: a switch that is on or off. */
public class BoolRule extends Rule {

    public static BoolRule newInstance(String key, boolean isTrue) {
        BoolRule rule = new BoolRule();
        rule.setExpr(Arrays.asList("$" + key, "==", isTrue));
        return rule;
    }
}
