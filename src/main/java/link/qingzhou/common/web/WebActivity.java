/*
 * Hosts the device's web front end in a WebView and links it to native features. On resume it
 * starts a local HTTP server and chooses what to load. That is either a remote deviceUrl, or a
 * locally unpacked www bundle that is upgraded in the background when deviceUrl ends in .zip.
 * Native input reaches the page through callJs: LAN server requests, IoT messages, EventBus
 * events, key and touch events. callJs drops calls until jsInitDone is set five seconds after a
 * page finishes loading. Page scripts call back through the "android" bridge into callJava, where
 * a subclass's onCallJava gets the first chance. A main-thread Handler tells the page when 20
 * seconds pass without activity.
 */
package link.qingzhou.common.web;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.cmp.core.base.AMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import link.qingzhou.common.R;
import link.qingzhou.common.activity.RfidReaderActivity;
import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.DeviceDo;
import link.qingzhou.common.dto.EntryRecordDO;
import link.qingzhou.common.eventbus.EventCallUser;
import link.qingzhou.common.eventbus.EventConfigChanged;
import link.qingzhou.common.eventbus.EventOnInputting;
import link.qingzhou.common.eventbus.EventToHome;
import link.qingzhou.common.iot.AliIotUtils;
import link.qingzhou.common.utils.DeviceInfoUtil;
import link.qingzhou.common.utils.FrpcUtil;
import link.qingzhou.common.utils.PackageUtil;
import link.qingzhou.common.utils.RecordReporter;
import link.qingzhou.common.utils.SharedPreferencesUtils;
import link.qingzhou.common.utils.ShellUtil;
import link.qingzhou.common.utils.StringUtils;
import link.qingzhou.common.utils.TtsUtils;

import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tech.pelviza.hybridcache.lib.HybridCacheManager;
import tech.pelviza.hybridcache.lib.ImageInterceptor;
import tech.pelviza.hybridcache.lib.cache.SimpleCacheProvider;

/**
 * 提供设备的WebView实现
 */
public class WebActivity extends RfidReaderActivity implements MyWebServer.Callback, AliIotUtils.IIotNotifyProcessor {
    private static final String TAG = "WebActivity";

    /**
     * Must be assigned by a subclass in initView; onCreate calls initView before initWebView
     * dereferences this field.
     */
    protected WebView webView;
    private static final String TAG_WEB = "web-main";

    /**
     * Read again on every resume. A value ending in .zip means a downloadable bundle; any other
     * non-empty value is loaded as a remote page.
     */
    String tempDeviceUrl;

    /**
     * Idle period in milliseconds (20 000) after the last reset before MSG_NO_OPT_TIMEOUT is
     * delivered.
     */
    private static final int NO_OPT_TIMEOUT = 20 * 1000;
    private static final int MSG_NO_OPT_TIMEOUT = 1;

    private ActivityManager mAm;
    /**
     * A new instance is created on each resume, and it is closed and nulled on pause; its callback
     * sends LAN requests into callJs.
     */
    private MyWebServer mywebserver;
    /**
     * Consulted for every request that is not served from a local path; it holds an image
     * interceptor backed by a 1 GiB disk cache.
     */
    HybridCacheManager hybridCacheManager;

    /**
     * Package of the last app started through jumpApp. Each later resume tries to kill its
     * process, and nothing here clears the value.
     */
    String thridAppPkg;


