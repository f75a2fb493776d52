/*
 * Bool data point condition, stored as a public expression list.
 */
package com.lorderen.app.nxepsc.bean.scenseCondition;

import java.util.List;

/**
 * @describe  bool类型dp点数据格式
 */
public class BoolRule {

   public List<String> expr;
}
