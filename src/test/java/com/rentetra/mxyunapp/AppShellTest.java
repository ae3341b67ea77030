/*
 * Exercises the shell around the WebView: the start page, the bottom bars and the page's toolbar
 * commands, the link rules that move pages between the root, home and sub views, the options menu,
 * downloads and the back key. Each test starts activities through AppTest and plays the page's
 * part by calling the WebView's client or download listener directly. It then checks the last
 * loaded URL, the bar labels and which activities finish. Robolectric records started activities
 * without running them, so a test takes the next started intent and starts it itself.
 */
package com.rentetra.mxyunapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppShellTest extends AppTest {
    private static final String LOGIN = "https://www.cloudapp.example/Login/Index";

    @Test
    public void appStartsOnTheManageView() {
        MainActivity activity = start();
        assertTrue(activity.getApplication() instanceof RenteTraApp);
        assertEquals("https://a.cloudapp.example/", loaded(activity));
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith("; MXY3 AndroidApp;app/XXX"));
        assertEquals(asList("首页", "常用", "业务", "报表", "更多"), labels(activity.findViewById(R.id.bottomMenubar_dh_gl)));
        assertFalse(activity.findViewById(R.id.topmenubar).isShown());
    }

    @Test
    public void pageToolbarCommands() {
        MainActivity activity = start();
        View bar = activity.findViewById(R.id.bottomMenubar_dh_gl);
        assertTrue(open(activity, "action://HideToolBar"));
        assertFalse(bar.isShown());
        open(activity, "action://ShowToolBar");
        assertTrue(bar.isShown());

        ViewGroup cw = activity.findViewById(R.id.mm_bottom_cwb);
        // The test expects code 37 to select the third item of the cw bar and to clear the first.
        open(activity, "action://SelectButton?37");
        assertTrue(cw.getChildAt(2).isSelected());
        assertFalse(cw.getChildAt(0).isSelected());

        // The assertions tie each AppVersion argument to a label set: ?0?0 and ?1 differ only in
        // the second label, and ?3?0 restores the start set; after ?0?0, SelectButton 31 marks the
        // third item of the jcb bar.
        open(activity, "action://AppVersion?0?0");
        assertEquals(asList("首页", "进货", "销售", "库存", "更多"), labels(bar));
        open(activity, "action://SelectButton?31");
        assertTrue(((ViewGroup) activity.findViewById(R.id.mm_bottom_jcb)).getChildAt(2).isSelected());
        open(activity, "action://AppVersion?1");
        assertEquals(asList("首页", "采购", "销售", "库存", "更多"), labels(bar));
        open(activity, "action://AppVersion?3?0");
        assertEquals(asList("首页", "常用", "业务", "报表", "更多"), labels(bar));
    }

    @Test
    public void loginLinkOpensHomeViewAndAppLinkThereReturnsToManageView() {
        MainActivity root = start();
        assertTrue(open(root, LOGIN));
        // Robolectric only records the started intent, so it is popped here and replayed in a
        // fresh MainActivity.
        MainActivity home = start(shadowOf(root).getNextStartedActivity());
        assertEquals(LOGIN, loaded(home));
        assertEquals(asList("体验", "登录", "分享"), labels(home.findViewById(R.id.bottomMenubar_login)));
        assertFalse(home.findViewById(R.id.topmenubar).isShown());

        // An app-domain link opened in the home view is expected to finish the home view and load
        // in the root view below it.
        assertTrue(open(home, "https://a.cloudapp.example/Sale/List"));
        assertTrue(home.isFinishing());
        assertFalse(root.isFinishing());
        assertEquals("https://a.cloudapp.example/Sale/List", loaded(root));
    }

    @Test
    public void optionsMenuOpensPagesInHomeViewClosingWhatIsAbove() {
        MainActivity root = start();
        // Menu items open pages in a view marked by the isHomeView extra; the help page arrives as
        // a url query on the help index.
        shadowOf(root).clickMenuItem(R.id.menu_help);
        Intent intent = shadowOf(root).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isHomeView", false));
        MainActivity home = start(intent);
        assertEquals("https://www.cloudapp.example/help/index?url=index.html", loaded(home));

        open(root, "newtab:https://a.cloudapp.example/Order/Detail?id=1");
        MainActivity sub = start(shadowOf(root).getNextStartedActivity());
        // Choosing About in a sub view finishes the sub view and reuses the home view already
        // running, leaving the root alive.
        shadowOf(sub).clickMenuItem(R.id.menu_about);
        assertTrue(sub.isFinishing());
        assertFalse(home.isFinishing());
        assertFalse(root.isFinishing());
        assertEquals("https://www.cloudapp.example/About", loaded(home));
    }

    //pauseTimers 作用于进程里的所有 WebView
    @Implements(WebView.class)
    public static class TimersWebView extends ShadowWebView {
        /**
         * Static because each WebView gets its own shadow while the test reads one flag; nothing
         * clears it between tests, so the test resets it before the step it checks.
         */
        static boolean timersPaused;

        @Implementation
        protected void pauseTimers() {
            timersPaused = true;
        }
    }

    @Test
    @Config(shadows = TimersWebView.class)
    public void newtabLinkOpensSubViewWhoseBackButtonClosesIt() {
        MainActivity root = start();
        assertTrue(open(root, "newtab:https://a.cloudapp.example/Order/Detail?id=1"));
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(root).getNextStartedActivity()).setup();
        MainActivity sub = controller.get();
        assertEquals("https://a.cloudapp.example/Order/Detail?id=1", loaded(sub));
        assertTrue(sub.findViewById(R.id.topmenubar).isShown());
        assertFalse(sub.findViewById(R.id.bottomMenubar_dh_gl).isShown());

        // Only a touch-down is sent, so the back item must react on ACTION_DOWN, not on a click.
        sub.findViewById(R.id.menu_back).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(sub.isFinishing());
        assertFalse(root.isFinishing());
        // Reset right before teardown so only pausing, stopping and destroying the sub view is
        // observed; the assert expects that to leave timers running for the root view.
        TimersWebView.timersPaused = false;
        controller.pause().stop().destroy();
        assertFalse(TimersWebView.timersPaused);
    }

    @Test
    public void barItemsCallThePageAndTwoTapsOnHomeReload() {
        MainActivity activity = start();
        ViewGroup cw = activity.findViewById(R.id.mm_bottom_cwb);
        // A bar tap calls the page's menu script instead of loading a new page, selects the item
        // and tints its top drawable with the pressed color.
        cw.getChildAt(1).performClick();
        assertEquals("javascript:App_Open_JSMenu('cy');", loaded(activity));
        assertTrue(cw.getChildAt(1).isSelected());
        IconicsDrawable icon = (IconicsDrawable) ((TextView) cw.getChildAt(1)).getCompoundDrawables()[1];
        assertEquals(activity.getResources().getColor(R.color.bottom_menu_btn_text_press_color), icon.getColor());
        cw.getChildAt(0).performClick();
        assertEquals("javascript:App_Open_JSMenu('home');", loaded(activity));
        assertFalse(cw.getChildAt(1).isSelected());
        // A second tap on the already selected home item reloads the start URL instead of calling
        // the script.
        cw.getChildAt(0).performClick();
        assertEquals("https://a.cloudapp.example/", loaded(activity));
    }

    @Test
    public void downloadLinkIsHandedToTheSystem() {
        MainActivity activity = start();
        // Only the URL matters here; empty user agent and content disposition and a length of 10
        // are enough to reach the ACTION_VIEW handoff.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("https://a.cloudapp.example/f.xls",
                "", "", "application/vnd.ms-excel", 10);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://a.cloudapp.example/f.xls"), intent.getData());
    }

    @Test
    public void backKeyGoesBackElseConfirmsExit() {
        MainActivity activity = start();
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(activity.webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出吗", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's listener is delivered through the main looper, so it must be idled before
        // finishing shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
