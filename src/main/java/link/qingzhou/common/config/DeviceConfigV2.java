/*
 * Holds the device's key-value settings in a static map seeded with built-in defaults, plus the
 * device and school records, and keeps them in step with a local cache and a cloud service. After
 * get() returns the singleton, init must be called once: it merges caller defaults, restores the
 * device, school and config from ACache, posts EventConfigChanged, then starts a cloud load. The
 * cloud load replaces the device record and merges its config JSON into the map. It then fetches
 * location and school info in a chain of asynchronous requests and reports device details and
 * installed app versions back. Config writes go through syncToDisk, which persists the whole map
 * and notifies listeners, and each IoT online event starts another cloud load.
 */
package link.qingzhou.common.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.payload.ValueWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import link.qingzhou.common.dto.DeviceDo;
import link.qingzhou.common.dto.LocationInfo;
import link.qingzhou.common.dto.SchoolInfo;
import link.qingzhou.common.eventbus.EventConfigChanged;
import link.qingzhou.common.eventbus.EventIotOnlineState;
import link.qingzhou.common.eventbus.EventSchoolIdDeviceIdValid;
import link.qingzhou.common.net.HttpWorker;
import link.qingzhou.common.utils.ACache;
import link.qingzhou.common.utils.ArrayUtils;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.common.utils.PackageUtil;
import link.qingzhou.common.utils.SharedPreferencesUtils;
import link.qingzhou.common.utils.StringUtils;
import link.qingzhou.common.web.QzVersion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unchecked")
public class DeviceConfigV2 {
    /**
     * Set in init from ACache.get(context), so every method that writes to disk needs init to have
     * run first.
     */
    private ACache aCache;
    public static final String TAG = "DeviceConfigV2";
    /**
     * Keys the caller exposes: getAll and jsonString return only these, and isValidConfig checks a
     * required key only if it is listed here; stays null until init.
     */
    private String[] validConfig = null;
    /**
     * Both start as empty objects, so getDevice and getSchoolInfo return non-null before any cache
     * or cloud load replaces them.
     */
    private DeviceDo deviceDo = new DeviceDo();
    private SchoolInfo schoolInfo = new SchoolInfo();

    // Written from the cloud load's thread while others read or set values: a concurrent map.
    public static Map<String, ValueWrapper> configs = new ConcurrentHashMap<>();
    /**
     * Returned as-is by getRuntimeConfigs and never written to disk by syncToDisk, unlike configs.
     */
    public static Map<String, ValueWrapper> runtimeConfigs = new HashMap<>(); // 由运行时存储的配置值,不需要从服务端获取和跟服务端同步

    // 必须配置的项, 在 isValidConfig 中校验
    String[] mustConfig = {"servier", "detailServer", "extractServer", "cameraIp", "cameraPort"
            , "cameraUser", "cameraPw"};

    static {
        // 接口配置
        configs.put("servier", new ValueWrapper<>("api.vendor.example/api3"));
        // These static defaults are overwritten in turn by init's defaultCfg, then the cached
        // local config, then the cloud config, so the later source wins for any shared key.
        configs.put("detailServer", new ValueWrapper<>("api.vendor.example/api3"));

        // 人脸识别相关
        configs.put("gpioDuration", new ValueWrapper<>(500));
        // Defaults here are Integer, Float, Double, Boolean or String, but a reload from the local
        // cache in init turns them into strings, which the getters tolerate by parsing text.
        configs.put("showFaceTime", new ValueWrapper<>(5));
        configs.put("faceSimilar", new ValueWrapper<>(85));
        configs.put("faceMaybeSimilar", new ValueWrapper<>(85));
        configs.put("secPerFrame", new ValueWrapper<>(100));
        configs.put("faceScale", new ValueWrapper<>(10));
        configs.put("maxFaceNum", new ValueWrapper<>(8));
        configs.put("cameraPort", new ValueWrapper<>(8000));
        // liveness is a Float and validTempDistance a Double; getFloat reads either because it
        // parses the value's text, e.g. 0.9 becomes 0.9f.
        configs.put("liveness", new ValueWrapper<>((float) 0.5));
        configs.put("faceSearchMode", new ValueWrapper<>("dorm"));

        configs.put("dataSyncDuration", new ValueWrapper<>(43200000)); // 数据同步周期,12小时
        configs.put("checkTemp", new ValueWrapper<>(true));
        configs.put("validTempDistance", new ValueWrapper<>(0.9));
        configs.put("debugMode", new ValueWrapper<>(false));
        configs.put("showUnkownPerson", new ValueWrapper<>(true));

        // 白光灯控制
        configs.put("guardWhiteLedMode", new ValueWrapper<>(2));
        configs.put("guardWhiteLedOnTime", new ValueWrapper<>("18000700"));
    }

