/*
 * Bootstraps the application process: it records build and version info, re-extracts the bundled
 * www assets into the app files directory, and starts the local web server and database. It also
 * sets up the floating progress window, device identity and the headphone and boot broadcast
 * receivers. Secondary processes stop there. The main process then loads device configuration with
 * defaults and picks caches from the verifySrcType bits. It then starts face SDK setup on a worker
 * thread, the power, reboot, IoT, log and WMPF upgrade services, and the global monitor. The
 * static context, application and currentCall fields are shared with other classes;
 * MyPhoneStateListener reads and clears currentCall when a call ends.
 */
package link.qingzhou.wxphone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.hutool.core.io.FileUtil;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.payload.ValueWrapper;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.qingzhou.common.AppData;
import link.qingzhou.common.GlobalInfo;
import link.qingzhou.common.LogRecordServer;
import link.qingzhou.common.RebootService;
import link.qingzhou.common.cache.CacheManager;
import link.qingzhou.common.cache.IFaceFeatureBuilder;
import link.qingzhou.common.cache.IFilter;
import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.eventbus.EventSchoolIdDeviceIdValid;
import link.qingzhou.common.iot.AliIotUtils;
import link.qingzhou.common.net.HttpWorker;
import link.qingzhou.common.utils.DeviceInfoUtil;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.common.utils.FloatingProgressUtils;
import link.qingzhou.common.utils.PackageUtil;
import link.qingzhou.common.utils.RecordReporter;
import link.qingzhou.common.utils.SharedPreferencesUtils;
import link.qingzhou.common.utils.StringUtils;
import link.qingzhou.common.utils.WMPFUpgradeUtils;
import link.qingzhou.common.web.QzVersion;
import link.qingzhou.common.web.UpgradeUtil;
import link.qingzhou.facepass.FacePassBuilder;
import link.qingzhou.facepass.FacePassSDK;
import link.qingzhou.wxphone.config.AndServerManager;
import link.qingzhou.wxphone.config.HeadPhoneReceiverListen;
import link.qingzhou.wxphone.database.SchoolDataBase;
import link.qingzhou.wxphone.hardware.PowerTimer;
import link.qingzhou.wxphone.model.CallReq;
import link.qingzhou.wxphone.utils.Api;
import link.qingzhou.wxphone.utils.DeviceInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends AppData {

    private static final String TAG = "PadMyApp";
    /**
     * Assigned at the start of onCreate, so getAppApplication and getAppContext return null to
     * anything that calls them earlier, for example from attachBaseContext.
     */
    private static Application application;
    private static Context sContext;
    /**
     * Call in progress; MyPhoneStateListener reports a record only when this is non-null on the
     * idle state, then sets it back to null.
     */
    public static CallReq currentCall;
    public static long lastUserCount;
    public static long lastUserId;

    /**
     * Config names handed to DeviceConfigV2 together with defaultConfig; which of them are read is
     * up to DeviceConfigV2.
     */
    private static String[] validConfigs = new String[]{
            "servier",
            "detailServer",
            "rebootTime",
            "autoOnOffTime",
            "verifySrcType",
            "faceActivationCode",
            "modelId",
    };

    /**
     * Fallback values for DeviceConfigV2; verifySrcType defaults to 2, which sets the bit onCreate
     * tests to add the face cache.
     */
    public static Map<String, ValueWrapper> defaultConfig;

    static {
        defaultConfig = new HashMap<>();
        defaultConfig.put("autoOnOffTime", new ValueWrapper<>("OFF"));
        defaultConfig.put("maxFaceNum", new ValueWrapper<>(1));
        defaultConfig.put("faceScale", new ValueWrapper<>(4));
        defaultConfig.put("checkLive", new ValueWrapper<>(true));
        defaultConfig.put("extractMode", new ValueWrapper<>(0));
        defaultConfig.put("faceSearchMode", new ValueWrapper<>("dpet"));
        defaultConfig.put("showWorkInfo", new ValueWrapper<>(false));
        defaultConfig.put("saveLiveFace", new ValueWrapper<>(false));
        defaultConfig.put("verifySrcType", new ValueWrapper<>(2));
        defaultConfig.put("masterSlave", new ValueWrapper<>("master"));
        defaultConfig.put("modelId", new ValueWrapper<>("GTuSn0eubgcS-8hJQk7MFg"));

    }


    public static Context getAppContext() {
        return sContext;
    }

    public static Application getAppApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        // Everything before the process-name check runs in every process of the app, including
        // child processes.
        super.onCreate();
        sContext = getApplicationContext();
        application = this;
        DeviceUtils.setContext(getApplicationContext());

        QzVersion currentVersion = new QzVersion();
        currentVersion.setBranch("wx_phone_2.0.0_wmpf");
        currentVersion.setBuildTime("2026-04-07 11:10:00");
        currentVersion.setCommitId("ab47816c");
        currentVersion.setVersion(PackageUtil.getVersionName(this));
        currentVersion.setPackageName(getPackageName());

        // The web version is added only for builds with the hasWeb flag; otherwise that field of
        // the saved version record is never set.
        if (BuildConfig.hasWeb) {
            currentVersion.setWebVersion(JSON.toJSONString(UpgradeUtil.getWebVersion(this)));
        }

        PackageUtil.saveVersionSp(this, currentVersion);

        // Runs before initWebServer, so the www directory is rebuilt before the server is started.
        initWWW();

        //启动web服务
        initWebServer();

        //创建悬浮框
        FloatingProgressUtils.getInstance().init(this);

        //设备初始化操作
        initDevice();

        //子进程中不执行以下初始化
        String processName = getProcessName(this);
        Log.d(TAG, "pid: " + processName);
        // A name with ':' follows Android's naming for secondary processes, which return here; a
        // null name is treated like the main process and continues.
        if (processName != null && processName.contains(":")) {
            return;
        }

        // Must run before the getInt call below, which reads verifySrcType from this config.
        DeviceConfigV2.get().init(this, validConfigs, defaultConfig);

        // 初始化缓存操作
        int verifySrcType = DeviceConfigV2.get().getInt("verifySrcType");
        List<String> cacheNames = new ArrayList<>();
        cacheNames.add("user");
        // Bit test on verifySrcType: 2 or 3 gives caches user and face, 1 or 0 gives user only.
        if ((verifySrcType & 2) != 0) {
            cacheNames.add("face");
        }

        // Set before CacheManager.init so the face filter is already in place when the caches are
        // created.
        LocalCacheWorker.get().setCacheFilter("face", faceFilter);
        CacheManager.get().init(this, cacheNames.toArray(new String[cacheNames.size()]));

        // The face SDK is initialised off the main thread, and the feature builder is attached
        // only after SDK init returns, so CacheManager has no builder for a short time after
        // onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FacePassSDK.get().init(getAppContext());

                IFaceFeatureBuilder facePassBuilder = new FacePassBuilder();
                facePassBuilder.init(sContext);
                CacheManager.get().setFaceFeatureBuilder(facePassBuilder);
            }
        }).start();

        //开关机定时器初始化
        PowerTimer.get().init(MyApp.getAppContext());
        RebootService.getInstance().init(this);

        AliIotUtils.getInstance().qzInit(this);
        //上报日志
        RecordReporter.get().init(this);

        LogRecordServer server=new LogRecordServer();
        server.startRecord(this,50000,5);

        // 检查 WMPF 版本并自动升级
        WMPFUpgradeUtils.checkAndUpgrade(getAppContext(), new WMPFUpgradeUtils.UpgradeCallback() {
            @Override
            public void onCheckComplete(boolean needUpgrade, String currentVersion) {
                if (needUpgrade) {
                    Log.i(TAG, "WMPF 需要升级，当前版本: " + currentVersion + "，将升级到 2.2.0");
                } else {
                    Log.i(TAG, "WMPF 版本已是最新: " + currentVersion);
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.i(TAG, "WMPF 下载进度: " + progress + "%");
            }

            @Override
            public void onDownloadComplete(boolean success, String apkPath) {
                if (success) {
                    Log.i(TAG, "WMPF 下载完成: " + apkPath);
                } else {
                    Log.e(TAG, "WMPF 下载失败");
                }
            }

            @Override
            public void onInstallComplete(boolean success) {
                if (success) {
                    Log.i(TAG, "WMPF 安装成功");
                } else {
                    Log.e(TAG, "WMPF 安装失败");
                }
            }
        });
        setupGlobal();
        GlobalInfo.getInstance().startMonitor();
    }

    /**
     * Also creates the SchoolDataBase singleton, so it exists in every process that runs onCreate.
     */
    private void initWebServer() {
        AndServerManager.getInstance(this).startServer();
        SchoolDataBase.getInstance(this);
    }

    /**
     * Runs Api.INSTANCE.init on a new thread so the caller is not blocked.
     */
    public void initWMPF() {
        new Thread(() -> Api.INSTANCE.init(this)).start();
    }

    @Override
    public void exit() {
        // Asks the system UI to show again before AppData.exit runs; initDevice hides the
        // navigation bar at start-up.
        sendBroadcast(new Intent("show.systemui"));
        super.exit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stops the server started by initWebServer once the parent terminate logic has run.
        AndServerManager.getInstance(this).stopServer();
    }

    public void initDevice() {
        int productId = 5597;
        String productKey = "haiqing";
        DeviceInfoUtil.init(getAppContext(), productKey);
        DeviceInfo instance = DeviceInfo.INSTANCE;
        String sn = DeviceInfoUtil.getSn();
        // Without a serial number DeviceInfo keeps whatever device id it already had, while the
        // product id and key version are still set.
        if (sn != null) {
            DeviceInfo.INSTANCE.setDeviceId(sn);
        }
        instance.setProductId(productId);
        instance.setKeyVersion(1);
        // The signature is fetched on a worker thread, so it can still be unset right after
        // initDevice returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sign = Api.INSTANCE.getSignature();
                instance.setSignature(sign);
            }
        }).start();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.sys.assist.action.HEADPHONE_PUT_UP");
        intentFilter.addAction("android.sys.assist.action.HEADPHONE_PUT_DOWN");
        // Receives headphone put-up and put-down broadcasts through the receiver that
        // HeadPhoneReceiverListen supplies.
        sContext.registerReceiver(new HeadPhoneReceiverListen().getMHeadphoneReceiver(), intentFilter);


        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BOOT_P0");
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
        // Registered at run time for the three boot actions, so it only gets broadcasts sent while
        // this process is alive.
        sContext.registerReceiver(new BootCompleteReceiver(), filter);


        DeviceInfoUtil.disableComingCall();
        DeviceInfoUtil.openComReader();
        DeviceInfoUtil.showNavBar(false);

    }

    private void initWWW() {
        String currentWebVersion = "20240914.01";
        SharedPreferences preferences = SharedPreferencesUtils.get(getAppContext());
        // The stored version is only logged and then overwritten; the www directory is deleted and
        // copied again on every start whatever the two versions are.
        String oldWebVersion = preferences.getString("webVersion", "");
        Log.d(TAG, "init www resource");
        Log.d(TAG, "old version:" + oldWebVersion);
        Log.d(TAG, "new version:" + currentWebVersion);

        String fileDir = getFilesDir().getAbsolutePath();
        FileUtil.del(fileDir + "/www");
        // Copies assets/www into the files directory, giving files/www/…, which the del call above
        // has just cleared.
        copyAssetsDirToSDCard(getAppContext(), "www", fileDir);

        preferences.edit().putString("webVersion", currentWebVersion).apply();
    }

    /**
     * Stays 0 until a department lookup succeeds.
     */
    int classDeptId;

    /**
     * Runs on an EventBus background thread once the school and device ids are reported valid,
     * then looks up departments for the configured location.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventSchoolIdDeviceIdValid event) {
        HttpWorker.getInstance().getLocationDept(DeviceConfigV2.get().getDevice().getLocationId(), new HttpWorker.HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);

                Log.e(TAG, "获取部门id失败： " + msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);

                // Takes the first id of a JSON array: "[12,15]" sets classDeptId to 12; an empty
                // body or "[]" only logs an error and leaves the old value.
                if (!StringUtils.isEmpty(data)) {
                    List<Integer> deptIds = JSON.parseArray(data, Integer.class);
                    if (deptIds != null && deptIds.size() > 0) {
                        classDeptId = deptIds.get(0);
                        Log.i(TAG, "部门id：" + classDeptId);
                        return;
                    }
                }

                Log.e(TAG, "获取部门id失败: 数据为空");
            }
        });
    }

    /**
     * Accepts every object, so no face entry is excluded by this filter.
     */
    IFilter faceFilter = new IFilter() {
        @Override
        public boolean filter(Object obj) {
            return true;
        }
    };

    /**
     * Runs before onCreate: MultiDex must be installed before classes from secondary dex files
     * load, and MMKV is ready before any later code uses it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

        String rootDir = MMKV.initialize(this);
        System.out.println("mmkv root: " + rootDir);
    }

    /**
     * 把assets目录下的文件拷贝到指定目录
     *
     * @param context       上下文
     * @param assetsDirName asset中的文件名
     * @param sdCardPath    要保存到的目录
     */
    public static void copyAssetsDirToSDCard(Context context, String assetsDirName, String sdCardPath) {
        Log.d(TAG, "copyAssetsDirToSDCard() called with: context = [" + context + "], assetsDirName = [" + assetsDirName + "], sdCardPath = [" + sdCardPath + "]");
        try {
            // An asset file, or a path that does not exist, lists as an empty array and takes the
            // single-file branch; a directory lists its children.
            String[] dirFiles = context.getAssets().list(assetsDirName);
            if (dirFiles.length == 0) {
                try (InputStream is = context.getAssets().open(assetsDirName)) {
                    int len = 0;
                    //创建一个缓冲区
                    byte[] buffer = new byte[1024];
                    //设置拷贝到的路径
                    File file = new File(sdCardPath + File.separator + assetsDirName.substring(assetsDirName.lastIndexOf('/')));
                    //如果file不存在
                    if (!file.exists()) {
                        //创建文件
                        file.createNewFile();
                        //创建文件输出流，关闭流资源由try-with-resources完成
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            //把资源文件读取到buffer中
                            while ((len = is.read(buffer)) != -1) {
                                //把buffer的内容输出到fos中
                                fos.write(buffer, 0, len);
                            }
                            //将内存数据写入磁盘
                            fos.flush();
                        }
                    } else {
                        return;
                    }
                }
                return;
            }
            // Only the last path segment names the new folder: "www/css" is created as
            // sdCardPath/css, and its children are copied into it by the recursion below.
            String dirName = assetsDirName.contains("/")
                    ? assetsDirName.substring(assetsDirName.lastIndexOf('/') + 1)
                    : assetsDirName;
            //准备创建dirName文件夹
            String mSdCardPath = sdCardPath + File.separator + dirName;
            //创建文件夹
            File file_temp = new File(mSdCardPath);
            if (!file_temp.exists()) {
                file_temp.mkdirs();
            }
            for (String fileName : dirFiles) {
                String currentAssetsDirName = assetsDirName + File.separator + fileName;
                //递归调用本方法
                copyAssetsDirToSDCard(context, currentAssetsDirName, mSdCardPath);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failed copy can leave part of the tree behind
            // and the caller goes on.
            e.printStackTrace();
        }
    }
}
