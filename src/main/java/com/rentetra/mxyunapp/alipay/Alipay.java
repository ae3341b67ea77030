package com.rentetra.mxyunapp.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

//支付宝支付：PayTask.payV2 在子线程调用，结果在主线程提示
public class Alipay {
    private static Alipay instance;
    private Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Alipay(Context context) {
        mContext = context;
    }

    public static synchronized Alipay getInstance(Context context) {
        if (instance == null) {
            instance = new Alipay(context);
        }
        instance.mContext = context;
        return instance;
    }

    public void payV2(final String orderInfo) {
        final Activity activity = (Activity) mContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String text = "9000".equals(result.get("resultStatus"))
                                ? "支付成功" : "支付失败：" + result.get("memo");
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
