/*
 * Timer condition, stored as a public list of string-keyed maps.
 */
package com.lorderen.app.nxepsc.bean.scenseCondition;

import java.util.List;
import java.util.Map;

/**
 * @describe   定时器拼装
 */

public class TimerRule {
   public List<Map<String, String>> expr;
}
