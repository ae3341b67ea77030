/*
 * Checks that payment and share commands from the page reach the outside SDKs with the page's
 * fields intact. WeChat requests are caught by installing a package with the matching name and pay
 * metadata, so the SDK's intent is recorded and decoded back into PayReq or SendMessageToWX.Req.
 * QQ sharing is caught as an activity started for result and answered through receiveResult. The
 * Alipay order is read from PayTask.lastOrderInfo once the toast has been posted.
 */
package com.rentetra.mxyunapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rentetra.mxyunapp.bottompopmenu.BottomMenuFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayAndShareTest extends AppTest {
    //Robolectric 的包管理器中装一个“微信”，以便看到交给它的请求
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // The pay test expects the class named here to be the component that receives the pay
        // intent.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void weChatPayHandsThePageFieldsToWeChat() {
        installWeChat();
        MainActivity activity = start();
        // Fields after WePay are positional and split on ?: partner id, prepay id, nonce, time
        // stamp, package and sign, in the order the assert lists them.
        assertTrue(open(activity, "action://WePay?1900000109?wx2014102720093955?5K8264ILTKCH16CQ?1412000000?Sign=WXPay?C380BEC2"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.Pay", intent.getComponent().getClassName());
        PayReq req = new PayReq();
        req.fromBundle(intent.getExtras());
        assertEquals(asList("1900000109", "wx2014102720093955", "5K8264ILTKCH16CQ", "1412000000", "Sign=WXPay", "C380BEC2"),
                asList(req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));
    }

    @Test
    public void alipayHandsTheOrderToPayTaskAndShowsUnpaid() throws Exception {
        MainActivity activity = start();
        // Everything after APay? is the order string, passed on with its percent escapes
        // untouched, as the last assert shows.
        assertTrue(open(activity, "action://APay?app_id=2015&biz_content=%7B%7D&sign=a%2Bb"));
        // The payment runs off the main thread, so the toast only appears once waitFor has idled
        // the looper.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败：用户中途取消", ShadowToast.getTextOfLatestToast());
        assertEquals("app_id=2015&biz_content=%7B%7D&sign=a%2Bb", PayTask.lastOrderInfo);
    }

    @Test
    public void qqShareHandsNewsToQQAndReportsItsAnswer() {
        MainActivity activity = start();
        // Share fields: target (0 went to QQ, 1 to WeChat), kind, title, summary, link and image;
        // *#* in the link stands for ?, so p*#*id=7 arrives as p?id=7.
        assertTrue(open(activity, "action://Share?0?2?新品?春季上新?https://a.cloudapp.example/p*#*id=7?https://a.cloudapp.example/i.png"));
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10103, share.requestCode);
        assertEquals("com.tencent.mobileqq", share.intent.getPackage());
        assertEquals(asList("新品", "春季上新", "https://a.cloudapp.example/p?id=7"), asList(share.intent.getStringExtra("title"),
                share.intent.getStringExtra("summary"), share.intent.getStringExtra("targetUrl")));
        // Answering with RESULT_OK is expected to end in the success toast.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatShareHandsTheTextToWeChat() {
        installWeChat();
        MainActivity activity = start();
        // Kind 0 carries only text, so the request holds a WXTextObject.
        assertTrue(open(activity, "action://Share?1?0?今天的订单"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(intent.getExtras());
        assertEquals("今天的订单", ((WXTextObject) req.message.mediaObject).text);
    }

    @Test
    public void topBarShareMenuSharesThePageThatShows() {
        String page = "https://a.cloudapp.example/Order/Detail?id=1";
        // Starts a sub view directly from its extras rather than from a link in the root view.
        MainActivity sub = start(new Intent().putExtra("isSubView", true).putExtra("reqURL", page));
        // A touch-down on the top refresh item opens the share menu fragment; idling lets the
        // fragment transaction commit and its dialog show.
        sub.findViewById(R.id.menu_refreshTop).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        BottomMenuFragment menu = (BottomMenuFragment) sub.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        Dialog dialog = menu.getDialog();
        // The dialog's content frame holds one layout whose children are the menu rows.
        ViewGroup items = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            texts.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        assertEquals(asList("微信分享链接", " QQ分享链接", "取消"), texts);

        // The second row shares to QQ; the menu dialog is expected to close and the shared link to
        // be the sub view's page.
        items.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent share = shadowOf(sub).getNextStartedActivityForResult().intent;
        assertEquals(page, share.getStringExtra("targetUrl"));
    }
}
