/*
 * Follows a scan from the page command to the page callback. The app starts CaptureActivity for
 * result, and the test feeds its camera a frame holding a generated QR code. The result is then
 * passed back to MainActivity, which is expected to call the named page function with the text.
 */
package com.rentetra.mxyunapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends AppTest {
    @Before
    public void grantCamera() {
        // Granted up front so CaptureActivity can open its camera without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void qrCodeSeenByTheCameraReachesThePageCallback() throws Exception {
        MainActivity activity = start();
        assertTrue(open(activity, "action://qrcodeReader?onScan"));
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();

        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A square as tall as the preview fits in the top-left of the frame.
        BitMatrix qr = new QRCodeWriter().encode("ORDER-42", BarcodeFormat.QR_CODE, size.height, size.height);
        // A preview frame is width*height bytes of luminance followed by half as much chroma, so
        // for example a 640x480 preview needs 460800 bytes; filling with 255 gives a white
        // background.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Only luminance is written: dark modules 0, light 255, with row y starting at
                // y*width.
                frame[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);

        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("javascript:onScan('ORDER-42');", loaded(activity));
    }

    @Test
    public void callbackThatIsNotAnIdentifierGetsNoScript() {
        MainActivity activity = start();
        // alert(1)// is not an identifier, so after the result the page is expected to stay on its
        // start URL with no script loaded.
        open(activity, "action://barcodeReader?alert(1)//");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234"));
        assertEquals("https://a.cloudapp.example/", loaded(activity));
    }
}
