/*
 * Serializable tree node for a region: name, code, level and nested child regions, to any depth.
 */
package com.lorderen.app.nxepsc.bean;

import java.io.Serializable;
import java.util.List;

public class AreaCityBean implements Serializable {
    public String name;
    public String code;
    public String level;
    public List<AreaCityBean> children;
}
