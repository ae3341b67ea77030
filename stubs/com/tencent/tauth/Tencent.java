/*
 * Stand-in for Tencent's QQ SDK entry point, which no registry serves; QQ's share
 * and sign-in services are not rebuilt. shareToQQ hands the share bundle to the QQ
 * app by an intent started for result; the result is reported back to a listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    private static final String EXTRA_HANDLED = "tencent_result_handled";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored and each call builds a new instance, whereas the QQ SDK uses the
     * context.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        try {
            activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "未安装QQ", e.getMessage()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        if (data != null) {
            data.putExtra(EXTRA_HANDLED, true);
        }
        return true;
    }

    //处理 onActivityResultData 未处理过的结果
    public static void handleResultData(Intent data, IUiListener listener) {
        if (data != null && !data.getBooleanExtra(EXTRA_HANDLED, false)) {
            data.putExtra(EXTRA_HANDLED, true);
            listener.onComplete(data.getExtras());
        }
    }
}
