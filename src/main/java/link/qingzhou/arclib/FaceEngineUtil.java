/*
 * Prepares the face recognition engine. It first makes sure activation credentials exist, fetching
 * them from the network and storing them when the values in Constant are missing or a previous
 * activation failed. It then activates online and initialises a FaceEngine with the caller's
 * detection settings. The static fields link calls together: a failed activation sets
 * activeCodeNotValid, which makes the next initCode fetch credentials again, and a successful path
 * records the SDK version for getVersion and isActive. Helper methods map the numeric mode and
 * orientation arguments onto the SDK enums, and timesHundred scales a float to an integer.
 */
package link.qingzhou.arclib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.arcsoft.face.ActiveFileInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.VersionInfo;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;

import java.math.BigDecimal;

import link.qingzhou.common.Constant;
import link.qingzhou.common.GlobalInfo;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.utils.CommonRequestsRepo;
import link.qingzhou.common.utils.StringUtils;

public class FaceEngineUtil {

    public static final String TAG = "Arc31Pro";
    private static boolean activeSuccess = false;
    /**
     * Set when activation fails and never cleared in this class, so every later createFaceEngine
     * call fetches the credentials again.
     */
    private static boolean activeCodeNotValid = false;


    public static final long ASF_DETECT_MODE_VIDEO = 0L;
    /**
     * The conversion methods below compare their arguments with the SDK enums' own values, not
     * with these constants.
     */
    public static final long ASF_DETECT_MODE_IMAGE = 0xFFFFFFFFL;

    public static final int ASF_OP_0_ONLY = 0x1;
    public static final int ASF_OP_90_ONLY = 0x2;
    public static final int ASF_OP_270_ONLY = 0x3;
    public static final int ASF_OP_180_ONLY = 0x4;
    public static final int ASF_OP_0_HIGHER_EXT = 0x5;

    private static VersionInfo faceVersionInfo;


    public static void initCode() {
        String activeCode = Constant.ACTIVE_CODE;
        String appId = Constant.APP_ID;
        String appKey = Constant.APP_KEY;
        // A literal "null" string counts as missing, the same as an empty value.
        if ("null".equals(activeCode) || StringUtils.isEmpty(activeCode)
                || StringUtils.isEmpty(appId)
                || StringUtils.isEmpty(appKey)
                || activeCodeNotValid
        ) {
            Log.d(TAG, "active code invalid");
            // A blocking network call on the caller's thread; an empty or "null" reply leaves the
            // current credentials in place.
            String activationCode = CommonRequestsRepo.INSTANCE.getFaceActivationCodeDO();
            Log.d(TAG, "load code from net, empty: " + TextUtils.isEmpty(activationCode));
            if (!TextUtils.isEmpty(activationCode) && !"null".equals(activationCode)) {
                JSONObject jsonObject = JSON.parseObject(activationCode);
                // If parsing yields no object, the method returns without changing any stored
                // credential.
                if (jsonObject == null) return;
                activeCode = jsonObject.getString("activationCode");
                appId = jsonObject.getString("appId");
                appKey = jsonObject.getString("appKey");
                // Both the in-memory constants and the device configuration are updated, so later
                // calls read the new values.
                Constant.setActiveCode(activeCode);
                Constant.setAppId(appId);
                Constant.setAppKey(appKey);
                DeviceConfigV2.get().setConfig("faceActivationCode", activeCode);
                DeviceConfigV2.get().setConfig("faceAppId", appId);
                DeviceConfigV2.get().setConfig("faceAppKey", appKey);
            }
        }
    }

