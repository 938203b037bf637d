/*
 * Implements the device's local HTTP operations: handler classes such as
 * DeviceControllerActiveHandler hold a DeviceController as their target and call one method per
 * request, and most methods answer with a CommonReturnType built by create, success or failWith.
 * Work is delegated to shared singletons. Api.INSTANCE drives the WMPF mini-program runtime for
 * preloading, calling and activation, and MyApp supplies the app context and keeps the current
 * call for the phone listener. The USB export and licence check both go through getUsbPath, which
 * scans StorageManager volumes by reflection. The face listing joins the "user" and "face" caches
 * from CacheManager and pages them in memory.
 */
package link.qingzhou.wxphone.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.channel.core.persistent.PersistentNet;
import com.gt.Manager;
import com.tencent.wmpf.cli.api.WMPF;
import com.tencent.wmpf.cli.api.WMPFMiniProgramDeviceApi;
import com.tencent.wmpf.cli.model.WMPFStartAppParams;
import com.tencent.wmpf.cli.model.protocol.WMPFGetMiniProgramDeviceInfoResponse;
import com.tencent.wmpf.proto.WMPFPrefetchDeviceTokenResponse;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import link.qingzhou.arclib.FaceEngineUtil;
import link.qingzhou.common.cache.CacheManager;
import link.qingzhou.common.dto.FaceFeatureCache;
import link.qingzhou.common.dto.UserInfoCache;
import link.qingzhou.common.eventbus.EventOnInputting;
import link.qingzhou.common.eventbus.EventRfidCodeReaded;
import link.qingzhou.common.eventbus.EventShowDialog;
import link.qingzhou.common.utils.DeviceInfoUtil;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.common.utils.FrpcUtil;
import link.qingzhou.common.utils.PackageUtil;
import link.qingzhou.common.utils.SharedPreferencesUtils;
import link.qingzhou.common.utils.ShellUtil;
import link.qingzhou.common.utils.StringUtils;
import link.qingzhou.common.utils.ToastUtils;
import link.qingzhou.wxphone.MyApp;
import link.qingzhou.wxphone.error.BusinessException;
import link.qingzhou.wxphone.error.EmBussinessError;
import link.qingzhou.wxphone.model.CallReq;
import link.qingzhou.wxphone.model.School;
import link.qingzhou.wxphone.model.SystemInfo;
import link.qingzhou.wxphone.model.UserFaceVO;
import link.qingzhou.wxphone.model.UserInfoFaceVO;
import link.qingzhou.wxphone.response.CommonReturnType;
import link.qingzhou.wxphone.service.PhoneListenerService;
import link.qingzhou.wxphone.service.SchoolService;
import link.qingzhou.wxphone.utils.Api;
import link.qingzhou.wxphone.utils.DeviceInfo;
import link.qingzhou.wxphone.utils.ListFormUtils;
import link.qingzhou.wxphone.utils.PageRequest;
import link.qingzhou.wxphone.utils.RequestsRepo;

import org.greenrobot.eventbus.EventBus;

public class DeviceController {

    /**
     * Log tag for every message in this class; it is public and not final, so other code could
     * reassign it.
     */
    public static String TAG = "DeviceController";
    /**
     * Static, so it is resolved once when the class loads and shared by every instance;
     * SchoolService.getInstance must therefore be usable before the first controller exists.
     */
    private static SchoolService schoolService = SchoolService.getInstance();

