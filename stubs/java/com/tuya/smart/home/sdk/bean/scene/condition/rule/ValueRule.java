package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.Arrays;

/** Stand-in for the Tuya device SDK's ValueRule: a number compared with an operator ("<", "==", ">"). */
public class ValueRule extends Rule {

    public static ValueRule newInstance(String key, String operator, int value) {
        ValueRule rule = new ValueRule();
        rule.setExpr(Arrays.asList("$" + key, operator, value));
        return rule;
    }
}