    public static FaceEngine createFaceEngine(
            Context context,
            long detectMode,
            int detectFaceOrientPriority,
            int detectFaceScaleVal,
            int detectFaceMaxNum,
            int combinedMask
    ) {


        // initCode runs first so that the credentials read below reflect any refetch.
        initCode();
        String activeCode = Constant.ACTIVE_CODE;
        String appId = Constant.APP_ID;
        String appKey = Constant.APP_KEY;
        int errorCode = -1;
        int activeResult;

        FaceEngine faceEngine = null;

        try {
            faceEngine = new FaceEngine();
            Log.d(TAG, "new a faceEngine");

            Log.d(TAG, "create engine start, ACTIVE_CODE set: " + !StringUtils.isEmpty(activeCode));
            Log.d(TAG, "create engine start, APP_ID: " + appId);
            Log.d(TAG, "create engine start, APP_KEY set: " + !StringUtils.isEmpty(appKey));
            ActiveFileInfo activeFileInfo = new ActiveFileInfo();
            // The activation file info is only logged; it does not affect the flow.
            FaceEngine.getActiveFileInfo(context, activeFileInfo);
            Log.d(TAG, "ActiveFileInfo: " + activeFileInfo.toString());
            activeResult = FaceEngine.activeOnline(context, activeCode, appId, appKey);

            // 0: 激活成功；90114 / 98314: 已激活
            if (activeResult != 0 && activeResult != 90114 && activeResult != 98314) {
                Log.d(TAG, "激活失败" + activeResult);
            } else {
                if (activeResult == 0) {
                    Log.d(TAG, "ActiveCode success");
                    // Only a fresh activation (result 0) is reported through
                    // updateFaceActivationCode; already-activated codes skip this.
                    CommonRequestsRepo.INSTANCE.updateFaceActivationCode();
                }
            }
            if (activeResult != 0 && activeResult != 90114 && activeResult != 98314) {
                // Marks the credentials invalid so the next initCode fetches new ones, and returns
                // null before the engine is initialised.
                GlobalInfo.getInstance().reportErr(activeResult + 5);
                activeCodeNotValid = true;
                return null;
            }


            errorCode = faceEngine.init(context,
                    FaceEngineUtil.detectModeValue(detectMode),
                    FaceEngineUtil.detectFaceOrientPriorityValue(detectFaceOrientPriority),
                    detectFaceScaleVal,
                    detectFaceMaxNum,
                    combinedMask
            );

            VersionInfo versionInfo = new VersionInfo();
            FaceEngine.getVersion(versionInfo);
            faceVersionInfo = versionInfo;
            // These are set before errorCode is checked, so isActive returns true and getVersion
            // returns a value even when init fails and null is returned.
            activeSuccess = true;


            Log.i(TAG, "initEngine: version:" + versionInfo + ", faceScale: " + detectFaceScaleVal);
            Log.d(TAG, faceEngine.hashCode() + ", create FaceEngine: " + activeResult + ", " + errorCode + ", " + faceEngine.hashCode());

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the SDK or from the steps above also yields null.
            return null;
        }
        if (errorCode != 0) {
            return null;
        }

        return faceEngine;
    }

    public static DetectMode detectModeValue(long mode) {
        // Any mode other than the SDK's image mode falls back to video mode.
        if (DetectMode.ASF_DETECT_MODE_IMAGE.getMode() == mode) {
            return DetectMode.ASF_DETECT_MODE_IMAGE;
        }
        return DetectMode.ASF_DETECT_MODE_VIDEO;
    }

    public static DetectFaceOrientPriority detectFaceOrientPriorityValue(long detectFaceOrientPriority) {
        if (DetectFaceOrientPriority.ASF_OP_0_ONLY.getPriority() == detectFaceOrientPriority) {
            return DetectFaceOrientPriority.ASF_OP_0_ONLY;
        }
        if (DetectFaceOrientPriority.ASF_OP_90_ONLY.getPriority() == detectFaceOrientPriority) {
            return DetectFaceOrientPriority.ASF_OP_90_ONLY;
        }
        if (DetectFaceOrientPriority.ASF_OP_270_ONLY.getPriority() == detectFaceOrientPriority) {
            return DetectFaceOrientPriority.ASF_OP_270_ONLY;
        }
        if (DetectFaceOrientPriority.ASF_OP_180_ONLY.getPriority() == detectFaceOrientPriority) {
            return DetectFaceOrientPriority.ASF_OP_180_ONLY;
        }
        // Any value that matches none of the four single-orientation priorities maps to
        // ASF_OP_ALL_OUT.
        return DetectFaceOrientPriority.ASF_OP_ALL_OUT;
    }

    public static VersionInfo getVersion() {
        // Returns null until a createFaceEngine call has got past activation and init.
        return faceVersionInfo;
    }


    public static boolean isActive() {
        return activeSuccess;
    }

    //Float 转 Int * 100
    public static int timesHundred(Float f) {
        // Going through the decimal string avoids binary float error, so 0.57f gives exactly 57;
        // intValue truncates toward zero, so 1.239f gives 123 and -1.239f gives -123, while a null
        // argument throws when it is unboxed.
        BigDecimal b1 = new BigDecimal(Float.toString(f));
        BigDecimal b2 = new BigDecimal(100);
        return b1.multiply(b2).intValue();
    }

    public static boolean isPro() {
        return true;
    }
}
