/*
 * Tests the in-app update against a local HTTP server. Before each test the server starts on a
 * free port and its update.txt address is stored under the default preference "update_url". The
 * server answers any path ending in .apk with the fixed APK bytes and every other path with the
 * current text of info. Because info is read on each request, a test sets it before starting a
 * check and can change the answer between checks. One test drives the full flow from activity
 * start to the installer intent; the other calls checkIsExistUpdateInfo directly.
 */
package com.rentetra.mxyunapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {
    /**
     * Fake package body; the download must leave exactly these bytes in update.apk, which the
     * first test checks byte for byte.
     */
    private static final byte[] APK = "PK-new-version".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String info;

    @Before
    public void startUpdateServer() throws Exception {
        // Port 0 makes the system pick a free port, read back with getAddress().getPort(); a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path suffix picks the body, e.g. /app.apk gets APK and /update.txt gets
            // info.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".apk")
                    ? APK : info.getBytes(StandardCharsets.UTF_8);
            // Sending the body length first makes this a fixed-length response, so the client sees
            // the end of the body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // commit() writes synchronously, so the URL is stored before the test starts the activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("update_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/update.txt").commit();
    }

    @After
    public void stopUpdateServer() {
        server.stop(0);
    }

    @Test
    public void firstStartFindsNewVersionDownloadsAndOpensInstaller() throws Exception {
        // versionCode 2 is newer than versionCode 1, which the second test shows counts as no
        // update; updateDesc is the text the dialog must show.
        info = "versionCode=2\nversionName=1.1\napkUrl=app.apk\nupdateDesc=修正打印\n";
        // Overlay, storage and package-install permissions are all granted up front, so the flow
        // runs without permission prompts.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity activity = start();
        activity.onWindowFocusChanged(true);
        // The check and download run off the test thread, so waitFor polls until the latest dialog
        // shows the updateDesc text.
        waitFor(() -> "修正打印".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // peekNextStartedActivity only looks and leaves the intent in place;
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.rentetra.mxyunapp.fileprovider", install.getData().getAuthority());
        assertArrayEquals(APK, Files.readAllBytes(new File(activity.getFilesDir(), "update.apk").toPath()));

        //下载进度消息在主线程上处理，不得让界面停顿
        long begin = System.nanoTime();
        ReflectionHelpers.<Handler>getField(activity, "handlerUpd").handleMessage(Message.obtain(null, 1));
        // 300_000_000 ns is 0.3 s.
        assertTrue(System.nanoTime() - begin < 300_000_000L);
        // The download has already finished, so after this message the progress bar must read 100.
        assertEquals(100, ReflectionHelpers.<UpdateMangerNew>getField(activity, "mUpdateManger").mProgress.getProgress());
    }

    @Test
    public void checkAnswersFalseForSameVersionAndWithoutServer() {
        UpdateMangerNew manager = new UpdateMangerNew(RuntimeEnvironment.getApplication(), new Handler());
        info = "versionCode=1\nversionName=1.0\napkUrl=app.apk\n";
        // versionCode 1 gives false, so equal versions mean no update.
        assertFalse(manager.checkIsExistUpdateInfo());
        info = "versionCode=2\nversionName=1.1\napkUrl=app.apk\n";
        assertTrue(manager.checkIsExistUpdateInfo());
        server.stop(0);
        // With the server stopped the request fails, and the check must then answer false rather
        // than throw.
        assertFalse(manager.checkIsExistUpdateInfo());
    }
}
