package com.weldatra.moonlargebox.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * The Alipay SDK's answer to a payment: resultStatus "9000" is a success; result is the text that
 * is handed to the server for confirmation.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
