/*
 * Copies two entries out of the map when constructed. A null map leaves both fields null, and a
 * missing key also gives null.
 */
package com.lorderen.app.nxepsc.bean;

import java.util.Map;

/**
 * The result of an Alipay payment as the SDK's payV2 returns it: resultStatus ("9000" paid) and
 * result.
 */
public class PayResult {
    /**
     * Final, so the values copied at construction never change afterwards.
     */
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