    private Context context;
    private static DeviceConfigV2 instance = null;

    /**
     * Lazily creates the one instance under the class lock; it does not call init, which the
     * caller must do once with a Context before any load or write.
     */
    public static synchronized DeviceConfigV2 get() {
        if (instance == null) {
            instance = new DeviceConfigV2();
        }
        return instance;
    }

    /**
     * @param defaultCfg 默认配置, 合并到 configs 中
     */
    public void init(Context context, String[] validConfig, Map<String, ValueWrapper> defaultCfg) {
        // Registers for EventIotOnlineState; greenrobot EventBus throws if the same object
        // registers twice, so init must run only once per instance.
        EventBus.getDefault().register(this);

        this.context = context;
        this.validConfig = validConfig;
        // Caller defaults go in before the cache is read, so any cached or cloud value for the
        // same key replaces them.
        if (defaultCfg != null && defaultCfg.size() > 0) {
            configs.putAll(defaultCfg);
        }

        aCache = ACache.get(context);
        // A missing or unparsable cache entry only logs and keeps the current empty DeviceDo; the
        // same holds for schoolInfo below.
        String s = aCache.getAsString("deviceDo");
        if (!StringUtils.isEmpty(s)) {
            DeviceDo dd = JSON.parseObject(s, DeviceDo.class);
            if (dd != null) {
                deviceDo = dd;
                Log.i(TAG, "deviceDo: " + JSON.toJSONString(deviceDo));
            } else {
                Log.e(TAG, "deviceDo init fail1: " + dd);
            }
        } else {
            Log.e(TAG, "deviceDo init fail2: " + s);
        }
        s = aCache.getAsString("schoolInfo");
        if (!StringUtils.isEmpty(s)) {
            SchoolInfo si = JSON.parseObject(s, SchoolInfo.class);
            if (si != null) {
                schoolInfo = si;
                Log.i(TAG, "schoolInfo: " + JSON.toJSONString(schoolInfo));
            } else {
                Log.e(TAG, "schoolInfo init fail: " + si);
            }
        } else {
            Log.e(TAG, "schoolInfo init fail: " + s);
        }
        // 载入本地配置
        s = aCache.getAsString("config");
        // Each cached entry is expected to be an object with a value field, read as a string, so a
        // number saved as 500 is restored as "500".
        if (!TextUtils.isEmpty(s)) {
            JSONObject jo = JSON.parseObject(s);
            if (jo != null) {
                for (Map.Entry<String, Object> entry : jo.entrySet()) {
                    s = ((JSONObject) entry.getValue()).getString("value");
                    configs.put(entry.getKey(), new ValueWrapper<>(s));
                }
            } else {
                Log.e(TAG, "parse local config fail: " + s);
            }
        } else {
            Log.e(TAG, "load local config fail: " + s);
        }

        Log.i(TAG, "init local config done, start load config from cloud!");
        // Listeners get the restored settings now, before the cloud answer, which arrives
        // asynchronously and may post again through setConfig.
        notifyChanged();
        loadConfigFromCloud(context);
    }

