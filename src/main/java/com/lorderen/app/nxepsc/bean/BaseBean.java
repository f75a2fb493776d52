/*
 * Serializable holder for a response status: flags, messages, a raw data string and a success
 * flag.
 */
package com.lorderen.app.nxepsc.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public String rtnFlag;
    public String rtnMsg;
    public String rtnData;
    public Boolean success;
    public String subFlag;
    public String subMsg;
}
