/*
 * Numeric value condition, stored as a public list of expression strings.
 */
package com.lorderen.app.nxepsc.bean.scenseCondition;

import java.util.List;

/**
 * @describe   数值拼装
 */

public class ValueRule {
   public List<String> expr;
}
