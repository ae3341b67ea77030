package com.rentetra.mxyunapp;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rentetra.mxyunapp.UploadImgForH5.PickPhotoUtil;

//页面 <input type="file"> 选择图片
public class WebChromeClientSubClass extends WebChromeClient {
    private final PickPhotoUtil mPickPhotoUtil;

    public WebChromeClientSubClass(PickPhotoUtil pickPhotoUtil) {
        mPickPhotoUtil = pickPhotoUtil;
    }

    //Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        PickPhotoUtil.mFilePathCallback = filePathCallback;
        mPickPhotoUtil.showChoosePhotoDialog();
        return true;
    }

    //Android 4.x
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        PickPhotoUtil.mFilePathCallback4 = uploadMsg;
        mPickPhotoUtil.showChoosePhotoDialog();
    }
}
