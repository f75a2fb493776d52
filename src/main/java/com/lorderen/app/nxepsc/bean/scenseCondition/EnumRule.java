/*
 * Enum range condition, stored as a public list of expression strings.
 */
package com.lorderen.app.nxepsc.bean.scenseCondition;

import java.util.List;

/**
 * @describe  枚举范围值
 */

public class EnumRule {
    public List<String> expr;
}