    /**
     * Order matters: initView supplies webView, the cache manager must exist before the
     * WebViewClient routes requests to it, and only then is the WebView configured.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permissions are only requested, not awaited, so setup continues whatever the user
        // answers.
        if (!checkPermission()) {
            requestPermission();
        }
        initView();

        hybridCacheManager = new HybridCacheManager();
        try {
            //可以自实现文件操作的cacheprovider
            File cacheDir = new File("/sdcard/cache");
            if (!cacheDir.exists()){
                cacheDir.mkdirs();
            }
            // 1024*1024*1024 bytes gives a 1 GiB limit. If opening fails, the IOException is
            // printed and no image interceptor is registered.
            SimpleCacheProvider cacheProvider = SimpleCacheProvider.open(this, cacheDir, 1024 * 1024 * 1024);
            hybridCacheManager.addCacheInterceptor(new ImageInterceptor(this, cacheProvider));
        } catch (IOException e) {
            e.printStackTrace();
        }

        initWebView();
        AliIotUtils.getInstance().addCustProcessor(this);

        FrpcUtil.createBGNotificationChannel(this);

        // Points the static server at the bundle folder up front; loadLocalWwwRoot sets it again
        // before each local load.
        StaticWebServer.get().setWwwRoot(getFilesDir() + "/www");

    }


    /**
     * Enables JavaScript and DOM storage and turns off the HTTP cache (images go through
     * hybridCacheManager instead). It allows file access, mixed content and autoplay, then
     * installs the client, the JS bridge and a long-click handler.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true); //设置本地存储，集合本地存储使用
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);   //缓存大小
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true); // 缓存开启
        webSettings.setAllowFileAccessFromFileURLs(true);   //设置加载本地文件
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webSettings.setMediaPlaybackRequiresUserGesture(false);//播放音频不需要用户触摸

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                Log.i(TAG, "onPageFinished");
                // jsInitDone becomes true 5000 ms after a page finishes, and nothing here resets
                // it. The first config push is sent then, so the page gets the device settings
                // only after that delay.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jsInitDone = true;
                        configChange();
                    }
                }, 5000);
                // Runs immediately, before the delayed config push, so callJs calls made from here
                // are dropped on the first load.
                onWebPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.d(TAG, "shouldInterceptRequest: " + request.getUrl());


                //加载本地图片
                String url = request.getUrl().toString();
                if (url.contains("http://local")) {

                    String result = url.replace("http://local", "");
                    Log.i(TAG, "11本地图片路径：" + result);
                    if (result.contains("?")) {
                        Log.i(TAG, "22本地图片路径：" + result );

                        result = result.substring(0, result.indexOf("?"));
                    }


                    Log.i(TAG, "本地图片路径：" + result.trim());
                    try {
                        // Only files under external storage (the captured photo, face pictures) are served.
                        File localFile = new File(result.trim()).getCanonicalFile();
                        if (FilenameUtils.directoryContains(Environment.getExternalStorageDirectory().getCanonicalPath(), localFile.getPath())) {
                            FileInputStream fis = new FileInputStream(localFile);
                            // The MIME type is fixed as image/jpg whatever the file's extension.
                            return new WebResourceResponse("image/jpg", "UTF-8", fis);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }

                // Non-local URLs, and local ones that fail the check or cannot be opened, go
                // through the cache manager.
                return hybridCacheManager.interceptWebResRequest(request);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时停止加载
                handler.cancel();
            }

        });

        // Page scripts see this object as window.android and call, for example,
        // android.callJava(method, params).
        webView.addJavascriptInterface(new WebAppInterface(this), "android");

        WebView.setWebContentsDebuggingEnabled(true);
        // Consuming the long click stops the WebView's default long-press handling from running.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

    }


    /**
     * Kills any app started via jumpApp and restarts the local server, then picks the page. The
     * options are a remote URL with query parameters, or a zip bundle shown locally and upgraded
     * in the background. Failing those it loads an existing local bundle; with none of these, the
     * no_www_box placeholder is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "");

        //停止三方app。
        forceStopThirdApp();

        //开启本地服务器
        try {
            // If construction throws, mywebserver keeps its previous value (null after a pause)
            // and LAN requests are not served until the next resume.
            mywebserver = new MyWebServer(this);
            mywebserver.addCallback(this);
            Log.e("onResume", "WebServer started");

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("onResume", "WebServer start failed" + e.getMessage());

        }


        //检查是否已经下载前端程序
        View noWWWBox = findViewById(R.id.no_www_box);
        tempDeviceUrl = DeviceConfigV2.get().getString("deviceUrl");
        File localWww = new File(getFilesDir() + "/www/");
        boolean hasLocalWWW = false;
        // A bundle counts as present only if the folder exists and holds at least one entry.
        if (localWww.exists() && localWww.isDirectory() && localWww.listFiles().length > 0) {
            hasLocalWWW = true;
        }
        if (!StringUtils.isEmpty(tempDeviceUrl)) {
            noWWWBox.setVisibility(View.GONE);
            // Any existing bundle is shown at once and the upgrade always starts. Success reloads
            // the page and uploads versions. Code 2 is treated as no update and shows no message;
            // any other failure toasts the error.
            if (tempDeviceUrl.endsWith(".zip")) {
                if (hasLocalWWW) {
                    loadLocalWwwRoot(getBaseContext().getFilesDir() + "/www");
                } else {
                    Log.i("web-upgrade", "zip version not exist");
                    showMessage("请稍后，开始加载...");
                }
                UpgradeUtil.startUpgrade(getBaseContext(), tempDeviceUrl, new UpgradeUtil.UpgradeCallback() {
                    @Override
                    public void onResult(boolean result, int code, String errMsg) {
                        if (result) {
                            showMessage("升级成功");
                            loadLocalWwwRoot(getBaseContext().getFilesDir() + "/www");
                            uploadVersions();
                        } else {
                            if (code == 2) {
                                Log.i(TAG_WEB, "程序未更新");
                            } else {
                                showMessage("升级失败：" + errMsg);
                                Log.e(TAG_WEB, "web升级失败：" + errMsg);
                            }
                        }
                    }

                    @Override
                    public void onProgress(int percent, String version) {
                    }
                });
            } else {
                String url = tempDeviceUrl;
                // The query carries deviceId, sid, locationId and baseUrl. baseUrl is the servier
                // value encoded with Base64.DEFAULT, which wraps long output and ends it with a
                // newline.
                String urlPar = "deviceId=" + ConfigUtil.getDeviceId() + "&sid=" + ConfigUtil.getSchoolId() + "&locationId=" + DeviceConfigV2.get().getDevice().getLocationId() + "&baseUrl=" + Base64.encodeToString(DeviceConfigV2.get().getString("servier").getBytes(), Base64.DEFAULT);
                url = url + "/#/?" + urlPar;
                loadUrl(url);
            }

        } else {
            if (hasLocalWWW) {
                noWWWBox.setVisibility(View.GONE);
                loadLocalWwwRoot(getFilesDir() + "/www");
            } else {
                noWWWBox.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Posts to the UI thread so the upgrade callback can call it as well as onResume. It re-points
     * the static server at wwwRoot and loads index.html from localhost port 8081 with the same
     * parameters as a remote load.
     */
    private void loadLocalWwwRoot(final String wwwRoot) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String urlPar = "deviceId=" + ConfigUtil.getDeviceId() + "&sid=" + ConfigUtil.getSchoolId() + "&locationId=" + DeviceConfigV2.get().getDevice().getLocationId() + "&baseUrl=" + Base64.encodeToString(DeviceConfigV2.get().getString("servier").getBytes(), Base64.DEFAULT);
                StaticWebServer.get().setWwwRoot(wwwRoot);
                webView.loadUrl("http://localhost:8081/index.html" + "#/?" + urlPar);
            }
        });

    }

    /**
     * Only remote loads remove web_version_path; local bundle loads leave that preference
     * untouched.
     */
    private void loadUrl(String url) {
        Log.i(TAG_WEB, "loadUrl: " + url);
        SharedPreferencesUtils.get(getBaseContext()).edit().remove("web_version_path").apply();
        webView.loadUrl(url);
    }

    /**
     * Called only after a successful upgrade. A subclass must override getVersion to return a
     * non-null QzVersion, because setWebVersion is called on it directly. The bundle version is
     * stored as JSON and saved to preferences before the upload.
     */
    private void uploadVersions() {
        QzVersion version = getVersion();
        version.setWebVersion(JSON.toJSONString(UpgradeUtil.getWebVersion(getBaseContext())));
        PackageUtil.saveVersionSp(getBaseContext(), version);
        DeviceConfigV2.get().uploadVersions();

    }

    /**
     * Closing and nulling here pairs with onResume building a fresh server each time.
     */
    public void onPause() {
        super.onPause();

        if (mywebserver != null) {
            mywebserver.closeAllConnections();
            mywebserver = null;
            Log.e("onPause", "app pause, so web server close");
        }
    }


    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        Log.i(TAG, "EventConfigChanged unregister event bus");
    }

    /**
     * Must stay paired with the unregister in onStop, since EventBus rejects registering the same
     * subscriber twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        Log.i(TAG, "EventConfigChanged register event bus");
    }

    @Override
    //局域网服务器请求
    public boolean onServerRequest(final String method, final String params) {
        Log.d(TAG, "onServerRequest: " + method + ", " + params);
        callJs(method, params);
        return true;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. On
     * timeout it notifies the page and calls the noOperationClear hook. That callJs re-arms the
     * timer, so once the page is ready the notice repeats every 20 s while idle.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NO_OPT_TIMEOUT:
                    callJs("notifyNoOperation", "");
                    noOperationClear();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * volatile so callJs sees the change from the delayed runnable whatever thread callJs runs on.
     */
    volatile boolean jsInitDone = false;

    /**
     * Drops the call with no queueing until jsInitDone. Otherwise it escapes both strings with
     * StringUtils.escape and evaluates callJs('method','params') on the UI thread. Each delivered
     * call also restarts the idle timer.
     */
    protected void callJs(final String method, final String params) {
        Log.d(TAG, "Android-callJs: " + method + ", " + params);
        if (!jsInitDone) {
            Log.d(TAG, "js not init, drop it");
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String escapeStr = StringUtils.escape(params);
                String script = "javascript:callJs(" + "'" + StringUtils.escape(method) + "'," + "'" + escapeStr + "'" + ")";
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG, value);
                    }
                });
            }
        });
        //界面有了操作，重启NO_OPT_TIMEOUT的定时
        notifyWebOperation();
    }


    /**
     * Greps ps output for the package and kills the PID taken from the second whitespace-separated
     * token, e.g. "u0_a45 2345 …" gives 2345. Only the first match is used. An empty result, a
     * non-numeric field or a shell error is caught and printed.
     */
    private void forceStopThirdApp() {
        Log.d("WebActivity", "thridAppPkg --> " + thridAppPkg);

        if (thridAppPkg == null) {
            return;
        }

        try {
            String cmd = "ps | grep " + thridAppPkg;
            ShellUtil.CommandResult r = ShellUtil.execCommand(cmd, true);
            Log.d("WebActivity", "result: " + JSON.toJSONString(r));
            String result = r.successMsg;
            String[] temp = result.split("\\s+");
            int pid = Integer.valueOf(temp[1]);
            cmd = "kill -9 " + pid;
            ShellUtil.execCommand(cmd, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Answers by whether the package lookup throws NameNotFoundException.
     */
    public boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Handles the suffixes user/msg, user/article, user/manualSync and user/leave. The payload
     * bytes are decoded with the default charset and wrapped in an IotPackage named after the last
     * segment, then sent as the iot call. Any other topic returns false.
     */
    @Override
    public boolean onAMessage(String topic, AMessage aMessage) {
        Log.i("WebActivity", "---> iot onAMessage: " + topic + ", " + JSON.toJSONString(aMessage));
        if (!TextUtils.isEmpty(topic) && topic.endsWith("user/msg")) {
            byte[] message = (byte[]) aMessage.getData();
            callJs("iot", JSON.toJSONString(new JJProtocol.IotPackage("msg", new String(message))));
            return true;
        } else if (!TextUtils.isEmpty(topic) && topic.endsWith("user/article")) {
            byte[] message = (byte[]) aMessage.getData();
            callJs("iot", JSON.toJSONString(new JJProtocol.IotPackage("article", new String(message))));
            return true;
        } else if (!TextUtils.isEmpty(topic) && topic.endsWith("user/manualSync")) {
            byte[] message = (byte[]) aMessage.getData();
            callJs("iot", JSON.toJSONString(new JJProtocol.IotPackage("manualSync", new String(message))));
            return true;
        } else if (!TextUtils.isEmpty(topic) && topic.endsWith("user/leave")) {
            byte[] message = (byte[]) aMessage.getData();
            callJs("iot", JSON.toJSONString(new JJProtocol.IotPackage("leave", new String(message))));
            return true;
        }

        return false;
    }

    @Override
    public boolean onQzc(final String command, final String commandData) {
        Log.i("WebActivity", "---> iot onQzc: " + command + ", " + commandData);
        if ("afterSchool".equals(command)) {
            if (!StringUtils.isEmpty(commandData) && !StringUtils.isEmpty(command)) {
                callJs(command, commandData);
                return true;
            }
        } else if ("sync_all".equals(command)) {
            callJs(command, commandData);
        }
        return false;
    }


    /**
     * A subclass must override this; uploadVersions uses the result without a null check.
     */
    protected QzVersion getVersion() {
        //这里需要被重载
        return null;
    }


    /**
     * A subclass must set the content view and assign webView here. onResume also needs
     * R.id.no_www_box in that layout.
     */
    protected void initView() {
        //这里需要被重载
    }


    //这里需要被重载
    protected void noOperationClear() {
        //这里需要被重载
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showAndroidToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }

        /**
         * onCallJava gets the first chance, and true stops the built-in handling. The built-in
         * methods are entryReport, openSettings, tts and jumpApp; unknown names are ignored.
         */
        @JavascriptInterface
        public void callJava(String method, String params) {
            Log.d("WebActivity", "--------->  callJava: " + method + ", " + params);

            if (onCallJava(method, params)) {
                return;
            }

            if ("entryReport".equals(method)) {
                if (!StringUtils.isEmpty(params)) {
                    JJProtocol.OnEntryReport onEntryReport = JSON.parseObject(params, JJProtocol.OnEntryReport.class);
                    if (onEntryReport != null) {
                        EntryRecordDO entryRecordDO = new EntryRecordDO();
                        entryRecordDO.setUserId(onEntryReport.getUserId());
                        entryRecordDO.setComment(onEntryReport.getComment());
                        // deviceId is copied only when positive, so 0 or a negative value leaves
                        // the record's own default.
                        if (onEntryReport.getDeviceId() > 0) {
                            entryRecordDO.setDeviceId(onEntryReport.getDeviceId());
                        }
                        RecordReporter.get().reportRecord(entryRecordDO);
                    }
                }
            } else if ("openSettings".equals(method)) {
                openSettings(null);
            } else if ("tts".equals(method)) {
                TtsUtils.get().speakAdd(params);
            } else if ("jumpApp".equals(method)) {
                // params is JSON carrying pkgName and clzName. After launching, the package is
                // remembered so the next onResume kills it.
                JJProtocol.JumpAppPar jumpAppPar = JSON.parseObject(params, JJProtocol.JumpAppPar.class);
                Log.d("WebActivity", "jumpAppPar--------->  callJava: " + jumpAppPar);

                if (isAppInstalled(jumpAppPar.getPkgName())) {
                    Intent in = new Intent();

                    in.setClassName(jumpAppPar.getPkgName(), jumpAppPar.getClzName());
                    // An explicit component intent started from a non-activity thread;
                    // FLAG_ACTIVITY_NEW_TASK opens it in its own task.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);

                    thridAppPkg = jumpAppPar.getPkgName();
                } else {
                    showAndroidToast("应用未安装");
                }
            }

        }

    }

    /**
     * Hook called on the bridge thread before the built-in dispatch; return true to claim a
     * method.
     */
    public boolean onCallJava(String method, String params) {
        return false;
    }

    /**
     * Reached from the menu key and from the openSettings bridge call; the base version only logs.
     */
    public void openSettings(View view) {
        Log.d(TAG, "openSettings");
    }

    /**
     * Posts to the UI thread so callers such as the upgrade callback can use it from any thread.
     */
    protected void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WebActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shares the idle-timer handler; delay is in milliseconds. removeMessages in
     * notifyWebOperation only removes MSG_NO_OPT_TIMEOUT, so it does not cancel this reload.
     */
    protected void reloadDelay(int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        }, delay);
    }

    /**
     * Re-sends the full config package on every change; it is dropped if the page is not yet
     * ready.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventConfigChanged event) {
        Log.i(TAG, "EventConfigChanged");
        configChange();
    }

    /**
     * The user id reaches the page as a decimal string through callWxPhone.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventCallUser event) {
        Log.i(TAG, "EventCallUser");
        callJs("callWxPhone", String.valueOf(event.getUserId()));

        DeviceInfoUtil.led(false);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageToHomeEvent(EventToHome event) {
        Log.i(TAG, "onMessageToHomeEvent");
        callJs("toHome", "");

    }

    /**
     * Restarts the idle timer directly, not through callJs, so it works even before jsInitDone.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageInputtingEvent(EventOnInputting event) {
        Log.i(TAG, "onMessageInputtingEvent");
        notifyWebOperation();
    }

    /**
     * Round-trips the device object through JSON to get a DeviceDo copy, then bundles it with the
     * school info and the device's config.
     */
    private void configChange() {
        DeviceDo deviceDo = JSON.parseObject(JSON.toJSONString(DeviceConfigV2.get().getDevice()), DeviceDo.class);
        JJProtocol.ConfigPackage configPackage = new JJProtocol.ConfigPackage(deviceDo, DeviceConfigV2.get().getSchoolInfo(), deviceDo.getConfig());
        callJs("config", JSON.toJSONString(configPackage));
    }

    /**
     * Every key-down notifies the page. A menu key-down opens settings and is consumed; every
     * other event, including the menu key-up, follows normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            notifyOperation();
        }

        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            openSettings(null);
            return true;
        } else {
            // 处理其他KeyEvent
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Only ACTION_DOWN counts as activity, so one tap reports once; the event always continues to
     * normal dispatch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            notifyOperation();
        }

        return super.dispatchTouchEvent(ev);
    }

    private void notifyOperation() {
        callJs("notifyOperation", "");
    }

    /**
     * Removing before re-sending keeps at most one timeout pending, so the notice comes 20 s after
     * the last activity rather than the first.
     */
    private void notifyWebOperation() {
        handler.removeMessages(MSG_NO_OPT_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_NO_OPT_TIMEOUT, NO_OPT_TIMEOUT);
    }

    /**
     * True only on API 23 or higher with all eight permissions granted. Below API 23 it returns
     * false, so requestPermission still runs.
     */
    private boolean checkPermission() {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int granted1 = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int granted2 = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int granted3 = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int granted4 = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int granted5 = checkSelfPermission(Manifest.permission.CAMERA);
            int granted6 = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int granted7 = checkSelfPermission(Manifest.permission.CALL_PHONE);
            int granted8 = checkSelfPermission(Manifest.permission.READ_CALL_LOG);
            granted = granted1 == PackageManager.PERMISSION_GRANTED
                    && granted2 == PackageManager.PERMISSION_GRANTED
                    && granted3 == PackageManager.PERMISSION_GRANTED
                    && granted4 == PackageManager.PERMISSION_GRANTED
                    && granted5 == PackageManager.PERMISSION_GRANTED
                    && granted7 == PackageManager.PERMISSION_GRANTED
                    && granted8 == PackageManager.PERMISSION_GRANTED
                    && granted6 == PackageManager.PERMISSION_GRANTED;
        }

        return granted;
    }

    /**
     * Exceptions are swallowed, so setup continues even if the request itself fails.
     */
    private void requestPermission() {
        try {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.CAMERA,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_CALL_LOG,
                            Manifest.permission.READ_PHONE_STATE
                    },
                    0);
        } catch (Exception e) {

        }
    }


    /**
     * Hook called after each page finishes loading, before the 5 s delay that sets jsInitDone.
     */
    public void onWebPageFinished(WebView view, String url) {
    }
}