    /**
     * Fills a SystemInfo with the app version, a fixed build-time string and the face-engine
     * state. The face version is read only when the engine reports active. Any exception is
     * printed and the partly filled SystemInfo is still returned, so callers see empty fields
     * rather than an error.
     */
    public CommonReturnType getDeviceVersion() {
        Log.d(TAG, "进入接口调用====>getDeviceInfo");
        SystemInfo systemInfo = new SystemInfo();
        try {
            systemInfo.setVersion(PackageUtil.getVersionName(MyApp.getAppContext()));
            systemInfo.setBuildTime("2026-04-07 11:10:00");
            boolean faceActive = FaceEngineUtil.isActive();
            systemInfo.setFaceActive(faceActive);
            if (faceActive) {
                systemInfo.setFaceVersion(FaceEngineUtil.getVersion().getVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CommonReturnType.create(systemInfo);
    }

    /**
     * Liveness probe: replies with the string ok and has no side effect beyond the log line.
     */
    public CommonReturnType active() {
        Log.d(TAG, "进入接口调用====>active");
        return CommonReturnType.create("ok");
    }

    /**
     * Turns the request into a mini-program URL with Api.buildUrl and launches the release build.
     * Only a successful launch stores the request for the phone listener and, for video calls,
     * turns on the fill light. The reply is ok whether or not the launch succeeded.
     */
    public CommonReturnType call(CallReq req) {
        Log.d(TAG, "进入接口调用====>call");
        // This repeated-caller check only logs the count; the call continues the same way in every
        // case.
        if (MyApp.lastUserId == req.getUserId() && MyApp.lastUserCount >= 3) {
            Log.d(TAG, "连续通话次数:" + MyApp.lastUserCount);
        }
        Api api = Api.INSTANCE;
        String tarUrl = api.buildUrl(req);
        System.out.println(JSON.toJSONString(tarUrl));
        // This boolean gates both later steps: a failed launch leaves MyApp.currentCall unchanged
        // and the light off.
        boolean callOk = api.launchWxAppWmpf(tarUrl, WMPFStartAppParams.WMPFAppType.APP_TYPE_RELEASE);
        // The phone listener saves this call's record when the call ends.
        if (callOk) MyApp.currentCall = req;
        //开启补光灯 (通话成功后才会开启)
        if (callOk && "video".equals(req.getType())) {
            Log.i(TAG, "启动通话,开启补光灯");
            DeviceUtils.openLed();
        }
        return CommonReturnType.create("ok");
    }

    /**
     * Prefetches the device token, and only when the reply has no error message does it preload
     * the mini program and hide its built-in buttons. Registration is checked after that whatever
     * the token result was. An exception at any step skips the remaining steps and is only logged,
     * so the reply is always ok.
     */
    public CommonReturnType preLoad() {
        Log.d(TAG, "进入接口调用====>preLoad");
        WMPFMiniProgramDeviceApi miniProgramDeviceApi = WMPF.getInstance().getMiniProgramDeviceApi();
        try {
            WMPFPrefetchDeviceTokenResponse response = miniProgramDeviceApi.prefetchDeviceToken();
            Log.d(TAG, "preLoad: ");
            if (response.errMsg == null) {
                //直接预加载小程序
                WMPF.getInstance().getMiniProgramApi().preload("YOUR_MINI_PROGRAM_APPID");
                //去除自带的按钮
                Api.INSTANCE.disableButton();
            }
            //未注册时注册设备
            WMPFGetMiniProgramDeviceInfoResponse device = miniProgramDeviceApi.getMiniProgramDeviceInfo();
            // A null device info skips registration, and so does a device that is already
            // registered.
            if (device != null && !device.isRegistered()) {
                Api.INSTANCE.registerVoipDeviceWMPF();
            }
        } catch (Exception e) {
            Log.e(TAG, "preLoad: error", e);
        }
        return CommonReturnType.create("ok");
    }

    public CommonReturnType isActive() {
        // True when the stored activeStatus integer is at least 4: a stored 3 gives false, and 4
        // or 5 give true.
        return CommonReturnType.create(SharedPreferencesUtils.getInt(MyApp.getAppContext(), "activeStatus") >= 4);
    }

    public CommonReturnType auth() {
        // The reply is ok whatever authorization achieves, unless authorize itself throws.
        Api.INSTANCE.authorize(false);
        return CommonReturnType.create("ok");
    }


    /**
     * Writes a JSON file holding the MAC address and school name to the first mounted USB volume.
     * The file is named by the current epoch milliseconds, for example 1700000000000.json, so
     * exports made in different milliseconds go to separate files.
     */
    public CommonReturnType getDeviceInfo() {
        Log.d(TAG, "进入接口调用====>getDeviceInfo");
        // Called outside the try, so a missing USB volume reaches the caller as the
        // BusinessException itself, not wrapped in a RuntimeException.
        String usbPath = getUsbPath();
        String deviceInfoFileName = System.currentTimeMillis() + ".json";
        Map map = new HashMap();
        try {
            School schoolInfo = schoolService.info();
            map.put("mac", DeviceUtils.getMac());
            map.put("schoolName", schoolInfo.getSchoolName());
            // Failures inside the try are logged and then rethrown, so no success reply is sent.
            FileUtil.writeString(JSON.toJSONString(map), usbPath + "/" + deviceInfoFileName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return CommonReturnType.success();
    }

    /**
     * Checks key.cer on the USB volume in stages, and each failure returns its own error. A
     * missing file gives DEVICE_5. A body that cannot be parsed, a type other than 2, an empty MAC
     * list or a first MAC that differs from this device gives DEVICE_3. A deadline that cannot be
     * parsed gives DEVICE_2, and a past deadline gives DEVICE_4.
     */
    public CommonReturnType checkDeviceInfo() {
        Log.d(TAG, "进入接口调用====>checkDeviceInfo");
        String usbPath = getUsbPath();
        File key = new File(usbPath + "/key.cer");
        if (!key.exists()) {
            return CommonReturnType.failWith(EmBussinessError.DEVICE_5_ERROR);
        }
        String content = FileUtil.readUtf8String(key);
        DeviceUtils.DeviceAccreditBody deviceAccreditBody = DeviceUtils.analysis(content);
        // The null test comes first so getType and getMac are only reached on a parsed body, and
        // only the first MAC in the list is compared.
        if (deviceAccreditBody == null || !deviceAccreditBody.getType().equals(2) || CollUtil.isEmpty(deviceAccreditBody.getMac()) || !deviceAccreditBody.getMac().get(0).equals(DeviceUtils.getMac())) {
            return CommonReturnType.failWith(EmBussinessError.DEVICE_3_ERROR);
        }
        String deadLine = deviceAccreditBody.getDeadline();
        DateTime dateTime = null;
        try {
            // The deadline must be year, month and day written with no separators; any parse
            // failure maps to DEVICE_2.
            dateTime = DateUtil.parse(deadLine, "yyyyMMdd");
        } catch (Exception e) {
            return CommonReturnType.failWith(EmBussinessError.DEVICE_2_ERROR);
        }
        // The parsed deadline is midnight at the start of that day, so on the deadline day itself
        // the check already fails once the day has begun; a licence is good through the day
        // before.
        if (DateUtil.compare(dateTime, new Date()) < 0) {
            return CommonReturnType.failWith(EmBussinessError.DEVICE_4_ERROR);
        }
        return CommonReturnType.success();
    }

    /**
     * 获取usb目录
     */
    private String getUsbPath() {
        // isUsbStorageMounted never returns null, so in practice this is the empty-list case. It
        // becomes a DEVICE_6 BusinessException that callers let propagate; otherwise the first
        // volume in StorageManager order is used.
        List<String> usbPaths = isUsbStorageMounted(MyApp.getAppContext());
        if (usbPaths == null || usbPaths.size() == 0) {
            throw new BusinessException(EmBussinessError.DEVICE_6_ERROR);
        }
        String usbPath = usbPaths.get(0);
        return usbPath;
    }

    /**
     * Despite its name, returns a list: the paths of removable volumes whose state is mounted,
     * compared case-insensitively, each passed through getCorrectPath. getVolumeList and the
     * volume accessors are called by reflection. A failure on one volume skips only that volume,
     * and a failure fetching the list yields an empty list.
     */
    public List<String> isUsbStorageMounted(Context context) {
        List<String> usbPaths = new ArrayList<>();
        try {
            StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // 获取方法中的函数
            Method volumeList = StorageManager.class.getMethod("getVolumeList");
            volumeList.setAccessible(true);
            Object[] objVolume = (Object[]) volumeList.invoke(manager);
            if (objVolume != null) {
                for (int i = 0; i < objVolume.length; i++) {
                    String volumePath = null;
                    boolean removable = false;
                    String state = null;
                    try {
                        // 根据对应的方法获取对应的值
                        Method getPath = objVolume[i].getClass().getMethod("getPath");
                        volumePath = (String) getPath.invoke(objVolume[i]);
                        Method isRemovable = objVolume[i].getClass().getMethod("isRemovable");
                        removable = (boolean) isRemovable.invoke(objVolume[i]);
                        Method getState = objVolume[i].getClass().getMethod("getState");
                        state = (String) getState.invoke(objVolume[i]);
                        // Non-removable volumes, such as internal storage, are left out even when
                        // mounted.
                        if (removable && "mounted".equalsIgnoreCase(state)) {
                            usbPaths.add(getCorrectPath(volumePath));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usbPaths;
    }

    /**
     * 部分系统挂载u盘后会在u盘目录下多出一层目录，如 /usb_disk/usb_disk/
     * 此时返回内层目录
     */
    private String getCorrectPath(String usbPath) {
        // Example: /mnt/usb_disk that holds only the directory usb_disk gives
        // /mnt/usb_disk/usb_disk. The path comes back unchanged in these cases: the folder has two
        // entries, it holds a single file, or its last segment contains USB_DISK or usb_disk in
        // neither of those two exact casings.
        if (TextUtils.isEmpty(usbPath)) {
            return usbPath;
        }
        String usbDiskName = usbPath.substring(usbPath.lastIndexOf(File.separator) + 1, usbPath.length());
        // A trailing separator leaves an empty last segment, and the path is then returned as is.
        if (TextUtils.isEmpty(usbDiskName)) {
            return usbPath;
        }
        if (!usbDiskName.contains("USB_DISK") && !usbDiskName.contains("usb_disk")) {
            return usbPath;
        }
        File usbFolder = new File(usbPath);
        if (!usbFolder.exists()) {
            return usbPath;
        }
        File[] files = usbFolder.listFiles();
        if (files.length != 1) {
            return usbPath;
        }
        if (files[0].isDirectory()) {
            return files[0].getAbsolutePath();

        } else {
            return usbPath;
        }
    }


    /**
     * Keeps users whose getUserInfo text contains the keyword, then keeps only face entries whose
     * userId matches a remaining user. It pages the users in memory and attaches the first
     * matching face image and version to each item on the page. userFaceCount counts the filtered
     * faces, so when a keyword is given it reflects only the matching users.
     */
    public CommonReturnType getFaceList(PageRequest req) {
        int pageNum = req.getPageNum();
        int pageSize = req.getPageSize();
        String search = req.getKeyword();

        UserFaceVO paginationVO = new UserFaceVO();

        List<UserInfoCache> userCache = (List<UserInfoCache>) CacheManager.get().getCache("user");
        if (userCache == null) {
            userCache = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(search)) {
            userCache = userCache.stream().filter(it -> it.getUserInfo().contains(search)).collect(Collectors.toList());
        }

        List<FaceFeatureCache> faceCaches = (List<FaceFeatureCache>) CacheManager.get().getCache("face");
        if (faceCaches == null) {
            faceCaches = new ArrayList<>();
        }
        //人脸和人员关联过滤
        if (faceCaches != null) {
            // Copied into an effectively final local so the lambda below can capture it.
            List<UserInfoCache> finalUserCache = userCache;

            faceCaches = faceCaches.stream().filter(it -> {
                for (UserInfoCache user : finalUserCache) {
                    if (user.getId() == it.getUserId()) {
                        return true;
                    }
                }
                return false;
            }).collect(Collectors.toList());
        }

        List<UserInfoCache> pageList = ListFormUtils.getPageList(userCache, pageNum, pageSize, userCache.size());
        List<UserInfoFaceVO> content = pageList.stream().map(item -> {
            UserInfoFaceVO userInfoFaceVO = new UserInfoFaceVO();
            userInfoFaceVO.setId(item.getId());
            userInfoFaceVO.setName(item.getName());
            userInfoFaceVO.setDeptName(item.getDeptName());
            userInfoFaceVO.setSchoolCardNum(item.getSchoolCardNum());
            return userInfoFaceVO;
        }).collect(Collectors.toList());

        for (UserInfoFaceVO userInfoFaceVO : content) {
            // Scans the filtered faces once per page item; if a user has several face entries, the
            // first in cache order wins.
            Optional<FaceFeatureCache> first = faceCaches.stream().filter(f -> userInfoFaceVO.getId() == f.getUserId()).findFirst();
            if (first.isPresent()) {
                FaceFeatureCache face = first.get();
                userInfoFaceVO.setUserFaceImg(face.getUserFaceImg());
                userInfoFaceVO.setVer(face.getVer());
            }
        }

        paginationVO.setPageNum(req.getPageNum());
        paginationVO.setPageSize(req.getPageSize());
        paginationVO.setTotalSize(userCache.size());
        // Ceiling division: 25 users with pageSize 10 gives (25 + 9) / 10 = 3 pages, and a
        // pageSize of 0 throws ArithmeticException here.
        paginationVO.setTotalPages((userCache.size() + pageSize - 1) / pageSize);
        paginationVO.setContent(content);

        paginationVO.setUserCount(userCache.size());
        paginationVO.setUserFaceCount(faceCaches.size());
        return CommonReturnType.create(paginationVO);
    }

    /**
     * Runs automatic activation. On success it schedules Api.closeWxaApp on the main looper 5000
     * ms later and replies success at once, without waiting for the close. A false result and an
     * exception both end in DEVICE_7, and an exception also shows a toast with its message.
     */
    public CommonReturnType activeWxDevice() {
        try {
            boolean ok = Api.INSTANCE.autoActive();
            if (ok) {
                Log.i(TAG, "activeWxDevice: success");
                new Handler(MyApp.getAppContext().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Api.closeWxaApp("");
                    }
                }, 1000 * 5);
                return CommonReturnType.success();
            }
        } catch (Exception e) {
            ToastUtils.show("设备激活失败:" + e.getMessage());
            e.printStackTrace();
        }
        return CommonReturnType.failWith(EmBussinessError.DEVICE_7_ERROR);
    }

    public CommonReturnType showFaceDialog() {
        // The fill light is switched on here, and EventShowDialog is then posted on the default
        // EventBus for its subscriber to show the face dialog.
        DeviceUtils.openLed();
        EventBus.getDefault().post(new EventShowDialog());
        return CommonReturnType.success();
    }

    public void exit() {
        //终止启动器
        DeviceInfoUtil.forceTop(false);
        DeviceInfoUtil.showNavBar(true);

        Intent intent = new Intent(MyApp.getAppContext(), PhoneListenerService.class);
        MyApp.getAppContext().stopService(intent);
        System.exit(0);
    }

    public void frp() {
        // Starts the frpc shell with the app context; nothing is returned to the HTTP caller.
        FrpcUtil.startShell(MyApp.getAppContext());
    }

    public void onInput() {
        // Posts EventOnInputting on the default EventBus; subscribers decide what input activity
        // means.
        EventBus.getDefault().post(new EventOnInputting());
    }

    public CommonReturnType updateCallerTicket() {
        Log.d(TAG, "进入接口调用====>updateCallerTicket");
        // The caller ticket from RequestsRepo is returned unchanged as the reply data.
        String token = RequestsRepo.INSTANCE.getCallerTicket();
        return CommonReturnType.create(token);
    }

    public void iotConnect() {
        Log.d(TAG, "进入接口调用====>iotConnect");
        // Asks the persistent IoT channel to reconnect; the method returns nothing, so the client
        // gets no status.
        PersistentNet.getInstance().reconnect();
    }


    /***
     *
     * @param timer 格式 OFF|07:00|18:00，第一个时间为开机时间，第二个时间为关机时间
     */
    public void autoOnOff(String timer) {
        // Example: OFF|07:00|18:00 powers on at 7:00 and off at 18:00: (7, 0, 18, 0, 126), on time
        // first. The ON/OFF token must be present to match but does not change the call. Null,
        // empty or non-matching input cancels the schedule with all zeros.
        Log.d(TAG, "进入接口调用====>autoOnOff");
        //格式: OFF|07:00|18:00，第一个时间为开机时间，第二个时间为关机时间
        String regex = "^(OFF|ON)\\|([0-2][0-9]):([0-5][0-9])\\|([0-2][0-9]):([0-5][0-9])$";
        Pattern pattern = Pattern.compile(regex);
        if (!StringUtils.isEmpty(timer) && pattern.matcher(timer).matches()) {
            try {
                // Each field is pulled out by replacing the whole matched string with one group
                // reference; for OFF|07:00|18:00, $4 yields 18.
                int onHours = Integer.valueOf(timer.replaceAll(regex, "$2"));
                int onMinute = Integer.valueOf(timer.replaceAll(regex, "$3"));
                int offHours = Integer.valueOf(timer.replaceAll(regex, "$4"));
                int offMinute = Integer.valueOf(timer.replaceAll(regex, "$5"));
                Log.d(TAG, "onHours:" + onHours);
                Log.d(TAG, "onMin:" + onMinute);
                Log.d(TAG, "offHours:" + offHours);
                Log.d(TAG, "offMin:" + offMinute);
                Manager.setSchedulePower(MyApp.getAppContext(), onHours, onMinute, offHours, offMinute, 126);
                Log.i(TAG, "设置自动开关机成功:" + timer);
            } catch (Exception e) {
                Log.e(TAG, "格式不匹配：" + timer);
                e.printStackTrace();
            }

        } else {
            //周期全部为0，取消自动开关机
            Manager.setSchedulePower(MyApp.getAppContext(), 0, 0, 0, 0, 0);
            Log.e(TAG, "无效配置，取消自动开关机功能：" + timer);
        }
    }


    public void initWMPF() {
        Log.d(TAG, "进入接口调用====>initWMPF");
        // Reads the signature from Api and stores it in DeviceInfo, then initializes Api with the
        // Application object.
        String signature = Api.INSTANCE.getSignature();
        DeviceInfo.INSTANCE.setSignature(signature);
        Api.INSTANCE.init(MyApp.getAppApplication());
    }

    public void initVOIP(String cardNum) {
        Log.d(TAG, "进入接口调用====>sendCard");
        // Posts the card number as an EventRfidCodeReaded, so subscribers treat it exactly like a
        // card read by the RFID reader.
        EventBus.getDefault().post(new EventRfidCodeReaded(cardNum));
    }

    public void clear() {
        Log.d(TAG, "进入接口调用====>clear");
        //清除通话小程序数据
        ShellUtil.execCommand("pm clear com.tencent.wmpf", false);
        //清除本软件数据
        ShellUtil.execCommand("pm clear link.qingzhou.wxphone", false);
    }

    /**
     * Builds a fixed voice call to the given openId, with test names, target id 0, time limit 1
     * and isSos 1. It launches the call as call does but does not store MyApp.currentCall or
     * switch on the light. The reply is ok even when the launch fails.
     */
    public CommonReturnType callTest(String openId) {
        Log.d(TAG, "进入接口调用====>call");
        CallReq req = new CallReq();
        req.setOpenId(openId);
        req.setUserName("电话拨通测试");
        req.setType("voice");
        req.setTargetId(0L);
        req.setTargetName("测试拨号");
        req.setTimeLimit(1);
        req.setIsSos(1);

        Api api = Api.INSTANCE;
        String tarUrl = api.buildUrl(req);
        System.out.println(JSON.toJSONString(tarUrl));
        api.launchWxAppWmpf(tarUrl, WMPFStartAppParams.WMPFAppType.APP_TYPE_RELEASE);
        return CommonReturnType.create("ok");
    }
}
