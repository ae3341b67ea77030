package com.rentetra.mxyunapp.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.rentetra.mxyunapp.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

//微信支付与分享
public class WXEntry {
    public static final String WX_APPID = "YOUR_WX_APP_ID";
    private static final String APP_ICON_URL = "https://www.cloudapp.example/app/ic.png";
    private static final int THUMB_SIZE = 150;
    private static WXEntry instance;
    private final Context mContext;
    private final IWXAPI api;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private WXEntry(Context context) {
        mContext = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(mContext, WX_APPID, false);
        api.registerApp(WX_APPID);
    }

    public static synchronized WXEntry getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new WXEntry(context);
        }
        return instance;
    }

    //微信支付
    public boolean doPay(WXPayModel pay) {
        PayReq req = new PayReq();
        req.appId = WX_APPID;
        req.partnerId = pay.PartnerId;
        req.prepayId = pay.PrepayId;
        req.nonceStr = pay.NonceStr;
        req.timeStamp = pay.TimeStamp;
        req.packageValue = pay.PackageValue;
        req.sign = pay.Sign;
        return send(req);
    }

    public void shareWXTextMessage(String text) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        sendMessage(msg, "text");
    }

    public void shareWXImageMessage(String url, String title, String desc) {
        share(new WXImageObject(), "img", title, desc, url, url);
    }

    public void shareWXLinkMessage(String url, String title, String desc, String imgUrl) {
        share(new WXWebpageObject(url), "webpage", title, desc, imgUrl, null);
    }

    public void shareWXPdfFileMessage(String url, String title, String desc, String imgUrl) {
        share(new WXFileObject(), "file", title, desc, imgUrl, url);
    }

    public void ShareWXVideoMessage(String url, String title, String desc, String imgUrl) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        share(video, "video", title, desc, imgUrl, null);
    }

    public void ShareWXMusicMessage(String url, String title, String desc, String imgUrl) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = url;
        share(music, "music", title, desc, imgUrl, null);
    }

    public void ShareAPP() {
        shareWXLinkMessage(mContext.getString(R.string.app_url), mContext.getString(R.string.app_name) + " 应用分享",
                mContext.getString(R.string.app_desc), APP_ICON_URL);
    }

    //子线程下载图片或文件（dataUrl）与缩略图（imgUrl），再在主线程发给微信
    private void share(final WXMediaMessage.IMediaObject object, final String type, final String title,
                       final String desc, final String imgUrl, final String dataUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final WXMediaMessage msg = new WXMediaMessage(object);
                msg.title = title;
                msg.description = desc;
                byte[] data = null;
                if (dataUrl != null) {
                    data = fetch(dataUrl);
                    if (data == null) {
                        showToast("分享内容下载失败");
                        return;
                    }
                    if (object instanceof WXImageObject) {
                        ((WXImageObject) object).imageData = data;
                    } else {
                        ((WXFileObject) object).fileData = data;
                    }
                }
                byte[] thumb = imgUrl == null || imgUrl.isEmpty() ? null
                        : imgUrl.equals(dataUrl) ? data : fetch(imgUrl);
                msg.thumbData = toThumb(thumb);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendMessage(msg, type);
                    }
                });
            }
        }).start();
    }

    private void sendMessage(WXMediaMessage msg, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        send(req);
    }

    private boolean send(BaseReq req) {
        boolean sent = api.sendReq(req);
        if (!sent) {
            showToast("未安装微信或微信版本过低");
        }
        return sent;
    }

    private void showToast(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static byte[] fetch(String url) {
        try (InputStream is = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] toThumb(byte[] image) {
        Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            return null;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