    public void syncToDisk() {
        // Writes the whole map, defaults included, not just changed keys, then tells listeners;
        // the setters rely on this for both persistence and notification.
        aCache.put("config", JSON.toJSONString(configs));
        notifyChanged();
    }

    public void setConfig(String key, Object value) {
        // Overwrites any earlier value and type for the key, and writes the full map to disk on
        // every call, even if the value is unchanged.
        configs.put(key, new ValueWrapper<>(value));
        syncToDisk();
    }

    public void setConfig(Map<String, ValueWrapper> value) {
        if (value == null) {
            Log.e(TAG, "setConfig to null");
            return;
        }
        // The write is skipped only when the serialised text of the whole configs map equals that
        // of value; an empty or partial map differs, so it still causes a disk write and an
        // EventConfigChanged.
        String s0 = JSON.toJSONString(configs);
        String s1 = JSON.toJSONString(value);
        if (!s0.equals(s1)) {
            configs.putAll(value);
            syncToDisk();
        }
    }

    public boolean isValidConfig() {
        // A device or school id of 0, or a location id of 0, marks the device as not set up,
        // whatever the config map holds.
        if (deviceDo.getDeviceId() == 0 || schoolInfo.getId() == 0) {
            return false;
        }
        if (deviceDo.getLocationId() == 0) {
            return false;
        }
        for (String key : mustConfig) {
            // Only required keys also listed in validConfig are checked; an empty String or an
            // Integer 0 fails, while a missing key or any other type passes, so the text "0"
            // restored from cache counts as set.
            if (ArrayUtils.contain(validConfig, key)) {
                ValueWrapper wrapper = configs.get(key);
                Object v = wrapper == null ? null : wrapper.getValue();
                if (v instanceof String) {
                    if (StringUtils.isEmpty((String) v)) {
                        return false;
                    }
                } else if (v instanceof Integer) {
                    if ((Integer) v == 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public String getString(String key) {
        ValueWrapper v = configs.get(key);
        if (v == null) {
            return null;
        }
        // Casts the stored value to String with no conversion, so call it only for keys holding
        // String values.
        return (String) v.getValue();
    }

    public Map<String, ValueWrapper> getAll() {
        Map<String, ValueWrapper> map = new HashMap<>();
        // A null or empty validConfig yields an empty map; keys listed but absent from configs map
        // to null.
        if (ArrayUtils.isEmpty(validConfig)) {
            return map;
        }
        for (String key : validConfig) {
            map.put(key, configs.get(key));
        }
        return map;
    }

    public int getInt(String key) {
        ValueWrapper v = configs.get(key);
        if (v == null) {
            return 0;
        }
        // Parses the value's text, so both Integer 500 and the cached string "500" give 500; a
        // missing key gives 0, and text such as "0.5" throws NumberFormatException.
        return Integer.parseInt("" + v.getValue());
    }

    public float getFloat(String key) {
        ValueWrapper v = configs.get(key);
        if (v == null) {
            return 0;
        }
        // Same text parsing as getInt: Integer 85 becomes 85.0f, and a missing key gives 0.
        return Float.parseFloat("" + v.getValue());
    }

    public boolean getBoolean(String key) {
        ValueWrapper valueWrapper = configs.get(key);
        if (valueWrapper == null) {
            return false;
        }
        // Boolean true and the cached string "true" both count; any other text, including "TRUE",
        // or a missing key gives false.
        return "true".equals("" + valueWrapper.getValue());
    }

    public String jsonString() {
        Map<String, ValueWrapper> map = this.getAll();
        Map<String, Object> valueMap = new HashMap<>();
        for (Map.Entry<String, ValueWrapper> entry : map.entrySet()) {
            // Skips keys that getAll mapped to null, so unset validConfig keys are left out of the
            // JSON rather than written as null.
            if (entry.getValue() != null) {
                valueMap.put(entry.getKey(), entry.getValue().getValue());
            }
        }
        return JSON.toJSONString(valueMap);
    }

    // 通知配置改变, 本地持久化由每个set方法本身处理
    private void notifyChanged() {
        // Called after init's restore and after each syncToDisk, so one event may follow a write
        // whose values did not change.
        EventBus.getDefault().post(new EventConfigChanged());
    }

    /**
     * BACKGROUND mode keeps this off the main thread, so the network request never starts on the
     * UI thread; each online event repeats the full device, location, school and version sequence.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventIotOnlineState event) {
        Log.i(TAG, "start load config from cloud, EventIotOnlineState, state：" + event.online);
        if (event.online) {
            loadConfigFromCloud(context);
        }
    }

    /**
     * Returns the live object, which the cloud load replaces rather than edits, so a held
     * reference can become stale.
     */
    public DeviceDo getDevice() {
        return deviceDo;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolInfo si) {
        // A null argument is ignored; a non-null one replaces the record and its cache entry
        // without posting any event.
        if (si != null) {
            this.schoolInfo = si;
            aCache.put("schoolInfo", JSON.toJSONString(si));
        }
    }

    public void loadConfigFromCloud(final Context context, final LoadConfigCallback callback) {
        Log.d(TAG, "start load DeviceConfig from cloud");
        HttpWorker.getInstance().loadDeviceConfig(DeviceUtils.getMac(), new HttpWorker.HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                Log.d(TAG, "load form net, config: " + responseData);
                // A failed request and a null parse report onFail.
                DeviceDo dd = JSON.parseObject(responseData, DeviceDo.class);
                // On success the cached device, the deviceId preference and the config map are
                // replaced in that order before the location lookup; the preference stores getId,
                // while updateDeviceInfoToCloud sends getDeviceId.
                if (dd != null) {
                    deviceDo = dd;
                    aCache.get(context).put("deviceDo", JSON.toJSONString(deviceDo));
                    SharedPreferencesUtils.get(context).edit().putLong("deviceId", deviceDo.getId()).apply();
                    JSONObject cfg = JSON.parseObject(dd.getConfig());
                    // The device's config field is itself JSON text; when parsing yields null an
                    // empty entry set is used, so setConfig still runs with an empty map.
                    Set<Map.Entry<String, Object>> jo = cfg == null ? new JSONObject().entrySet() : cfg.entrySet();
                    Map<String, ValueWrapper> mergeConfigMap = new HashMap<>();
                    for (Map.Entry<String, Object> e : jo) {
                        // Numbers and booleans keep the types fastjson parsed them into until the
                        // next cache reload turns them into strings.
                        mergeConfigMap.put(e.getKey(), new ValueWrapper<>(e.getValue()));
                    }
                    DeviceConfigV2.this.setConfig(mergeConfigMap);
                    loadLocationInfo(deviceDo.getLocationId());
                    // onLoad fires right after the merge, before the location and school requests
                    // started just above have answered.
                    if (callback != null) {
                        callback.onLoad();
                    }
                    updateDeviceInfoToCloud(context);
                } else {
                    if (callback != null) {
                        callback.onFail("设备未注册或获取设备信息失败");
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Log.d(TAG, "loadDeviceConfig fail: " + msg);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * 根据设备的 locationId 获取位置信息, 再加载对应的学校信息
     */
    private void loadLocationInfo(int id) {
        // Reads the id from deviceDo rather than the id parameter; the only caller passes that
        // same value. A zero or negative id stops the chain, so the school info stays as cached.
        if (deviceDo.getLocationId() <= 0) {
            return;
        }
        HttpWorker.getInstance().loadLocationInfo(deviceDo.getLocationId(), new HttpWorker.HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                super.onSuccess(responseData);
                // A null parse ends the chain silently; only a parsed location leads to the school
                // lookup.
                LocationInfo locationInfo = JSON.parseObject(responseData, LocationInfo.class);
                if (locationInfo != null) {
                    loadSchoolInfo(locationInfo.getSchoolId());
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                super.onFailure(errCode, msg);
            }
        });
    }

    /**
     * Form without a callback, used by init and the online-event handler.
     */
    public void loadConfigFromCloud(final Context context) {
        loadConfigFromCloud(context, null);
    }

    private void loadSchoolInfo(int schoolId) {
        HttpWorker.getInstance().loadSchoolInfo(schoolId, new HttpWorker.HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                super.onSuccess(responseData);
                SchoolInfo schoolInfo = JSON.parseObject(responseData, SchoolInfo.class);
                if (schoolInfo != null) {
                    // Replaces the school record and its cache entry, then posts
                    // EventSchoolIdDeviceIdValid, which happens only on a non-null parse.
                    DeviceConfigV2.this.schoolInfo = schoolInfo;
                    aCache.put("schoolInfo", JSON.toJSONString(DeviceConfigV2.this.schoolInfo));

                    EventBus.getDefault().post(new EventSchoolIdDeviceIdValid());
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                super.onFailure(errCode, msg);
            }
        });
    }

    /**
     * 将设备信息更新到服务器, 并上传版本信息
     */
    private void updateDeviceInfoToCloud(Context context) {
        DeviceDo device = new DeviceDo();
        // With no device id nothing is sent, and uploadVersions is skipped too because it runs
        // only after the update call.
        if (deviceDo.getDeviceId() == 0) {
            Log.e(TAG, "deviceId is null: " + JSON.toJSONString(deviceDo));
            return;
        }
        // Sends a new DeviceDo holding only these fields rather than the full loaded record.
        device.setId(deviceDo.getDeviceId());
        device.setDeviceGroupId(deviceDo.getDeviceGroupId());
        device.setIp(DeviceUtils.getActiveIpAddress(context));
        device.setBasePackageName(context.getPackageName());
        device.setBasePackageVersion(PackageUtil.getVersionName(context));
        HttpWorker.getInstance().updateDeviceInfo(
                ConfigUtil.getSchoolId(),
                device, new HttpWorker.HttpCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        Log.d(TAG, "updateDeviceInfo success: " + responseData);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        Log.e(TAG, String.format("updateDeviceInfo fail: %d, %s", errCode, msg));
                    }
                });
        // Runs right after the update request is issued, without waiting for its result.
        uploadVersions();
    }

    public void uploadVersions() {
        // 将已安装应用的版本信息上传到服务器
        JSONObject jsonObject = new JSONObject();
        // Uses the context field from init, so this needs init to have run even when called
        // directly.
        List<QzVersion> qzVersions = PackageUtil.getInstalledQzAppVers(context);

        JSONObject jsonObjectConfig = new JSONObject();
        // The list and then the config object are each turned into strings, so the body is doubly
        // encoded, e.g. {"config":"{\"qzVersions\":\"[...]\"}","deviceId":7}.
        jsonObjectConfig.put("qzVersions", JSON.toJSONString(qzVersions));
        jsonObject.put("config", JSON.toJSONString(jsonObjectConfig));
        // Sends getId, the value saved as the deviceId preference, not the getDeviceId value used
        // by updateDeviceInfoToCloud.
        jsonObject.put("deviceId", getDevice().getId());
        Log.i(TAG, "updateDeviceConfig jsonObject: " + JSON.toJSONString(jsonObject));

        HttpWorker.getInstance().updateDeviceConfig(jsonObject, new HttpWorker.HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                Log.d(TAG, "updateDeviceConfig success: " + responseData);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Log.e(TAG, String.format("updateDeviceConfig fail: %d, %s", errCode, msg));
            }
        });
    }

    public static Map<String, ValueWrapper> getRuntimeConfigs() {
        // Hands out the shared map itself, so callers read and write it directly.
        return runtimeConfigs;
    }

    /**
     * Callers of loadConfigFromCloud get onLoad after a parsed device record, or onFail with the
     * server message or a fixed text when the response parses to null.
     */
    public interface LoadConfigCallback {
        void onLoad();

        void onFail(String msg);
    }
}
