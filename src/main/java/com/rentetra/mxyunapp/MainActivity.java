package com.rentetra.mxyunapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mikepenz.iconics.IconicsDrawable;
import com.rentetra.menubar.view.MenuM;
import com.rentetra.mxyunapp.UploadImgForH5.GetPathFromUri4kitkat;
import com.rentetra.mxyunapp.UploadImgForH5.PickPhotoUtil;
import com.rentetra.mxyunapp.alipay.Alipay;
import com.rentetra.mxyunapp.bottompopmenu.BMenuItem;
import com.rentetra.mxyunapp.bottompopmenu.BottomMenuFragment;
import com.rentetra.mxyunapp.bottompopmenu.MenuItemOnClickListener;
import com.rentetra.mxyunapp.wxapi.WXEntry;
import com.rentetra.mxyunapp.wxapi.WXPayModel;
import com.tencent.tauth.Tencent;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.wx.test.BluetoothService;
import org.wx.test.DeviceListActivity;

/**
 * One instance per screen. isSubView, isHomeView and strInURL come from the extras in onCreate
 * before iniMenuBarView runs, because the bars shown depend on them. Tab clicks in any role run
 * JavaScript in the WebView of the application's rootActivity, so the root page carries out menu
 * actions even when another role is in front.
 */
public class MainActivity extends AppCompatActivity{
    private static final String TAG = "示例应用";
    private static final boolean D = true;
    /**
     * Start page of the root role. It is also the fallback of the debug URL dialog and the page
     * reloaded by a double tap on a home tab in glHomeAction.
     */
    public static final String strUrl = "https://a.cloudapp.example/";
    /**
     * Opened in the home role by the login tab of the login bar.
     */
    private static final String strLoginUrl = "https://www.cloudapp.example/Login/Index";
    private static final String expUrl = "https://www.cloudapp.example/tiyan/index";
    /**
     * Used by openHome only when no home activity exists yet and the URL passed in is empty.
     */
    private static final String openHomeURL = "https://www.cloudapp.example/tiyan/index";
    private static final String homeUrl = "https://www.cloudapp.example/";
    private static final String aboutUrl = "https://www.cloudapp.example/About";
    private static final String newsUrl = "https://www.cloudapp.example/news/";
    private static final String feedbackUrl = "https://www.cloudapp.example/About/feedback";
    /**
     * Opened in the home role by the award item of the share dialog, which is present only when
     * app shares are shown.
     */
    private static final String shareAwardURL = "https://www.cloudapp.example/cxhd/fxhd";
    private static final String helpUrl = "https://www.cloudapp.example/help/index?url=index.html";

    //弹出式菜单
    private Drawable[] iconDrawableLogin, iconDrawablePressLogin;
    private Drawable[] iconDrawableDH, iconDrawablePressDH;
    private Drawable[] iconDrawableGL, iconDrawablePressGL;
    private Drawable[] iconDrawableJCB, iconDrawablePressJCB;
    private Drawable[] iconDrawableBZB, iconDrawablePressBZB;
    private Drawable[] iconDrawableCWB, iconDrawablePressCWB;
    /**
     * Five tab bars that share the bottomMenuDH_GL container. iniMenuBarView and
     * setManageBottomBarVis keep one of them attached and detach the rest with removeViewInLayout,
     * so a null parent tells later code that a bar must be added back.
     */
    private MenuM  bottomMenuDH;
    private MenuM bottomMenuGL;
    private MenuM bottomMenuJCB;
    private MenuM bottomMenuBZB;
    private MenuM bottomMenuCWB;
    //顶部按钮
    private ImageView imaViewShareTop;
    private ImageView imaViewBack;
    private LinearLayout topMenu;
    private LinearLayout bottomMenuLogin;
    private LinearLayout bottomMenuDH_GL;
    /**
     * Public so that other roles, through the application's rootActivity, can load URLs or
     * JavaScript into it. Exit sets it to null, so no load may follow Exit.
     */
    public WebView webView;
    /**
     * Captured in onPageFinished and used as the description when the share dialog shares the
     * current page link.
     */
    public String webViewTitle;
    /**
     * JavaScript function name taken from a scan action. onActivityResult calls it with the
     * scanned text and reuses it when continuous scanning relaunches the camera.
     */
    private String _callFunc = "";
    /**
     * Created once, in onCreate or lazily in showProgressBar, then reused. The timer from
     * startTimer dismisses it if no page finishes within about eight seconds.
     */
    private ProgressDialog progressBar;
    /**
     * True until the first intercepted navigation. That navigation skips showProgressBar because
     * onCreate has already put the dialog on screen, and the flag is then cleared.
     */
    private boolean isCreate = true;
    /**
     * Bar currently shown. setCurToolBarType chooses the status bar colour from it, and
     * selectBarButton uses it to pick which bar and which tag array to update.
     */
    enum ToolBarType {
        HomeAndLogin,
        YDH,
        DHGL,
        JCB,
        BZB,
        CWB,
        QYB
    }
    private ToolBarType curToolBarType = ToolBarType.HomeAndLogin;
    /**
     * Stores the bar type and recolours the status bar: HomeAndLogin gets contentLoginHome, YDH
     * gets contentDH, and DHGL, JCB, BZB, CWB and QYB all get contentGL. Callers set it right
     * after swapping bars so the colour always follows the visible bar.
     */
    private void setCurToolBarType(ToolBarType curToolBarType) {
        this.curToolBarType = curToolBarType;
        if(curToolBarType == ToolBarType.HomeAndLogin)
        {
            StatusBarUtils.setWindowStatusBarColor(this,R.color.contentLoginHome);
        }
        else if(curToolBarType == ToolBarType.DHGL)
        {
            StatusBarUtils.setWindowStatusBarColor(this,R.color.contentGL);
        }
        else if(curToolBarType == ToolBarType.YDH)
        {
            StatusBarUtils.setWindowStatusBarColor(this,R.color.contentDH);
        }
        else if(curToolBarType == ToolBarType.JCB || curToolBarType == ToolBarType.BZB ||
                curToolBarType == ToolBarType.CWB || curToolBarType == ToolBarType.QYB)
        {
            StatusBarUtils.setWindowStatusBarColor(this,R.color.contentGL);
        }
    }


    /**
     * First child of the decor view, assigned in onCreate. Its global layout callbacks and visible
     * display frame drive the keyboard detection in possiblyResizeChildOfContent.
     */
    private LinearLayout bottomMenuParentView = null;

    /**
     * Labels are matched by index with the icon arrays built in iniMenuBarView and with the click
     * switch cases, so any reorder must change all three together.
     */
    private String[] iconText_Login = {"体验", "登录", "分享"};
    private String[] iconText_GL = {"首页", "订单", "客户", "商品","更多"};
    private String[] iconText_DH = {"首页", "商品", "订单","对账", "我的"};
    private String[] iconText_JCB = {"首页", "进货", "销售", "库存", "更多"};
    private String[] iconText_BZB = {"首页", "采购", "销售", "库存", "更多"};
    private String[] iconText_CWB = {"首页", "常用", "业务", "报表", "更多"};

    private int[] iconTag_DH = {5,6,7,8,9};
    private int[] iconTag_GL = {20,21,22,23,24};
    private int[] iconTag_JCB = {20,30,31,32,24};
    private int[] iconTag_BZB = {20,33,34,35,24};
    private int[] iconTag_CWB = {20,36,37,38,24};

    enum AppVerType{
        JC,
        BZ,
        CW,
        QY
    }
    /**
     * Defaults to CW, so a root view started without a URL shows the CWB bar until its page
     * reports the version.
     */
    private AppVerType curAppVer = AppVerType.CW;
    private boolean curIsDH = false;

    //----------------------------------------------------------------
    //Bluetooth

    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    /**
     * Filled from MESSAGE_DEVICE_NAME in mHandler and shown in the print prompt of isPrintOut.
     */
    private String mConnectedDeviceName = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Created by init only while Bluetooth is on. While it is null, btPrintSetup skips the device
     * list and btPrintTest and btPrintTextAndBar print nothing.
     */
    private BluetoothService mService = null;
    /**
     * Print queue. Format, text and barcode entries are appended in order and replayed by
     * printAllData, which always empties it afterwards. The negative button of the print prompt
     * also empties it.
     */
    ArrayList<BTData> btArray = new ArrayList<>();
    //----------------------------------------------------------------


    public boolean isHomeView = false;
    public boolean isSubView = false;
    /**
     * Set at the end of onCreate. Keyboard checks are skipped before it, and print setup and
     * e-bill payment setup links open in a new window only once it is set.
     */
    private boolean isLoad = false;
    /**
     * Used for the camera permission request. onActivityResult also routes a result with this code
     * to takePhotoResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x110;
    //camera
    private boolean isScanStop = true;

    // Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * URL from the reqURL extra. It is empty in a root view started normally, which makes
     * iniMenuBarView choose the bar from curAppVer.
     */
    private String strInURL = "";
    /**
     * 检查更新
     */
    private UpdateMangerNew mUpdateManger = null;
    private boolean isAllowUpdate = true;
    /**
     * Created on the main thread, so messages from the check threads are handled where the UI may
     * be touched. what 1 copies the download progress into the bar, and what 3 shows the update
     * prompt. Any exception is printed and swallowed.
     */
    private Handler handlerUpd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // 正在下载
                    case 1:
                        // 设置进度条位置
                        mUpdateManger.mProgress.setProgress(mUpdateManger.progress);
                        break;

