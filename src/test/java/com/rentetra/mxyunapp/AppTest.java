/*
 * Shared test base that starts MainActivity with setup(), which runs create, start and resume, and
 * offers helpers built on Robolectric's shadows. open feeds a URL to the WebView client as a
 * followed link, loaded reads the last URL passed to loadUrl, labels collects visible menu text
 * and waitFor polls for background results. Tests chain start, open and then loaded or labels.
 */
package com.rentetra.mxyunapp;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

//测试共用：按应用的方式启动 MainActivity，点击页面链接，读取界面
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    //FileProvider 把各目录缓存在静态字段里，每个测试的应用目录不同
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    //页面打开一个链接，返回 true 表示应用自己处理
    static boolean open(MainActivity activity, String url) {
        // Calls shouldOverrideUrlLoading directly, so only what the app's own client does happens;
        // nothing navigates by itself.
        return shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url);
    }

    static String loaded(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    //可见菜单栏的各项文字
    static List<String> labels(View bar) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; bar.isShown() && i < ((ViewGroup) bar).getChildCount(); i++) {
            ViewGroup menu = (ViewGroup) ((ViewGroup) bar).getChildAt(i);
            for (int j = 0; menu.isShown() && j < menu.getChildCount(); j++) {
                labels.add(((TextView) menu.getChildAt(j)).getText().toString());
            }
        }
        return labels;
    }

    //等待子线程的结果到达主线程
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, idling the main looper each round so
        // results posted from worker threads run; on timeout the final assert fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
