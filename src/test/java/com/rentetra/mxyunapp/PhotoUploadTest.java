/*
 * Plays the page's file input through the WebView chrome client: choose opens the app's picker
 * dialog, picks an item or cancels, and returns the camera or gallery intent the app started for
 * result. The test then answers that intent and reads what the app handed to the page's
 * ValueCallback from answers. A small content provider under the media authority gives gallery
 * URIs a file path.
 */
package com.rentetra.mxyunapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.rentetra.mxyunapp.UploadImgForH5.PickPhotoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PhotoUploadTest extends AppTest {
    //媒体库：每行的图片文件在 /sdcard/DCIM/<id>.jpg
    public static class MediaStoreRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Every value the page callback receives, null included, so a test can check both what arrived
     * and how many times.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    //页面的 <input type="file">：弹出选择框，选第 item 项（-1 为取消）
    private ShadowActivity.IntentForResult choose(MainActivity activity, int item) {
        ValueCallback<Uri[]> callback = answers::add;
        // The chooser params are null; the picker is expected to work without them.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (item < 0) {
            // Cancelling, then idling so the cancel listener runs, is expected to answer the page
            // with null.
            dialog.cancel();
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        }
        shadowOf(dialog).clickOnItem(item);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void takenPhotoReachesThePage() {
        MainActivity activity = start();
        ShadowActivity.IntentForResult camera = choose(activity, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns no data, so the app is expected to answer with the file at
        // PickPhotoUtil.photoPath.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{Uri.fromFile(new File(PickPhotoUtil.photoPath))}, answers.get(0));
    }

    @Test
    public void imagePickedFromTheGalleryReachesThePageAsItsFile() {
        // Registered under the media authority so the app's lookup of the picked content URI lands
        // in MediaStoreRows.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        MainActivity activity = start();
        ShadowActivity.IntentForResult pick = choose(activity, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        assertArrayEquals(new Uri[]{Uri.fromFile(new File("/sdcard/DCIM/5.jpg"))}, answers.get(0));
    }

    @Test
    public void dismissedChoiceHandsNullToThePage() {
        MainActivity activity = start();
        choose(activity, -1);
        assertEquals(1, answers.size());
        assertEquals(null, answers.get(0));
    }
}
