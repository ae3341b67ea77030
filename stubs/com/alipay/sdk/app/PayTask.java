/*
 * Stand-in for Alipay's SDK PayTask, which no registry serves; billing is not rebuilt.
 * It always answers unpaid (resultStatus 6001). lastOrderInfo keeps what it was handed.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static volatile String lastOrderInfo;

    /**
     * The activity is ignored here; Alipay's PayTask uses it to show payment.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
