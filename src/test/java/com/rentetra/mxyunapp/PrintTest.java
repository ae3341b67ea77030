/*
 * Runs the Bluetooth printing commands against a shadow adapter with one named printer. The app
 * asks for a device through DeviceListActivity, connects, shows a prompt naming the printer and
 * writes command bytes to the RFCOMM socket, which printed reads back. Tests cover a connected
 * printer, a document queued before any printer was chosen, and an empty document.
 */
package com.rentetra.mxyunapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.wx.test.DeviceListActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrintTest extends AppTest {
    private static final String PRINTER = "00:11:22:33:44:55";
    /**
     * Both tests that print it compare the whole written stream with DOCUMENT_BYTES.
     */
    private static final String DOCUMENT = "action://BTPrintTextAndBar?1?你好?2?1?28?6901234?0";
    //ESC @, ESC M 0, GS ! 0, ESC a 1, ESC 3 28, 文字（GB2312）, 条码, LF LF
    private static final byte[] DOCUMENT_BYTES = {0x1B, 0x40, 0x1B, 0x4D, 0, 0x1D, 0x21, 0, 0x1B, 0x61, 1, 0x1B, 0x33, 28,
            (byte) 0xC4, (byte) 0xE3, (byte) 0xBA, (byte) 0xC3, 0x0A, '6', '9', '0', '1', '2', '3', '4', 0x0A, 0x0A};
    private BluetoothAdapter adapter;

    @Before
    public void printerNearby() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The name matters because choosePrinter waits for a prompt that contains it.
        shadowOf(adapter.getRemoteDevice(PRINTER)).setName("票据打印机");
    }

    //在打印机列表中选中打印机，等待连接后的提示
    private AlertDialog choosePrinter(MainActivity activity) throws Exception {
        // The app first starts DeviceListActivity for result; answering with the address plays the
        // user's pick.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, PRINTER));
        // Connecting finishes off the main thread, so this polls until the newest dialog names the
        // printer; String.valueOf turns a missing message into text, so the check returns false
        // instead of throwing.
        waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("票据打印机"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] printed() throws Exception {
        // Reads byte by byte while available() is positive, so it returns only what has been
        // written so far, or an empty array.
        InputStream sink = shadowOf(adapter.getRemoteDevice(PRINTER).createRfcommSocketToServiceRecord(UUID.randomUUID()))
                .getOutputStreamSink();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (sink.available() > 0) {
            out.write(sink.read());
        }
        return out.toByteArray();
    }

    @Test
    public void documentIsPrintedAtOnceOnAConnectedPrinter() throws Exception {
        MainActivity activity = start();
        open(activity, "action://BTPrintSetup");
        AlertDialog prompt = choosePrinter(activity);
        assertTrue(shadowOf(prompt).getMessage().toString().contains("打印测试"));
        // Declining the test print must send nothing, which leaves the stream empty for the
        // document check.
        click(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, printed().length);

        open(activity, DOCUMENT);
        // On a connected printer the document goes out at once, with no prompt.
        assertArrayEquals(DOCUMENT_BYTES, printed());
    }

    @Test
    public void documentQueuedBeforeConnectingIsPrintedOnceConfirmed() throws Exception {
        MainActivity activity = start();
        open(activity, DOCUMENT);
        AlertDialog prompt = choosePrinter(activity);
        assertTrue(shadowOf(prompt).getMessage().toString().contains("立即打印单据"));
        // Confirming prints the document that was queued before the printer was chosen.
        click(prompt, AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(DOCUMENT_BYTES, printed());
    }

    @Test
    public void emptyDocumentPrintsNothing() throws Exception {
        MainActivity activity = start();
        open(activity, "action://BTPrintSetup");
        click(choosePrinter(activity), AlertDialog.BUTTON_NEGATIVE);
        // The text and barcode fields are empty, so the app refuses with a toast and writes
        // nothing.
        open(activity, "action://BTPrintTextAndBar?1??2?1?28??0");
        assertEquals("蓝牙打印数据为空，打印取消！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, printed().length);
    }
}
