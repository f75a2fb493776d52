package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.Arrays;

/** Stand-in for the Tuya device SDK's EnumRule: a value equal to the one chosen. */
public class EnumRule extends Rule {

    public static EnumRule newInstance(String key, String chooseValue) {
        EnumRule rule = new EnumRule();
        rule.setExpr(Arrays.asList("$" + key, "==", chooseValue));
        return rule;
    }
}