                    case 3:
                        // 有新版本，提示更新
                        mUpdateManger.showNoticeDialog();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    };

    // ListCheckUpdateTask
    private Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作
            try {
                mUpdateManger = new UpdateMangerNew(MainActivity.this,handlerUpd);
                if(isAllowUpdate) {
                    // 检查软件更新
                    if(mUpdateManger.checkIsExistUpdateInfo()) {
                        //消息通知,更新界面
                        //msg是从子线程传递到主线程
                        Message msg = new Message();
                        msg.what = 3;
                        handlerUpd.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Manual check started from the options menu. Unlike networkTask it ignores isAllowUpdate and
     * tells the user when no newer version is found.
     */
    private Runnable networkTaskUpt = new Runnable() {
        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作
            try {
                mUpdateManger = new UpdateMangerNew(MainActivity.this,handlerUpd);
                    // 检查软件更新
                if(mUpdateManger.checkIsExistUpdateInfo()) {
                    //消息通知,更新界面
                    //msg是从子线程传递到主线程
                    Message msg = new Message();
                    msg.what = 3;
                    handlerUpd.sendMessage(msg);
                }
                else{
                    // Toast needs a Looper on the calling thread, so this worker prepares one and
                    // runs it until the delayed quit below ends it.
                    Looper.prepare();
                    Toast toast = Toast.makeText(getApplicationContext(), "未检测到新版本", 3000);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    ImageView logo = new ImageView(getApplicationContext());
                    logo.setImageResource(R.drawable.ic_launcher);
                    // The toast's default view is cast to LinearLayout so the app icon can be
                    // inserted before the text in a horizontal row.
                    LinearLayout toastView = (LinearLayout) toast.getView();
                    toastView.setOrientation(LinearLayout.HORIZONTAL);
                    toastView.addView(logo, 0);
                    toast.show();
                    //提示消失后结束本线程的消息循环
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Looper.myLooper().quitSafely();
                        }
                    }, 3500);
                    Looper.loop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private static final boolean isDebugMode = false; //Debug Mode
    private String strDebugUrl = "";

    /**
     * Replaced by each startTimer call. myHandler and dismissProgressBar cancel whichever timer
     * this field holds at that moment.
     */
    private Timer mTimer;
    /* Quit Dialog Message */
    DialogInterface.OnClickListener listener  = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                // "Yes" button clicked
                case AlertDialog.BUTTON_POSITIVE:
                    //Exit
                    RenteTraApp app = (RenteTraApp)getApplication();
                    app.exitApp();
                    break;
                // "No" button clicked
                case AlertDialog.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    /**
     * Runs on the main thread when the timer task posts. It hides a dialog that is still showing
     * and cancels the timer, so each timer fires at most once.
     */
    private Handler myHandler = new  Handler() {
        // 超时后关闭进度框
        @Override
        public void handleMessage(Message msg) {
            if(progressBar != null && progressBar.isShowing()){
                progressBar.dismiss();
            }
            mTimer.cancel();
        }
    };

    /**
     * Schedules a repeating task, first after 8 s, that only posts to myHandler. Because myHandler
     * cancels the timer, the spinner stays up for about eight seconds at most. For example,
     * showProgressBar at t=0 with no onPageFinished ends with dismissal at about t=8 s.
     */
    private void startTimer(){
        mTimer= new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message m = new Message();
                m.what = 1;
                myHandler.sendMessage(m);
            }
        },8*1000,8*1000);//8秒后开始，每8秒执行一次
    }


    /* Quit Dialog Message */
    DialogInterface.OnClickListener listenerQuit  = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                // "Yes" button clicked
                case AlertDialog.BUTTON_POSITIVE:
                    //Exit
                    RenteTraApp app = (RenteTraApp)getApplication();
                    app.exitApp();
                    break;
                // "No" button clicked
                case AlertDialog.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    // BluetoothService 的消息处理
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    if (msg.arg1 == BluetoothService.STATE_CONNECTED) {
                        isPrintOut();
                    }
                    break;
                case MESSAGE_DEVICE_NAME:
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    break;
                default:
                    break;
            }
        }
    };

    /* Print Dialog Message */
    DialogInterface.OnClickListener listenerIsPrint  = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                case AlertDialog.BUTTON_POSITIVE:
                    if (btArray.isEmpty()) {
                        btPrintTest();
                    } else {
                        printAllData();
                    }
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    btArray.clear();
                    break;
            }
        }
    };

    //hide the progressbar
    private void dismissProgressBar(){
        if(progressBar != null && progressBar.isShowing()) {
            mTimer.cancel();
            progressBar.dismiss();
        }

    }

    //show the progressbar
    private void showProgressBar(){
        if(progressBar == null) {
            progressBar = ProgressDialog.show(this, "", "请稍候...");
            Window dialogWindow = progressBar.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Transparent
            lp.alpha = 0.4f;
            dialogWindow.setAttributes(lp);
        }
        if(!progressBar.isShowing()) {
            startTimer();
            progressBar.show();
        }
    }

    /* 递归删除 文件/文件夹 */
    public  int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir!= null && dir.isDirectory()) {
            try {
                // An exception at any level, such as listFiles returning null, is caught here and
                // ends that level with the count gathered so far.
                for (File child:dir.listFiles()) {
                    //first delete subdirectories recursively
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    //then delete the files and subdirectories in this dir
                    //only empty directories can be deleted, so subdirs have been done first
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /*启动条形码扫描*/
    void setupCamera(Boolean useQrCode, String callFunc) {
        try {
            if (initPermissionForCamera()) {
                this._callFunc = callFunc;
                Intent activity = new Intent(MainActivity.this, CaptureActivity.class);
                startActivityForResult(activity, 0);
            }
        }
        catch(Exception e) {
            System.out.println(e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_update:  //Check Update
                try {
                    new Thread(networkTaskUpt).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_exp:  //Experience
                openHome(expUrl);
                break;
            case R.id.menu_about: //about
                openHome(aboutUrl);
                break;
            case R.id.menu_news: //System messages
                openHome(newsUrl);
                break;
            case R.id.menu_help: //help
                openHome(helpUrl);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //退出
    void quit() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("提示");
        String str = "您确定要关闭应用吗";
        alertDialog.setMessage(str);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", listenerQuit);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", listenerQuit);
        alertDialog.show();
    }

    /**
     * Clears the WebView's history, cache, form data and find matches, blanks it and pauses its
     * timers, then drops the reference. After that it deletes the cache directory contents and
     * calls the application's onTerminate. Any exception is swallowed so the exit still proceeds,
     * and webView is null afterwards.
     */
    public void Exit(){
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearMatches();
                webView.loadUrl("about:blank");
                webView.freeMemory();
                // pauseTimers applies to every WebView in the process, not only this one.
                webView.pauseTimers();
                webView = null;
            }
            clearCacheFolder(getCacheDir(), System.currentTimeMillis());
            ((RenteTraApp) this.getApplication()).onTerminate();
        }
        catch (Exception e) {
        }
    }

    /* 下载链接交给系统处理 */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Log.i("tag", "url="+url);
            Log.i("tag", "userAgent="+userAgent);
            Log.i("tag", "contentDisposition="+contentDisposition);
            Log.i("tag", "mimetype="+mimetype);
            Log.i("tag", "contentLength="+contentLength);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    /**
     * Opens url in a new MainActivity in the sub-view role, with the top back bar and no bottom
     * bar. newtab links and the print and e-bill setup pages end up here.
     */
    public void newSubView(String url) {
        Bundle extras = new Bundle();
        extras.putBoolean("isSubView", true);
        extras.putBoolean("isHomeView", false);
        extras.putString("reqURL", url);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }
    /**
     * Loads url into this instance's WebView; it must not be called after Exit has set webView to
     * null.
     */
    public void MainViewLoadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isSubView = extras.getBoolean("isSubView");
            strInURL = extras.getString("reqURL");
            isHomeView = extras.getBoolean("isHomeView");
        }
        try {
            ((RenteTraApp) this.getApplication()).addActivity(this);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        try {
            setContentView(R.layout.main_activity);
            //Context
            mainContext = this;
            // mainContext and mTencent are needed by the payment and share actions that
            // shouldOverrideUrlLoading dispatches later.
            mTencent = Tencent.createInstance(TencentAPPID, getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = findViewById(R.id.webView);
        iniMenuBarView();
        //
        bottomMenuParentView = (LinearLayout) ((ViewGroup)getWindow().getDecorView()).getChildAt(0);

        bottomMenuParentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });


        //wait
        startTimer();
        progressBar = ProgressDialog.show(this, "", "请稍候...");
        Window dialogWindow = progressBar.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Transparent
        lp.alpha = 0.4f;
        dialogWindow.setAttributes(lp);
        //
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // Appends a marker to the default user agent so the server pages can tell they run inside
        // the app.
        String newUserAgent = userAgent + "; MXY3 AndroidApp;app/XXX";
        webSettings.setUserAgentString(newUserAgent);
        webView.getSettings().setJavaScriptEnabled(true);
        // No cache, so every navigation fetches fresh pages from the server.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);

        final AlertDialog alertDialog = new AlertDialog.Builder(this). create();
        // File choosers opened by pages go through PickPhotoUtil, and their results come back in
        // onActivityResult via pickPhotoResult, takePhotoResult or cancelFilePathCallback.
        webView.setWebChromeClient(new WebChromeClientSubClass(new PickPhotoUtil(this)));
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String oUrl = url;
                String overrideUrl;

                webView.freeMemory();
                Log.i(TAG, "正在打开页面...");

                // Alipay links skip URL decoding, so the order string passes through still
                // percent-encoded. Every other URL is decoded as UTF-8 first; if decoding fails,
                // oUrl keeps the raw URL.
                if (url.startsWith(AliPayUrl)) {
                    oUrl = url;
                }
                else{
                    try {
                        String encodedForm = "utf-8";
                        oUrl = URLDecoder.decode(url, encodedForm);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // URLs shorter than seven characters are consumed and nothing is loaded.
                if(oUrl.length() < 7){
                    return true;
                }
                // 动作参数按 "?" 分段: action?p1?p2?p3?p4?p5?p6?p7
                String pType = "1";
                String pmUrl;
                String shTitle;
                String shDesc;
                String shUrl;
                String shApp;
                String shType;

                if (oUrl.contains("?")) {
                    String spName = "?";
                    // split takes a regex, so the ? is escaped. split also drops trailing empty
                    // fields, so a?b? yields only two parts.
                    String[] arr = oUrl.split("\\" + spName);
                    overrideUrl = arr[0];
                    // Share defaults leave title, description and URL empty and set the kind to 0,
                    // text.
                    if (overrideUrl.equalsIgnoreCase(ShareUrl)) {
                        shTitle = "";
                        shDesc = "";
                        shUrl = "";
                        pType = "0";
                        pmUrl = "0";
                    }
                    else{
                        shUrl = "28";
                        shDesc = "0";
                        shTitle = "1";
                        pmUrl = "";
                    }
                    if (arr.length > 1 ) {
                        pType = arr[1];
                    }
                    if (arr.length > 2) {
                        pmUrl = arr[2];
                    }
                    if (arr.length > 3) {
                        shTitle = arr[3];
                    }
                    if(arr.length > 4) {
                        shDesc = arr[4];
                    }
                    if(arr.length > 5) {
                        shUrl= arr[5];
                    }
                    shApp = arr.length > 6 ? arr[6] : "";
                    if(arr.length > 7) {
                        shType = arr[7];
                    }
                    else {
                        shType = "0";
                    }
                } else {
                    overrideUrl = oUrl;
                    shApp = "";
                    shUrl = "28";
                    shType = "0";
                    shDesc = "0";
                    shTitle = "1";
                    pmUrl = "";
                }


                // Hide and show act through setBottomBarVisibility, so they affect the login bar
                // in the home role and the management bar in the root role.
                if (overrideUrl.equalsIgnoreCase(ToolBarHideUrl)) {
                    setBottomBarVisibility(false);
                    return true;
                }
                else if(overrideUrl.equalsIgnoreCase(ToolBarShowUrl)){
                    setBottomBarVisibility(true);
                    return true;
                }
                else if(overrideUrl.equalsIgnoreCase(ToolBarButtonSelURL)){
                    selectBarButton(pType);
                    return true;
                }
                else if (overrideUrl.equalsIgnoreCase(AppVerSendURL)) {
                    int appVer = Integer.parseInt(pType);
                    int ithasDH = pmUrl.isEmpty() ? 0 : Integer.parseInt(pmUrl);
                    if(appVer == 0)
                        curAppVer = AppVerType.JC;
                    else if(appVer == 1)
                        curAppVer = AppVerType.BZ;
                    else if(appVer == 2)
                        curAppVer = AppVerType.CW;
                    else if(appVer == 3)
                        curAppVer = AppVerType.QY;
                    else
                        curAppVer = AppVerType.JC;
                    if(ithasDH == 1)
                        curIsDH = true;
                    else
                        curIsDH = false;
                    setManageBottomBarVis("");
                    return true;
                }
                else if (overrideUrl.equalsIgnoreCase(barcodeReaderUrl)) {
                    //open App Camera
                    isScanStop = true;
                    setupCamera(false,pType);
                    return true;
                }
                else if (overrideUrl.equalsIgnoreCase(qrcodeReaderUrl)) {
                    //open App Camera
                    isScanStop = true;
                    setupCamera(true,pType);
                    return true;
                }
                else if (overrideUrl.equalsIgnoreCase(barcodeReaderUrl1)) {
                    //open App Camera
                    isScanStop = false;
                    setupCamera(false,pType);
                    return true;
                }
                else if (overrideUrl.equalsIgnoreCase(qrcodeReaderUrl1)) {
                    //open App Camera
                    isScanStop = false;
                    setupCamera(true,pType);
                    return true;
                }
                else if (overrideUrl.equalsIgnoreCase(btPrintTextAndBarUrl)){
                    //Bluetooth receipt printing
                    Boolean autoPrint = (!(pType.isEmpty() | pType.equals("0")));
                    Boolean isHasBar = (!(shType.isEmpty() | shType.equals("0")));
                    int btFtS = Integer.parseInt(shTitle);
                    int btAln = Integer.parseInt(shDesc);
                    int btLineS = Integer.parseInt(shUrl);
                    btPrintTextAndBar(pmUrl,shApp,autoPrint,isHasBar,btFtS,btLineS,btAln);
                    return true;
                }
                else if (overrideUrl.equalsIgnoreCase(btPrintSetupUrl)) {
                    //Bluetooth receipt printing
                    btPrintSetup();
                    return true;
                }
                else if (overrideUrl.equalsIgnoreCase(btPrintTestUrl)) {
                    //Bluetooth receipt printing
                    btPrintTest();
                    return true;
                }
                else if (overrideUrl.equalsIgnoreCase(WechatPayUrl)) {
                    WXPayModel pay = new WXPayModel();
                    pay.PartnerId = pType;
                    pay.PrepayId = pmUrl;
                    pay.NonceStr = shTitle;
                    pay.TimeStamp = shDesc;
                    pay.PackageValue = shUrl;
                    pay.Sign = shApp;
                    WXEntry wxRef = WXEntry.getInstance(mainContext);
                    dismissProgressBar();
                    wxRef.doPay(pay);
                    return true;
                } else if (overrideUrl.equalsIgnoreCase(AliPayUrl)) {
                    dismissProgressBar();
                    Alipay.getInstance(mainContext).payV2(pType);
                    return true;
                }
                //Share to Weixin
                else if (overrideUrl.equalsIgnoreCase(ShareUrl)) {
                    dismissProgressBar();
                    int shAtyp = Integer.parseInt(pType);
                    int shMenuID = 0;
                    try {
                        shMenuID = Integer.parseInt(pmUrl);
                    }
                    catch (Exception e) {
                    }

                    if(!shUrl.isEmpty()){
                        shUrl = shUrl.replace("*#*","?");
                    }

                    if(shAtyp == 0) {           //Share to QQ
                        // For QQ, kinds 2 and 3 both send a news share. Kinds 2 to 5 use shApp as
                        // the image URL, kind 1 uses shUrl for both target and image, and kind 6
                        // shares the app link from resources.
                        if(shMenuID == 0) {
                            shareTextMessage(shTitle);
                        }
                        else if(shMenuID == 1){
                            shareImageMessage(shUrl, shTitle, shDesc);
                        }
                        else if(shMenuID == 2) {
                            shareNewsMessage(shUrl,shTitle,shDesc,shApp);
                        }
                        else if(shMenuID == 3) {
                            shareNewsMessage(shUrl,shTitle,shDesc,shApp);
                        }
                        else if(shMenuID == 4) {
                            ShareVideoMessage(shUrl,shTitle,shDesc,shApp);
                        }
                        else if(shMenuID == 5) {
                            ShareAudioMessage(shUrl,shTitle,shDesc,shApp);
                        }
                        else if(shMenuID == 6) {
                            ShareApp();
                        }
                    }
                    else if(shAtyp == 1){
                        // WeChat kinds map one to one onto WXEntry methods; kind 3 sends shUrl as
                        // a PDF file share.
                        WXEntry wxRef = WXEntry.getInstance(mainContext);
                        if(shMenuID == 0) {
                            wxRef.shareWXTextMessage(shTitle);
                        }
                        else if(shMenuID == 1){
                            wxRef.shareWXImageMessage(shUrl, shTitle, shDesc);
                        }
                        else if(shMenuID == 2) {
                            wxRef.shareWXLinkMessage(shUrl,shTitle,shDesc,shApp);
                        }
                        else if(shMenuID == 3) {
                            wxRef.shareWXPdfFileMessage(shUrl,shTitle,shDesc,shApp);
                        }
                        else if(shMenuID == 4) {
                            wxRef.ShareWXVideoMessage(shUrl,shTitle,shDesc,shApp);
                        }
                        else if(shMenuID == 5) {
                            wxRef.ShareWXMusicMessage(shUrl,shTitle,shDesc,shApp);
                        }
                        else if(shMenuID == 6) {

                            wxRef.ShareAPP();
                        }
                    }
                    return true;
                }
                else if (!oUrl.startsWith("action:")) {
                    // Normal routing applies unless the link is a newtab link or, once isLoad is
                    // set, a print setup or e-bill payment setup page. Those cases take the else
                    // branch and open in another activity.
                    if (!url.startsWith("newtab:") &&
                            (!(url.contains("/Print/PrintSet/Index?") || url.contains("/BaseSet/EBill_PaySet/Index?")) || !isLoad)) {
                            if (!isCreate) {
                                showProgressBar();
                            } else isCreate = false;
                            // Only the root and home roles reroute links. A sub view loads every
                            // ordinary link in place.
                            if (isHomeView || !isSubView) {
                                if (!isHomeView && ((!oUrl.toLowerCase().contains("a.cloudapp.example") &&
                                        !oUrl.toLowerCase().contains("eu.cloudapp.example") &&
                                        !oUrl.toLowerCase().contains("dh.cloudapp.example")) ||
                                        oUrl.toLowerCase().contains("/logon") || oUrl.toLowerCase().contains("/login"))
                                        && oUrl.toLowerCase().contains("cloudapp.example") && !oUrl.toLowerCase().contains("login_ty?tenantid") &&
                                        !oUrl.toLowerCase().contains("goto_ty?tenantid")&&
                                        !oUrl.toLowerCase().contains("gototy?plaid=") &&!oUrl.toLowerCase().contains("autologin")) {
                                    openHome(oUrl);
                                    return true;
                                }
                                if (isSubView && (((oUrl.toLowerCase().contains("a.cloudapp.example") ||
                                        oUrl.toLowerCase().contains("eu.cloudapp.example") ) ||
                                        oUrl.toLowerCase().contains("dh.cloudapp.example")) ||
                                        oUrl.toLowerCase().contains("login_ty?tenantid") ||
                                        oUrl.toLowerCase().contains("goto_ty?tenantid") ||
                                        oUrl.toLowerCase().contains("gototy?plaid=") ||
                                        oUrl.toLowerCase().contains("autologin"))&&
                                        (!oUrl.toLowerCase().contains("/logon") && !oUrl.toLowerCase().contains("/login"))) {
                                    openManage(oUrl);
                                    return true;
                                }
                                // Anything else loads in place. In the root role the bottom bar is
                                // also matched to the new URL; trial and autologin links leave it
                                // alone.
                                if(!oUrl.toLowerCase().contains("login_ty?tenantid") && !oUrl.toLowerCase().contains("goto_ty?tenantid") &&
                                        !oUrl.toLowerCase().contains("gototy?plaid=") && !oUrl.toLowerCase().contains("autologin")
                                    ){
                                    setManageBottomBarVis(oUrl);
                                }
                                return false;
                            } else return false;

                    } else {
                        // newtab: is seven characters long, so substring(7) leaves the real URL.
                        // Home page addresses go to the home role, and anything else opens a sub
                        // view. An exception shows the shared error dialog, whose button closes
                        // this activity.
                        String urlNewTab = url;
                        if (url.startsWith("newtab:")) {
                            int len = url.length();
                            urlNewTab = url.substring(7, len);
                        }
                        try {
                            if (!urlNewTab.equals(homeUrl) && !urlNewTab.equals("http://www.cloudapp.example/") &&
                                    !urlNewTab.toLowerCase().contains("www.cloudapp.example/home/index")) {
                                newSubView(urlNewTab);
                            }
                            else{
                                openHome(urlNewTab);
                            }
                            return true;

                        }
                        catch (Exception e ) {
                            alertDialog.setTitle("错误提示");
                            alertDialog.setMessage(e.getMessage());
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            alertDialog.show();
                            return true;
                        }
                    }
                }
                else {
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "页面加载完: " + url);
                super.onPageFinished(view, url);
                webViewTitle = view.getTitle();
                String js = "javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');link.href = 'newtab:'+link.href;}}}";
                js += " $(window).unbind('beforeunload');window.onbeforeunload=null;";
                // evaluateJavascript exists from KitKat on; older versions run the same script as
                // a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    webView.loadUrl(js);
                }
                dismissProgressBar();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                Log.e(TAG, "Error: " + description);
                dismissProgressBar();
                alertDialog.setTitle("错误提示");
                alertDialog.setMessage("请检查网络连接！");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.show();
            }
        });


        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // A sub view, including the home role, starts at the URL from its extras; the root starts
        // at strUrl.
        if (isSubView) {
            webView.loadUrl(strInURL);
        } else {
            webView.loadUrl(strUrl);
        }
        isLoad = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            if(((RenteTraApp)this.getApplication()).isFirstLoad){
                // 新建子线程
                new Thread(networkTask).start();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        finally {
            ((RenteTraApp)this.getApplication()).isFirstLoad = false;
        }
    }

    /**
     * Loads the typed address into this WebView, or strUrl when the field is left empty.
     */
    private void inputDebugUrlDialog(){
        final EditText inputServer = new EditText(this);
        inputServer.setFocusable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入调试网址").setIcon(R.drawable.btn_hom).setView(inputServer).setNegativeButton("Cancel", null);
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                strDebugUrl = inputServer.getText().toString();
                if(strDebugUrl.isEmpty()){
                    webView.loadUrl(strUrl);
                }
                else{
                    webView.loadUrl(strDebugUrl);
                }
            }
        });
        builder.show();
    }

    /**
     * With no home activity registered in the application, starts one with isSubView and
     * isHomeView set and url as its start page, using openHomeURL for an empty url. Otherwise url
     * goes to the application's removeAllAndUntilHomeView.
     */
    void openHome(String url){
        if(((RenteTraApp)this.getApplication()).webhomeActivity == null && url.isEmpty()){
            url = openHomeURL;
        }

        if(((RenteTraApp)this.getApplication()).webhomeActivity == null) {
            Bundle extras = new Bundle();
            extras.putBoolean("isSubView", true);
            extras.putBoolean("isHomeView", true);
            extras.putString("reqURL", url);
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        }
        else
        {
            ((RenteTraApp)MainActivity.this.getApplication()).removeAllAndUntilHomeView(url);
        }
    }
    /**
     * Asks the application's removeAllAndUntilManageView to return to the root with url. Then,
     * except for trial and autologin links, it matches the root's bottom bar to url. The empty url
     * that tab handlers pass takes the version-based branch of setManageBottomBarVis.
     */
    void openManage(String url){
        ((RenteTraApp)MainActivity.this.getApplication()).removeAllAndUntilManageView(url);
        if(!url.toLowerCase().contains("login_ty?tenantid") && !url.toLowerCase().contains("goto_ty?tenantid") &&
                !url.toLowerCase().contains("gototy?plaid=") && !url.toLowerCase().contains("autologin")
                ){
            ((RenteTraApp)this.getApplication()).rootActivity.setManageBottomBarVis(url);
        }
    }
    /**
     * Double-tap state for glHomeAction; totalTime is the window in milliseconds.
     */
    private int count = 0;//第几次点击
    private long firstClick = 0;//第一次点击时间
    private long secondClick = 0;//第二次点击时间
    private final int totalTime = 1200;//有效时间
    /**
     * First returns to the root when called from another role. A second tap within 1200 ms of the
     * first reloads the root page and skips the menu call; otherwise App_Open_JSMenu('home') runs
     * in the root page. For example, taps at 0 and 800 ms reload the page, while taps at 0 and
     * 1500 ms make 1500 the new first tap and open the menu.
     */
    void glHomeAction(){
        if(isSubView) {
            openManage("");
        }
        count++;
        if(1 == count){
            firstClick = System.currentTimeMillis();
        }else if(2 == count){
            secondClick = System.currentTimeMillis();
            if(secondClick - firstClick < totalTime){
                ((RenteTraApp)this.getApplication()).rootActivity.webView.loadUrl(strUrl);
                count = 0;
                firstClick = 0;
                secondClick = 0;
                return;
            }else{
                firstClick = secondClick;
                count = 1;
                secondClick = 0;
            }
        }
        ((RenteTraApp)this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('home');");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Handle the back key
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && !webView.canGoBack()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("提示");
            String str = "您确定要退出吗";
            alertDialog.setMessage(str);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", listener);
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", listener);
            alertDialog.show();
        }
        return false;
    }
    /**
     * Last visible height seen. It starts at 0, so the first check after loading always evaluates.
     */
    int usableHeightPrevious;
    @SuppressWarnings("deprecation")
    private void iniMenuBarView(){
        topMenu = findViewById(R.id.topmenubar);

        imaViewShareTop = findViewById(R.id.menu_refreshTop);
        // onTouch fires for each touch event and returns false. showShareDialog adds its fragment
        // only when it is not already added.
        imaViewShareTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showShareDialog(false);
                return false;
            }
        });

        imaViewBack = findViewById(R.id.menu_back);
        imaViewBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });

        // Each icon comes in a normal and a pressed colour. The DH bar uses dhtextSelected for
        // pressed, and the other bars use bottom_menu_btn_text_press_color.
        IconicsDrawable homeLTyNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.体验)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable homeLTyPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.体验)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        IconicsDrawable homeLLnNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.登录)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable homeLLnPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.登录)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        IconicsDrawable homeLShNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.分享)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable homeLShPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.分享)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        IconicsDrawable homeDHNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.首页)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable homeDHPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.首页)
                .colorRes(R.color.dhtextSelected)
                .sizeDp(24);
        IconicsDrawable shpDHNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.商品)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable shpDHPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.商品)
                .colorRes(R.color.dhtextSelected)
                .sizeDp(24);
        IconicsDrawable ordDHNr = new IconicsDrawable(this)
                .icon(CustomFont400.Icon.订单)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable ordDHPr = new IconicsDrawable(this)
                .icon(CustomFont400.Icon.订单)
                .colorRes(R.color.dhtextSelected)
                .sizeDp(24);
        IconicsDrawable duiDHNr = new IconicsDrawable(this)
                .icon(CustomFont400.Icon.对账)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable duiDHPr = new IconicsDrawable(this)
                .icon(CustomFont400.Icon.对账)
                .colorRes(R.color.dhtextSelected)
                .sizeDp(24);
        IconicsDrawable mineDHNr = new IconicsDrawable(this)
                .icon(CustomFont400.Icon.我的)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable mineDHPr = new IconicsDrawable(this)
                .icon(CustomFont400.Icon.我的)
                .colorRes(R.color.dhtextSelected)
                .sizeDp(24);

        IconicsDrawable homeGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.首页)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable homeGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.首页)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);

        IconicsDrawable ordGLNr = new IconicsDrawable(this)
                .icon(CustomFont400.Icon.订单)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable ordGLPr = new IconicsDrawable(this)
                .icon(CustomFont400.Icon.订单)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);

        IconicsDrawable cusGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.客户)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable cusGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.客户)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        IconicsDrawable shpGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.商品)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable shpGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.商品)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        IconicsDrawable moreGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.更多)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable moreGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.更多)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);

        //进出存主页
        IconicsDrawable jhGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.进货单)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable jhGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.进货单)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);

        IconicsDrawable xsGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.销售单)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable xsGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.销售单)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        IconicsDrawable kcsGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.库存量)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        IconicsDrawable kcsGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.库存量)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        //采销存主页
        IconicsDrawable cgsGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.采购)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable cgsGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.采购)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        IconicsDrawable xssGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.销售)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable xssGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.销售)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        IconicsDrawable kccGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.库存)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable kccGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.库存)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        //财务
        IconicsDrawable cyGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.常用)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable cyGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.常用)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        IconicsDrawable ywGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.业务)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable ywGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.业务)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);
        IconicsDrawable bbGLNr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.报表)
                .colorRes(R.color.bottom_menu_btn_text_commom_color)
                .sizeDp(24);
        IconicsDrawable bbGLPr = new IconicsDrawable(this)
                .icon(CustomFont900.Icon.报表)
                .colorRes(R.color.bottom_menu_btn_text_press_color)
                .sizeDp(24);

        // Order must match iconText_Login: experience, login, share.
        iconDrawableLogin = new Drawable[]{homeLTyNr, homeLLnNr, homeLShNr}; // 设置图标，可以添加多个同时存在.
        iconDrawablePressLogin = new Drawable[]{homeLTyPr, homeLLnPr, homeLShPr}; // 设置按下状态图标，可以添加多个同时存在.
        MenuM loginMenu = findViewById(R.id.mm_bottom_login);
        loginMenu.setText(iconText_Login);
        loginMenu.setTextSize(12);
        loginMenu.setIconDrawable(iconDrawableLogin);
        loginMenu.setIconDrawablePress(iconDrawablePressLogin);
        loginMenu.setPressState(1, 0);
        // Experience and login open pages in the home role, showing the spinner except on the very
        // first navigation. Share opens the dialog with the app share entries included.
        loginMenu.setOnItemClickListener(new MenuM.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        if (!isCreate) {
                            showProgressBar();
                        } else isCreate = false;
                        openHome(expUrl);
                        break;
                    case 1: // 登录
                        if (!isCreate) {
                            showProgressBar();
                        } else isCreate = false;
                        openHome(strLoginUrl);
                        break;
                    case 2: // 分享
                        showShareDialog(true);
                        break;
                    default:
                        break;
                }
            }
        });
        bottomMenuLogin = findViewById(R.id.bottomMenubar_login);

        iconDrawableDH = new Drawable[]{homeDHNr, shpDHNr, ordDHNr, duiDHNr, mineDHNr}; // 设置图标，可以添加多个同时存在.
        iconDrawablePressDH = new Drawable[]{homeDHPr, shpDHPr, ordDHPr, duiDHPr, mineDHPr}; // 设置按下状态图标，可以添加多个同时存在.
        bottomMenuDH = findViewById(R.id.mm_bottom_dh);
        bottomMenuDH.setText(iconText_DH);
        bottomMenuDH.setTextSize(12);
        bottomMenuDH.setIconDrawable(iconDrawableDH);
        bottomMenuDH.setIconDrawablePress(iconDrawablePressDH);
        bottomMenuDH.setPressState(0, 0);
        // DH tabs open fixed dh.cloudapp.example pages in the root through openManage, whose dh.
        // URL also keeps the DH bar attached.
        bottomMenuDH.setOnItemClickListener(new MenuM.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                switch (position)
                {
                    case 0:
                        openManage("https://dh.cloudapp.example");
                        break;
                    case 1: // 商品
                        openManage("https://dh.cloudapp.example/invs/list");
                        break;
                    case 2: // 订单
                        openManage("https://dh.cloudapp.example/myinfo/order?stype=1");
                        break;
                    case 3:
                        openManage("https://dh.cloudapp.example/myinfo/dzd");
                        break;
                    case 4: // 我的
                        openManage("https://dh.cloudapp.example/myinfo/info");
                        break;
                    default:
                        break;
                }
            }
        });

        iconDrawableGL = new Drawable[]{homeGLNr, ordGLNr, cusGLNr, shpGLNr, moreGLNr}; // 设置图标，可以添加多个同时存在.
        iconDrawablePressGL = new Drawable[]{homeGLPr, ordGLPr, cusGLPr, shpGLPr, moreGLPr}; // 设置按下状态图标，可以添加多个同时存在.
        bottomMenuGL = findViewById(R.id.mm_bottom_gl);
        bottomMenuGL.setText(iconText_GL);
        bottomMenuGL.setTextSize(12);
        bottomMenuGL.setIconDrawable(iconDrawableGL);
        bottomMenuGL.setIconDrawablePress(iconDrawablePressGL);
        bottomMenuGL.setPressState(0, 0);
        // Home uses the double-tap logic. The other tabs bring the root forward when needed and
        // run App_Open_JSMenu with a tab key in the root WebView, so the page decides what to
        // show.
        bottomMenuGL.setOnItemClickListener(new MenuM.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0: // home
                        glHomeAction();
                        break;
                    case 1: // 订单
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('dhdd');");
                        break;
                    case 2: // 客户
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('dhkh');");
                        break;
                    case 3: //商品
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('dhsp');");
                        break;
                    case 4: //更多
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('more');");
                        break;
                    default:
                        break;
                }
            }
        });

        // The JCB, BZB and CWB bars reuse the GL home and more icons at positions 0 and 4,
        // matching tags 20 and 24.
        iconDrawableJCB = new Drawable[]{homeGLNr, jhGLNr, xsGLNr, kcsGLNr, moreGLNr}; // 设置图标，可以添加多个同时存在.
        iconDrawablePressJCB = new Drawable[]{homeGLPr, jhGLPr, xsGLPr, kcsGLPr, moreGLPr}; // 设置按下状态图标，可以添加多个同时存在.
        bottomMenuJCB = findViewById(R.id.mm_bottom_jcb);
        bottomMenuJCB.setText(iconText_JCB);
        bottomMenuJCB.setTextSize(12);
        bottomMenuJCB.setIconDrawable(iconDrawableJCB);
        bottomMenuJCB.setIconDrawablePress(iconDrawablePressJCB);
        bottomMenuJCB.setPressState(0, 0);
        bottomMenuJCB.setOnItemClickListener(new MenuM.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0: // home
                        glHomeAction();
                        break;
                    case 1: // 进货
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('jhd');");
                        break;
                    case 2: // 销售
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('xsd');");
                        break;
                    case 3: //库存
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('kccx');");
                        break;
                    case 4: //更多
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('more');");
                        break;
                    default:
                        break;
                }
            }
        });

        iconDrawableBZB = new Drawable[]{homeGLNr, cgsGLNr, xssGLNr, kccGLNr, moreGLNr}; // 设置图标，可以添加多个同时存在.
        iconDrawablePressBZB = new Drawable[]{homeGLPr, cgsGLPr, xssGLPr, kccGLPr, moreGLPr}; // 设置按下状态图标，可以添加多个同时存在.
        bottomMenuBZB = findViewById(R.id.mm_bottom_bzb);
        bottomMenuBZB.setText(iconText_BZB);
        bottomMenuBZB.setTextSize(12);
        bottomMenuBZB.setIconDrawable(iconDrawableBZB);
        bottomMenuBZB.setIconDrawablePress(iconDrawablePressBZB);
        bottomMenuBZB.setPressState(0, 0);
        bottomMenuBZB.setOnItemClickListener(new MenuM.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0: // home
                        glHomeAction();
                        break;
                    case 1: // 采购
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('cg');");
                        break;
                    case 2: // 销售
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('xs');");
                        break;
                    case 3: //库存
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('kc');");
                        break;
                    case 4: //更多
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('more');");
                        break;
                    default:
                        break;
                }
            }
        });


        iconDrawableCWB = new Drawable[]{homeGLNr, cyGLNr, ywGLNr, bbGLNr, moreGLNr}; // 设置图标，可以添加多个同时存在.
        iconDrawablePressCWB = new Drawable[]{homeGLPr, cyGLPr, ywGLPr, bbGLPr, moreGLPr}; // 设置按下状态图标，可以添加多个同时存在.
        bottomMenuCWB = findViewById(R.id.mm_bottom_cwb);
        bottomMenuCWB.setText(iconText_CWB);
        bottomMenuCWB.setTextSize(12);
        bottomMenuCWB.setIconDrawable(iconDrawableCWB);
        bottomMenuCWB.setIconDrawablePress(iconDrawablePressCWB);
        bottomMenuCWB.setPressState(0, 0);
        bottomMenuCWB.setOnItemClickListener(new MenuM.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0: // home
                        glHomeAction();
                        break;
                    case 1: // 常用
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('cy');");
                        break;
                    case 2: // 业务
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('yw');");
                        break;
                    case 3: //报表
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('bb');");
                        break;
                    case 4: //更多
                        if(isSubView) {
                            openManage("");
                        }
                        ((RenteTraApp)MainActivity.this.getApplication()).rootActivity.webView.loadUrl("javascript:App_Open_JSMenu('more');");
                        break;
                    default:
                        break;
                }
            }
        });
        bottomMenuDH_GL = findViewById(R.id.bottomMenubar_dh_gl);
        // The top bar appears only for sub views outside the home role.
        topMenu.setVisibility(isSubView && !isHomeView ? View.VISIBLE : View.GONE);
        if(isHomeView) {
            bottomMenuLogin.setVisibility(View.VISIBLE);
            setCurToolBarType(ToolBarType.HomeAndLogin);
        }
        else{
            bottomMenuLogin.setVisibility(View.GONE);
        }

        // Sub views hide the management container. Outside the home role, the share icon is hidden
        // on the print set page and the status bar uses contentGL.
        if(isSubView){
            bottomMenuDH_GL.setVisibility(View.GONE);
            if(!isHomeView){
                Log.i("abc",strInURL);
                if(strInURL.toLowerCase().contains("/print/printset/index?")){
                    imaViewShareTop.setVisibility(View.GONE);
                }
                else{
                    imaViewShareTop.setVisibility(View.VISIBLE);
                }
                StatusBarUtils.setWindowStatusBarColor(this,R.color.contentGL);
            }
        }
        else
        {
            // A root view started normally has an empty strInURL, so this usually takes the empty,
            // a. or eu. branch and picks the bar from curAppVer; CW by default gives CWB.
            // removeViewInLayout detaches the others so setManageBottomBarVis can find them by a
            // null parent and add them back.
            bottomMenuDH_GL.setVisibility(View.VISIBLE);
            if(!strInURL.toLowerCase().contains("dh.cloudapp.example")) {
                if(strInURL.toLowerCase().contains("eu.cloudapp.example") ||
                        strInURL.toLowerCase().contains("a.cloudapp.example") || strInURL.isEmpty()) {

                    if(curAppVer == AppVerType.JC){
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuDH);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuBZB);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuCWB);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuGL);
                        bottomMenuJCB.setVisibility(View.VISIBLE);
                        setCurToolBarType(ToolBarType.JCB);
                    }
                    else if(curAppVer == AppVerType.BZ){
                        bottomMenuBZB.setVisibility(View.VISIBLE);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuDH);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuJCB);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuCWB);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuGL);
                        setCurToolBarType(ToolBarType.BZB);
                    }
                    else if(curAppVer == AppVerType.CW || curAppVer == AppVerType.QY){
                        bottomMenuCWB.setVisibility(View.VISIBLE);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuDH);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuJCB);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuBZB);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuGL);
                        setCurToolBarType(ToolBarType.CWB);
                    }
                    else{
                        bottomMenuGL.setVisibility(View.VISIBLE);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuCWB);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuJCB);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuBZB);
                        bottomMenuDH_GL .removeViewInLayout(bottomMenuDH);
                        setCurToolBarType(ToolBarType.DHGL);
                    }
                }
                else{
                    bottomMenuDH.setVisibility(View.VISIBLE);
                    bottomMenuDH_GL .removeViewInLayout(bottomMenuGL);
                    bottomMenuDH_GL .removeViewInLayout(bottomMenuCWB);
                    bottomMenuDH_GL .removeViewInLayout(bottomMenuJCB);
                    bottomMenuDH_GL .removeViewInLayout(bottomMenuBZB);
                    setCurToolBarType(ToolBarType.YDH);
                }
            }
            else {
                bottomMenuDH.setVisibility(View.VISIBLE);
                bottomMenuDH_GL .removeViewInLayout(bottomMenuGL);
                bottomMenuDH_GL .removeViewInLayout(bottomMenuCWB);
                bottomMenuDH_GL .removeViewInLayout(bottomMenuJCB);
                bottomMenuDH_GL .removeViewInLayout(bottomMenuBZB);
                setCurToolBarType(ToolBarType.YDH);
            }
        }
    }

    /**
     * Acts on the login bar in the home role and on the management container in the root role; in
     * a plain sub view it does nothing. Both the page actions and keyboard detection call it.
     */
    public void setBottomBarVisibility(Boolean status)
    {
        try {
            if(isSubView){
                if(isHomeView) {
                    if(status) {
                        bottomMenuLogin.setVisibility(View.VISIBLE);
                    }
                    else{
                        bottomMenuLogin.setVisibility(View.GONE);
                    }
                }
            }
            else{
                if(status) {
                    bottomMenuDH_GL.setVisibility(View.VISIBLE);
                }
                else{
                    bottomMenuDH_GL.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e) {
            Log.d("debug01",e.getMessage());
        }
    }
    /**
     * Root role only. A dh. URL shows the DH bar, and an empty, a. or eu. URL shows the bar for
     * curAppVer; other URLs leave the bar as it is. The wanted bar is attached only if its parent
     * is null, so repeating a call for the bar already shown changes nothing. The other four are
     * removed so only one stays in the container.
     */
    public void setManageBottomBarVis(String url)
    {
        try {
            if(!isSubView){
                if(url.toLowerCase().contains("dh.cloudapp.example")) {
                        bottomMenuDH_GL.setVisibility(View.VISIBLE);
                        if(bottomMenuDH.getParent() == null) {
                            bottomMenuDH_GL.addView(bottomMenuDH);
                            bottomMenuDH.setVisibility(View.VISIBLE);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuGL);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuCWB);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuJCB);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuBZB);
                            // Reapplies the bar's layout params after the add and remove calls on
                            // the container.
                            bottomMenuDH_GL .updateViewLayout(bottomMenuDH,bottomMenuDH.getLayoutParams());
                            setCurToolBarType(ToolBarType.YDH);
                        }
                }
                else if(url.isEmpty() || url.toLowerCase().contains("a.cloudapp.example") ||
                        url.toLowerCase().contains("eu.cloudapp.example")) {
                    bottomMenuDH_GL.setVisibility(View.VISIBLE);

                    if(curAppVer == AppVerType.JC) {
                        if(bottomMenuJCB.getParent() == null) {
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuDH);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuBZB);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuCWB);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuGL);
                            bottomMenuDH_GL .addView(bottomMenuJCB);
                            bottomMenuJCB.setVisibility(View.VISIBLE);
                            bottomMenuDH_GL .updateViewLayout(bottomMenuJCB,bottomMenuJCB.getLayoutParams());
                            setCurToolBarType(ToolBarType.JCB);
                        }
                    }
                    else if(curAppVer == AppVerType.BZ){
                        if(bottomMenuBZB.getParent() == null) {
                            bottomMenuDH_GL.addView(bottomMenuBZB);
                            bottomMenuBZB.setVisibility(View.VISIBLE);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuDH);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuJCB);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuCWB);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuGL);
                            bottomMenuDH_GL .updateViewLayout(bottomMenuBZB,bottomMenuBZB.getLayoutParams());
                            setCurToolBarType(ToolBarType.BZB);
                        }
                    }
                    else if(curAppVer == AppVerType.CW || curAppVer == AppVerType.QY){
                        if(bottomMenuCWB.getParent() == null) {
                            bottomMenuDH_GL.addView(bottomMenuCWB);
                            bottomMenuCWB.setVisibility(View.VISIBLE);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuDH);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuJCB);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuBZB);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuGL);
                            bottomMenuDH_GL .updateViewLayout(bottomMenuCWB,bottomMenuCWB.getLayoutParams());
                            setCurToolBarType(ToolBarType.CWB);
                        }
                    }
                    else{
                        if(bottomMenuGL.getParent() == null) {
                            bottomMenuDH_GL.addView(bottomMenuGL);
                            bottomMenuGL.setVisibility(View.VISIBLE);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuCWB);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuJCB);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuBZB);
                            bottomMenuDH_GL .removeViewInLayout(bottomMenuDH);
                            bottomMenuDH_GL .updateViewLayout(bottomMenuGL,bottomMenuGL.getLayoutParams());
                            setCurToolBarType(ToolBarType.DHGL);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Log.d("debug01",e.getMessage());
        }
    }
    /**
     * Root role only. Parses the tag, then on the current bar gives press state 0 to each tab
     * whose tag matches and 1 to every other tab. For example, on the CWB bar tag 37 marks index 2
     * and clears 0, 1, 3 and 4. A tag that no tab has clears every tab, and a non-number is caught
     * and logged. Other bar types are left unchanged.
     */
    public void selectBarButton(String barBType){
        try {
            int mType = Integer.parseInt(barBType);
            if(!isSubView) {
                if(this.curToolBarType == ToolBarType.YDH){
                    for(int i = 0;i <iconTag_DH.length;i++){
                        if(iconTag_DH[i] == mType){
                            bottomMenuDH.setPressState(i,0);
                        }
                        else
                        {
                            bottomMenuDH.setPressState(i,1);
                        }
                    }
                }
                else if(this.curToolBarType == ToolBarType.DHGL){
                    for(int i = 0;i < iconTag_GL.length;i++){
                        if(iconTag_GL[i] == mType){
                            bottomMenuGL.setPressState(i,0);
                        }
                        else
                        {
                            bottomMenuGL.setPressState(i,1);
                        }
                    }
                }
                else if(this.curToolBarType == ToolBarType.JCB || this.curToolBarType == ToolBarType.BZB ||
                        this.curToolBarType == ToolBarType.CWB){
                    MenuM bar = curToolBarType == ToolBarType.JCB ? bottomMenuJCB : curToolBarType == ToolBarType.BZB ? bottomMenuBZB : bottomMenuCWB;
                    int[] tags = curToolBarType == ToolBarType.JCB ? iconTag_JCB : curToolBarType == ToolBarType.BZB ? iconTag_BZB : iconTag_CWB;
                    for(int i = 0;i < tags.length;i++){
                        bar.setPressState(i, tags[i] == mType ? 0 : 1);
                    }
                }
            }
        }
        catch(Exception e){
            Log.d("debug01",e.getMessage());
        }
    }


    //Software Keyboard hide
    private void possiblyResizeChildOfContent() {

        if (!isLoad) return;

        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = bottomMenuParentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            //如果软件盘弹起，则隐藏tabBar,
            if(heightDifference > (usableHeightSansKeyboard / 4)){
                setBottomBarVisibility (false);
            }
            else{
                setBottomBarVisibility (true);
            }

            usableHeightPrevious = usableHeightNow;

        }
    }

    /**
     * Height of the window area left visible by system bars and the soft keyboard.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        bottomMenuParentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);

    }
    @Override
    protected void onDestroy () {
        super.onDestroy();
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.freeMemory();
                webView.onPause();
            }
        }
        catch (Exception e) {
        }
        ((RenteTraApp)this.getApplication()).removeActivity(this);
        // 停止蓝牙服务
        if(mService != null)
        mService.stop();

        if (D) Log.e(TAG, "--- ON DESTROY ---");
    }

    //--------------------------------------------------------------------------------------------------------------
    // -----Bluetooth----
    //--------------------------------------------------------------------------------------------------------------
    void btPrintTextAndBar(String pText,String pBarCode,Boolean AuthPrint,Boolean barHasText,int fontSize,int lineSpace,int align) {
        if(pText.equals("") && pBarCode.equals("")){
            Toast.makeText(this,"蓝牙打印数据为空，打印取消！",Toast.LENGTH_SHORT).show();
            return;
        }
        addPrintFormat(fontSize,lineSpace,align);
        if(!pText.equals("")) {
            addPrintText(pText);
        }
        if(!pBarCode.equals("")) {
            int isbar = 0;
            if(barHasText)
                isbar = 1;
            addPrintBarcode(pBarCode,isbar);
        }
        if(AuthPrint) {
            try{
                btPrintIni();
                if (mService != null) {
                    if (mService.getState() == BluetoothService.STATE_CONNECTED) {
                        printAllData();
                    } else {
                        btPrintSetup();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets the default adapter once; if there is none, it shows a toast and returns. If Bluetooth
     * is off, it asks the user to turn it on and stops there, and the REQUEST_ENABLE_BT result
     * later creates the service. If Bluetooth is on, it creates the service on first use.
     */
    void btPrintIni() {
        try {
            if (mBluetoothAdapter == null)
                // 获得本机的BT适配器
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 如果BT不可用响应消息并退出
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "蓝牙不可用！", Toast.LENGTH_LONG).show();
            return;
        }

        // 如果BT没有开启，则开启
        if (!mBluetoothAdapter.isEnabled()) {
            try {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mService == null)
                init();
        }
    }

    //蓝牙打印
    void btPrintSetup() {
        btPrintIni();
        if (mService != null) {
            Intent serverIntent = new Intent(MainActivity.this,
                    DeviceListActivity.class);
            startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
        }
    }

    /**
     * Adds a trailing newline when it is missing so each text entry ends its own line on paper.
     */
    void addPrintText(String sData) {
        //newline
        if(!sData.endsWith("\n"))
            sData += "\n";
        btArray.add(new BTData(0,sData));
    }

    //Test
    void btPrintTest() {
        btArray.clear();

        addPrintFormat(2,28,1);
        addPrintText("示例商户\n");

        addPrintFormat(3,28,1);
        btArray.add(new BTData(0,"销售单\n"));
        addPrintFormat(2,28,0);
        btArray.add(new BTData(0, "流行衣服          1件    100元\n流行衣服          1件    100元\n"
                + "流行衣服          1件    100元\n流行衣服          1件    100元\n" +"流行衣服          1件    100元\n"
                + "数量合计:5件  金额合计:500.00元\n打印日期:****年**月**日\n" + "欢迎再次光临，谢谢！\n"));

        addPrintBarcode("123456789012",0);

        btPrintIni();
        if (mService != null) {
            if (mService.getState() == BluetoothService.STATE_CONNECTED) {
                printAllData();
            } else {
                btPrintSetup();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if(D) Log.e(TAG, "++ ON START ++");
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        if(D) Log.e(TAG, "+ ON RESUME +");

        if (mService != null) {
            // BT处于STATE_NONE(0) so Start the service
            if (mService.getState() == BluetoothService.STATE_NONE) {
                mService.start();
            }
        }
    }

    /**
     * Creates the service with mHandler so its events reach the main thread. A failure leaves
     * mService null.
     */
    private void init() {
        if(D) Log.d(TAG, "setupChat()");
        // Initialize the BluetoothService to perform bluetooth connections
        try{
            mService = new BluetoothService(this, mHandler);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        if(D) Log.e(TAG, "- ON PAUSE -");
    }


    @Override
    public void onStop() {
        super.onStop();
        dismissProgressBar();
        if(D) Log.e(TAG, "-- ON STOP --");
    }

    /**
     * Expects mService to be non-null. Returns if the queue is empty, and discards the queue if
     * the printer is not connected. Otherwise it sends the setup bytes, each entry in order, and
     * two line feeds, then clears the queue even if sending failed. Each format command has its
     * own try, so one failure does not stop the others.
     */
    private void printAllData(){
        if(btArray.isEmpty())
            return;
        if (mService.getState() != BluetoothService.STATE_CONNECTED) {
            btArray.clear();
            return;
        }
        try {
            setBTIni();
            for(BTData item : btArray)
            {
                switch(item.btType){
                    case 0:
                        sendMessage(item.text);break;
                    case 1:
                        try{setBTFontSize(item.fontSize);}catch (Exception e1){}
                        try{setBTAlign(item.align);}catch (Exception e1){}
                        try{setBTLineSpace(item.lineSpace);}catch (Exception e1){}
                        break;
                    case 2:
                        sendMessage(item.text);break;
                    case 3:
                        sendMessage(item.text);break;
                    default:
                        break;
                }
            }
            setBTNewLine();
            setBTNewLine();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        btArray.clear();
    }
    /**
     * Two-byte command written at the start of every job, before any queued entry.
     */
    private void setBTIni(){
        byte[] format = new byte[]{0x1B,0x40};
        mService.write(format);
    }
    /**
     * Single byte written twice after a job's entries.
     */
    private void setBTNewLine() {
        //换行
        byte[] format = new byte[]{0x0A};
        mService.write(format);
    }
    /**
     * Font sizes of 1 or below are queued as 2. For example, the default size 1 from a print link
     * becomes 2, which setBTFontSize turns into flags 0 and 0.
     */
    private void addPrintFormat(int fontSize,int lineSpace,int align){
        int fontSizeFlag = fontSize;
        if(fontSize<=1)
            fontSizeFlag = 2;
        btArray.add(new BTData(fontSizeFlag,align,lineSpace));
    }
    /**
     * Queues the barcode text with 3 when isInText is non-zero and 2 otherwise. printAllData sends
     * both values the same way, as encoded text.
     */
    private void addPrintBarcode(String barTxt,int isInText){
        int isTxt = 2;
        if(isInText !=0)
            isTxt = 3;
        btArray.add(new BTData(isTxt,barTxt));
    }

    /**
     * Clamps the value to 0..96 and sends it as the command's third byte. For example, 28 is sent
     * unchanged, 150 becomes 96 and -3 becomes 0.
     */
    private void setBTLineSpace(int lineSpace){
        int setValue = lineSpace;
        if(setValue < 0)
            setValue = 0;
        else if(setValue > 96)
            setValue = 96;
        byte[] format = new byte[]{0x1B,0x33,(byte)setValue};
        mService.write(format);
    }
    /**
     * 文本对齐方式设置
     */
    private void setBTAlign(int align) {
        int alignFlag = align;
        if(alignFlag < 1)
            alignFlag = 0;
        else if(alignFlag > 1)
            alignFlag = 2;
        byte[] format = new byte[]{0x1B,0x61,(byte)alignFlag};
        mService.write(format);
    }
    /**
     * 字体大小设置
     */
    private void setBTFontSize(int fontSize) {
        int setFontFlag = 0;
        int setSizeFlag = 0;
        if(fontSize < 1)
            return;
        else if(fontSize == 1){
            setFontFlag = 1;
            setSizeFlag = 0;
        }
        else if(fontSize == 2){
            setFontFlag = 0;
            setSizeFlag = 0;
        }
        else if(fontSize > 2){
            setFontFlag = 0;
            setSizeFlag = 1;
        }
        try {
            byte[] format0 = new byte[]{0x1B,0x4D,(byte)setFontFlag}; //ESC M n
            mService.write(format0);
            byte[] format1 = new byte[]{0x1D,0x21,(byte)setSizeFlag}; //GS ! n
            mService.write(format1);

        }
        catch (Exception e){}
    }

    /**
     * 十六进制字符串装十六进制字节数组
     *
     * @param hexString
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.split(" ").length];
        int position = 0;
        int cur = 0;
        for (String hex : hexString.split(" ")) {    //按空格拆分
            final char[] hexChars = hex.toCharArray();
            byteArray[position] = (byte) (charToByte(hexChars[cur++]) << 4 | charToByte(hexChars[cur++]));
            cur = 0;
            position++;
        }
        return byteArray;
    }

    /**
     * 字符转十六进制字节
     *
     * @param c
     * @return
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789abcdef".indexOf(c);
    }

    /**
     * 发送数据
     */
    private void sendMessage(String message) {

        // 检查我们是否实际上有数据发送
        if (message.length() > 0) {
            // 从字符串获取消息字节并发送
            byte[] send;
            try {
                send = message.getBytes("GB2312");
            } catch (Exception e) {
                send = message.getBytes();
            }
            mService.write(send);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //检查更新处理
        if(requestCode == UpdateMangerNew.Code_INSTALLPACKAGES){
            mUpdateManger.InstallPackgeAPI28(this);
            return;
        }
        else if(requestCode == UpdateMangerNew.OVERLAY_PERMISSION_REQ_CODE)
        {
            // From Android 6 on, the update prompt opens only if the overlay permission was
            // granted; otherwise a toast explains why auto update cannot start.
            if (Build.VERSION.SDK_INT >= 23) {
                if(!Settings.canDrawOverlays(this))
                {
                    Toast.makeText(this,"悬浮窗权限授予失败，无法开启自动更新",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    mUpdateManger.showNoticeDialog();
                }
            }
            return;
        }
        else if (requestCode == 10103 || requestCode == 10104 ||
                requestCode == 11103) {
            // QQ 分享回调
            TenentUIListener tenc = new TenentUIListener(getApplicationContext());
            Tencent.onActivityResultData(requestCode, resultCode, data, tenc);
            Tencent.handleResultData(data, tenc);
        }
        Log.d(TAG, "onActivityResult " + resultCode);
        try {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION:
                    takePhotoResult(resultCode);
                    break;
                case PickPhotoUtil.REQUEST_PICK_PHOTO:
                    pickPhotoResult(resultCode, data);
                    break;
                case PickPhotoUtil.REQUEST_PICK_FILE:
                    pickPhotoResult(resultCode, data);
                    break;
                case PickPhotoUtil.REQUEST_CANCEL:
                    cancelFilePathCallback();
                    break;
                default:
                    break;
            }


            // 扫码结果回传给页面
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                final String scanResult = bundle.getString("result");
                if (this._callFunc != null && !this._callFunc.equals("") && scanResult != null
                        && isCallbackName(this._callFunc)) {
                    // 转义后放入 JS 字符串字面量
                    String safeResult = scanResult.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    String js = String.format("javascript:%s('%s');", _callFunc, safeResult);
                    try {
                        webView.loadUrl(js);
                        // Continuous mode opens the scanner again with the same callback as soon
                        // as a result has been delivered.
                        if (!isScanStop)
                            setupCamera(true, _callFunc);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
                else
                {
                    isScanStop = true;
                }
            }


            // 根据请求码确定操作
            switch (requestCode) {
                // The chosen address is validated before getRemoteDevice. Success arrives later as
                // MESSAGE_STATE_CHANGE in mHandler, which opens the print prompt.
                case REQUEST_CONNECT_DEVICE:   //当在DeviceListActiity列表框选中了BT设备时，回到主activity

                    // When DeviceListActivity returns with a device to connect
                    if (resultCode == Activity.RESULT_OK) {
                        // 从EXTRA_DEVICE_ADDRESS 中获得设备标识
                        String address = data.getExtras()
                                .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                        // 创建用来连接设备的BT对象
                        if (BluetoothAdapter.checkBluetoothAddress(address)) {
                            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                            // 尝试连接该设备
                            mService.connect(device);
                        }
                    }
                    break;
                // Once Bluetooth is on, the service is created, and the device list opens if a
                // print job is already waiting.
                case REQUEST_ENABLE_BT:
                    // 当请求的enableIntent返回时
                    if (resultCode == Activity.RESULT_OK) {
                        // BT开启，setup chat
                        init();
                        if(!btArray.isEmpty())
                            btPrintSetup();
                    } else {
                        // 用户没有允许BT，或者出现错误
                        Log.d(TAG, "BT not enabled");
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 回调名须为 JS 标识符或以点分隔的标识符路径
    private static boolean isCallbackName(String name) {
        return name.matches("[\\p{L}_$][\\p{L}\\p{N}_$]*(\\.[\\p{L}_$][\\p{L}\\p{N}_$]*)*");
    }

    // 显示打印对话框
    void isPrintOut() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("提示");
        String str = "";
        if(btArray.isEmpty()) {
             str = "已连接【" + mConnectedDeviceName.toString() +
                    "】,\n要进行打印测试吗？";
        }
        else{
            str = "已连接【" + mConnectedDeviceName.toString() +
                    "】，\n确定要立即打印单据吗？";
        }
        alertDialog.setMessage(str);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", listenerIsPrint);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", listenerIsPrint);
        alertDialog.show();
    }

    // 动态申请权限
    public Boolean initPermissionForCamera() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Allows one repeat of the camera request per activity instance; nothing here resets it.
     */
    boolean isSecondRequest = false;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //检查更新
        if(requestCode == UpdateMangerNew.Code_PERMISSION_Setup)
        {
            if ((grantResults.length > 0) && (grantResults[0]
                    == PackageManager.PERMISSION_GRANTED)) {
                //下载更新
                mUpdateManger.showDownloadDialog();
            } else {
                Toast.makeText(this, "拒绝了权限", Toast.LENGTH_SHORT).show();
            }
        }
        else if (REQUEST_CODE_PERMISSION == requestCode){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!isSecondRequest) {
                    Boolean showRequestPermission =
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    if (showRequestPermission) {
                        isSecondRequest = true;
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION);
                    } else {
                        Toast.makeText(this, "相机权限被禁用，请在权限管理启用", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * The array callback is checked before the single Uri one. A picked content Uri is turned into
     * a file path and passed on as a file Uri, and the array branch also stores the path in
     * photoPath. With no pick, the callback receives null and is cleared.
     */
    private void pickPhotoResult(int resultCode, Intent data) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            Uri[] results = null;
            Uri uriPicTemp = null;

            if (data != null && resultCode == Activity.RESULT_OK)
                uriPicTemp = data.getData();
            if (uriPicTemp != null) {
                String path = GetPathFromUri4kitkat.getPath(this, uriPicTemp);
                Uri uri = Uri.fromFile(new File(path));
                results = new Uri[]{uri};
                PickPhotoUtil.mFilePathCallback.onReceiveValue(results);
                PickPhotoUtil.photoPath = path;
                Log.d(TAG, "onActivityResult: " + path);
            }
            else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(results);
                PickPhotoUtil.mFilePathCallback = null;
            }
        }
        else if(PickPhotoUtil.mFilePathCallback4 != null) {
            Uri uriPicTemp = null;
            if (data != null && resultCode == Activity.RESULT_OK)
                uriPicTemp = data.getData();
            if (uriPicTemp != null) {
                String path = GetPathFromUri4kitkat.getPath(this, uriPicTemp);
                Uri uri = Uri.fromFile(new File(path));
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
                Log.d(TAG, "onActivityResult: " + path);
            }
            else{
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback4 = null;
            }
        }
    }

    /**
     * On success, sends the path held in PickPhotoUtil.photoPath as a file Uri. Otherwise it sends
     * null and clears the callback.
     */
    private void takePhotoResult(int resultCode) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                String path = PickPhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(path));
                results = new Uri[]{uri};
                PickPhotoUtil.mFilePathCallback.onReceiveValue(results);
                Log.d(TAG, "onActivityResult: " + path);
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(results);
                PickPhotoUtil.mFilePathCallback = null;
            }
        }
        else if (PickPhotoUtil.mFilePathCallback4 != null)
        {
            if (resultCode == Activity.RESULT_OK) {
                String path = PickPhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(path));
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
                Log.d(TAG, "onActivityResult: " + path);
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback4 = null;
            }
        }
    }

    /**
     * Answers null to whichever callback is pending, checking the single Uri one first, and clears
     * it.
     */
    private void cancelFilePathCallback() {
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
            PickPhotoUtil.mFilePathCallback4 = null;
        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
            PickPhotoUtil.mFilePathCallback = null;
        }
    }
    /**
     * Shows a centred toast with the app icon inserted before the text, the same construction as
     * the no-update toast.
     */
    private void showToast(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(),msg,3000);
        //显示位置
        toast.setGravity(Gravity.CENTER,0,0);
        ImageView logo = new ImageView(getApplicationContext());
        logo.setImageResource(R.drawable.ic_launcher);
        LinearLayout ll=(LinearLayout)toast.getView();
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.addView(logo,0);
        toast.show();
    }

    /**
     * Sends plain text with ACTION_SEND to a fixed activity component inside the QQ app.
     * FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    private void shareTextMessage(String message){
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_SUBJECT, "分享");
        it.putExtra(Intent.EXTRA_TEXT, message);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity");
        it.setComponent(comp);
        startActivity(it);
    }

    /**
     * Uses share type 1, the same as news shares, with url as both the target and the image.
     */
    private void shareImageMessage(String url,String title,String des) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", des);
        params.putString("targetUrl", url);
        params.putString("imageUrl", url);
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putString("cflag", "");

        mTencent.shareToQQ(this, params, new TenentUIListener(getApplicationContext()));
    }

    /**
     * Share type 1 with a separate image URL; the share dialog also uses it for sharing the
     * current page link to QQ.
     */
    private void shareNewsMessage(String url,String title,String des,String imgUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", des);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imgUrl);
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putString("cflag", "");
        mTencent.shareToQQ(this, params, new TenentUIListener(getApplicationContext()));
    }

    /**
     * Share type 2, with url as both the target and the audio address.
     */
    private void ShareAudioMessage(String url,String title,String des,String imgUrl){
        final Bundle params = new Bundle();
        params.putInt("req_type", 2);// 音频分享类型
        params.putString("title", title); //标题
        params.putString("summary", des);//摘要
        params.putString("targetUrl",url);
        params.putString("audio_url", url);
        params.putString("imageUrl", imgUrl);
        // 设置应用名称
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putString("cflag", "");

        mTencent.shareToQQ(this, params,new TenentUIListener(getApplicationContext()));

    }

    /**
     * Builds the same type 1 bundle as shareNewsMessage, with imgUrl as the preview image.
     */
    private void ShareVideoMessage(String url,String title,String des,String imgUrl){
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);// 默认分享类型
        params.putString("title", title); //标题
        params.putString("summary", des);//摘要
        params.putString("targetUrl",url);
        params.putString("imageUrl", imgUrl);
        // 设置应用名称
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putString("cflag", "");
        mTencent.shareToQQ(this, params,new TenentUIListener(getApplicationContext()));
    }

    /**
     * Share type 6 with title, summary and image but no target URL.
     */
    private void ShareAppMessage(String url,String title,String des,String imgUrl){
        final Bundle params = new Bundle();
        params.putInt("req_type", 6);// 应用分享类型
        params.putString("title", title); //标题
        params.putString("summary", des);//摘要
        params.putString("imageUrl", imgUrl);
        // 设置应用名称
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putString("cflag", "");
        mTencent.shareToQQ(this, params,new TenentUIListener(getApplicationContext()));
    }

    /**
     * Shares the app link from resources with a fixed icon URL, using share type 1.
     */
    private void ShareApp(){
        final Bundle params = new Bundle();
        final String appurl = getResources().getString(R.string.app_url);
        params.putInt("req_type", 1);// 默认分享类型
        params.putString("title", getResources().getString(R.string.app_name)+" 应用分享"); //标题
        params.putString("summary", getResources().getString(R.string.app_desc));//摘要
        params.putString("targetUrl", appurl);
        params.putString("imageUrl","https://www.cloudapp.example/app/ic.png");
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putString("cflag", "");
        mTencent.shareToQQ(this, params,new TenentUIListener(getApplicationContext()));
    }

    /**
     * Returns an empty string for null, empty or any failure. The text is passed through the
     * default charset and then form-encoded as UTF-8, so a space becomes + and reserved characters
     * become %XX. For example, a b?c gives a+b%3Fc.
     */
    public static String toURLEncoded(String text) {
        if (text == null || text.equals("")) {
            return "";
        }

        try {
            String str = new String(text.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception e) {
        }

        return "";
    }

    //分享菜单
    public void showShareDialog(Boolean showAppShare) {
        List<BMenuItem> menuItemList = new ArrayList<>();
        BMenuItem wxLinkItem = new BMenuItem();
        wxLinkItem.setText("微信分享链接");
        wxLinkItem.setStyle(BMenuItem.MenuItemStyle.COMMON);
        BMenuItem qqLinkItem = new BMenuItem();
        qqLinkItem.setText(" QQ分享链接");
        qqLinkItem.setStyle(BMenuItem.MenuItemStyle.COMMON);
        BMenuItem wxAppItem = new BMenuItem();
        wxAppItem.setText("微信分享应用");
        wxAppItem.setStyle(BMenuItem.MenuItemStyle.STRESS);
        BMenuItem qqAppItem = new BMenuItem();
        qqAppItem.setText("QQ分享应用");
        qqAppItem.setStyle(BMenuItem.MenuItemStyle.STRESS);
        BMenuItem awardItem = new BMenuItem();
        awardItem.setText("邀请有奖");
        awardItem.setStyle(BMenuItem.MenuItemStyle.STRESS);
        menuItemList.add(wxAppItem);
        menuItemList.add(qqAppItem);
        menuItemList.add(wxLinkItem);
        menuItemList.add(qqLinkItem);
        menuItemList.add(awardItem);

        MainActivity activity = (MainActivity) mainContext;
        FragmentManager fragmentManager = activity.getFragmentManager();
        BottomMenuFragment bottomMenuFragment = (BottomMenuFragment) fragmentManager.findFragmentByTag("BottomMenuFragment");
        if (bottomMenuFragment == null) {
            bottomMenuFragment = BottomMenuFragment.newInstance();
            wxLinkItem.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, wxLinkItem) {
                @Override
                public void onClickMenuItem(View v, BMenuItem menuItem) {
                    WXEntry wxRef = WXEntry.getInstance(mainContext);
                    // Shares the URL currently shown, with the app name as title and the title
                    // stored in onPageFinished as description.
                    String url = webView.getUrl();
                    String appName = mainContext.getResources().getString(R.string.app_name);
                    if (!url.isEmpty()) {
                        wxRef.shareWXLinkMessage(url, appName, webViewTitle,
                                "https://www.cloudapp.example/app/ic.png");
                    }
                }
            });
            qqLinkItem.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, qqLinkItem) {
                @Override
                public void onClickMenuItem(View v, BMenuItem menuItem) {
                    String url = webView.getUrl();
                    String appName = mainContext.getResources().getString(R.string.app_name);
                    if (!url.isEmpty()) {
                        shareNewsMessage(url, appName, webViewTitle,
                                "https://www.cloudapp.example/app/ic.png");
                    }
                }
            });
            if (showAppShare) {
                wxAppItem.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, wxAppItem) {
                    @Override
                    public void onClickMenuItem(View v, BMenuItem menuItem) {
                        WXEntry.getInstance(mainContext).ShareAPP();
                    }
                });
                qqAppItem.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, qqAppItem) {
                    @Override
                    public void onClickMenuItem(View v, BMenuItem menuItem) {
                        ShareApp();
                    }
                });
                awardItem.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, awardItem) {
                    @Override
                    public void onClickMenuItem(View v, BMenuItem menuItem) {
                        openHome(shareAwardURL);
                    }
                });
            } else {
                menuItemList.remove(wxAppItem);
                menuItemList.remove(qqAppItem);
                menuItemList.remove(awardItem);
            }
            bottomMenuFragment.setMenuItems(menuItemList);
        }
        if (!activity.isFinishing() && bottomMenuFragment != null && !bottomMenuFragment.isAdded()) {
            fragmentManager.beginTransaction().add(bottomMenuFragment, "BottomMenuFragment").commitAllowingStateLoss();
        }
    }

    //--------------------------------------------------------------------------------------------------------------
    //  interface variable
    //--------------------------------------------------------------------------------------------------------------
    private Context mainContext;

    enum Type {
        APay,
        WeiPay
    }

    enum PaymentType {
        APay,
        WeiPay
    }

    //分享
    private static final String TencentAPPID = "YOUR_TENCENT_APP_ID";
    private static final String GZH_UserID = "YOUR_GZH_USER_ID";
    private Tencent mTencent = null;
    // 支付宝
    private static final String AliPayUrl = "action://APay";
    private static final String WechatPayUrl = "action://WePay";
    // Barcode
    private static final String barcodeReaderUrl = "action://barcodeReader";
    private static final String barcodeReaderUrl1 = "action://barcodeReaderMore";
    // QRcode
    private static final String qrcodeReaderUrl = "action://qrcodeReader";
    private static final String qrcodeReaderUrl1 = "action://qrcodeReaderMore";
    // menu bar
    private static final String ToolBarHideUrl = "action://HideToolBar";
    private static final String ToolBarShowUrl = "action://ShowToolBar";
    private static final String ToolBarButtonSelURL ="action://SelectButton";
    //
    private static final String ShareUrl = "action://Share";
    private static final String AppVerSendURL = "action://AppVersion";
    //bluetooth print
    private static final String btPrintSetupUrl = "action://BTPrintSetup";
    private static final String btPrintTestUrl = "action://BTPrintTest";
    private static final String btPrintTextAndBarUrl = "action://BTPrintTextAndBar";


}
