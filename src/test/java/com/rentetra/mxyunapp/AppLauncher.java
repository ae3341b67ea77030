/*
 * Launches MainActivity under Robolectric and prints the application class, the state of the bars
 * and the WebView's last loaded URL rather than asserting anything. Setting the url property
 * starts it as a sub view of that page. The print helper reads a bar's visible labels the same way
 * AppTest.labels does.
 */
package com.rentetra.mxyunapp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

//启动应用（不是测试）：mvn -q test -Dtest=AppLauncher [-Durl=子视图网址]，打印屏幕上显示的内容
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The empty default keeps a plain ACTION_MAIN launch with no extras.
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            intent.putExtra("isSubView", true).putExtra("reqURL", url);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("top bar: " + (activity.findViewById(R.id.topmenubar).isShown() ? "shown" : "hidden"));
        print("login bar", activity.findViewById(R.id.bottomMenubar_login));
        print("manage bar", activity.findViewById(R.id.bottomMenubar_dh_gl));
        System.out.println("WebView URL: " + shadowOf(activity.webView).getLastLoadedUrl());
    }

    private static void print(String name, View bar) {
        StringBuilder labels = new StringBuilder();
        // Both loop conditions stop at once on a hidden bar or menu, so hidden parts add nothing;
        // children are cast to ViewGroup and TextView, so a bar of another shape throws.
        for (int i = 0; bar.isShown() && i < ((ViewGroup) bar).getChildCount(); i++) {
            ViewGroup menu = (ViewGroup) ((ViewGroup) bar).getChildAt(i);
            for (int j = 0; menu.isShown() && j < menu.getChildCount(); j++) {
                labels.append(' ').append(((TextView) menu.getChildAt(j)).getText());
            }
        }
        System.out.println(name + ": " + (bar.isShown() ? "shown," + labels : "hidden"));
    }
}
