/*
 * Keeps a single locally stored school record whose settings live in a JSON string column and are
 * rebuilt into a SchoolConfig object on each read. info() first makes sure the row exists, seeding
 * it from cached school info, and then parses the config. Each update method reads through info(),
 * changes the config object, writes it back as JSON and re-inserts the row. updateSystemConfig
 * also saves the server address, refreshes the cloud configuration, reports this device to the
 * server and, once that succeeds, reloads the configuration and starts the IoT connection.
 */
package link.qingzhou.wxphone.service;

import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.DeviceDo;
import link.qingzhou.common.dto.SchoolInfo;
import link.qingzhou.common.iot.AliIotUtils;
import link.qingzhou.common.utils.ACache;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.common.utils.PackageUtil;
import link.qingzhou.common.utils.StringUtils;
import link.qingzhou.common.utils.ToastUtils;
import link.qingzhou.wxphone.MyApp;
import link.qingzhou.wxphone.dao.DeviceDao;
import link.qingzhou.wxphone.dao.SchoolDao;
import link.qingzhou.wxphone.database.SchoolDataBase;
import link.qingzhou.wxphone.model.School;
import link.qingzhou.wxphone.model.SchoolConfig;
import link.qingzhou.wxphone.utils.HttpUtils;

import org.apache.commons.io.FilenameUtils;
import org.zeroturnaround.zip.NameMapper;
import org.zeroturnaround.zip.ZipUtil;

/**
 * 学校服务
 */
public class SchoolService {
    public static SchoolService getInstance() {
        if (instance == null) {
            instance = new SchoolService();
        }
        return instance;
    }

    private static SchoolService instance = null;

    private static String TAG = "SchoolServiceImpl";

    /**
     * Taken from the database singleton when the class is first loaded, so the database must be
     * obtainable at that point.
     */
    private static final SchoolDao schoolDao = SchoolDataBase.getInstance().schoolDao();

    /**
     * 获取学校信息
     *
     * @return 学校基本信息
     */
    public School info() {
        checkSchool();
        // jsonConfig is the stored form of the settings; schoolConfig is only filled here, so
        // callers that want the parsed config must go through info().
        School school = schoolDao.queryOne();
        if (!StringUtils.isEmpty(school.getJsonConfig())) {
            school.setSchoolConfig(JSON.parseObject(school.getJsonConfig(), SchoolConfig.class));
        } else {
            // An empty config is replaced by defaults and saved at once, so later reads find a
            // parseable string.
            SchoolConfig schoolConfig = new SchoolConfig();
            school.setSchoolConfig(schoolConfig);
            school.setJsonConfig(JSON.toJSONString(schoolConfig));
            schoolDao.insert(school);
        }
        return school;
    }

    /**
     * 修改baseApi
     */
    public void updateBaseApi(String baseApi) {
        School school = info();
        SchoolConfig config = school.getSchoolConfig();
        config.setBaseApi(baseApi);
        // The config object is serialized back into jsonConfig before saving, because only the
        // JSON string is stored with the row.
        school.setJsonConfig(JSON.toJSONString(config));
        schoolDao.insert(school);
    }

    private static final DeviceDao deviceDao = SchoolDataBase.getInstance().deviceDao();

    public void delete() {
        schoolDao.deleteAll();
    }

    private void vaildCache(School school) {
        DeviceConfigV2.get().setConfig("servier", school.getSchoolConfig().getBaseApi());
        DeviceConfigV2.get().setConfig("schoolId", Long.valueOf(school.getSchoolId()));
        DeviceConfigV2.get().setConfig("deviceId", "");
    }


    /**
     * 下载并解压网页压缩包，更新网页地址
     */
    public void updateWebsiteUrl(String websiteUrl) {
        // The file name is the text after the last slash, e.g. a URL ending in /pkg/site.zip is
        // saved as site.zip in the app files directory.
        String name = websiteUrl.substring(websiteUrl.lastIndexOf('/') + 1);
        String path = MyApp.getAppContext().getFilesDir().getAbsolutePath() + "/" + name;
        // Archives are unpacked into a www folder under the files directory. The download below
        // blocks and throws a BusinessException on failure, so in that case nothing is unpacked or
        // saved, and the call must run off the main thread.
        String filesPath = MyApp.getAppContext().getFilesDir() + "/www";
        // 1. 下载
        HttpUtils.getInstance().downloadFile(websiteUrl, path);
        // 2. 解压
        File srcFile = new File(path);
        final File destFile = new File(filesPath);
        if (!destFile.exists() || !destFile.isDirectory()) {
            destFile.mkdirs();
        }
        // If the download produced no file, unpacking is skipped but the website URL is still
        // recorded below.
        if (srcFile.exists()) {
            // Each entry name is checked against the destination: names whose resolved path falls
            // outside www, such as ../x, map to null and the library skips them.
            ZipUtil.unpack(srcFile, destFile, new NameMapper() {
                @Override
                public String map(String entryName) {
                    return isInsideDirectory(destFile, entryName) ? entryName : null;
                }
            });
        }
        // 3. 更新
        School school = info();
        SchoolConfig config = school.getSchoolConfig();
        config.setWebsiteUrl(websiteUrl);
        // 更新
        school.setJsonConfig(JSON.toJSONString(config));
        schoolDao.insert(school);
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before containment
     * is tested; an I/O error while resolving counts as outside.
     */
    private static boolean isInsideDirectory(File dir, String entryName) {
        try {
            return FilenameUtils.directoryContains(dir.getCanonicalPath(), new File(dir, entryName).getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    private School checkSchool() {
        // 本地初始化学校信息。
        School school = schoolDao.queryOne();
        // A row is created only when none exists. Its ids and name come from the cached schoolInfo
        // JSON when present, with both id and deptId set from deptId, and the config always starts
        // as defaults.
        if (school == null) {
            String schoolInfoStr = ACache.get(MyApp.getAppContext())
                    .getAsString("schoolInfo");
            school = new School();
            if (!StringUtils.isEmpty(schoolInfoStr)) {
                SchoolInfo schoolInfo = JSON.parseObject(schoolInfoStr, SchoolInfo.class);
                school.setId(schoolInfo.getDeptId());
                school.setDeptId(schoolInfo.getDeptId());
                school.setSchoolName(schoolInfo.getDeptName());
            }
            school.setJsonConfig(JSON.toJSONString(new SchoolConfig()));
            schoolDao.insert(school);
        }
        return school;
    }

    /**
     * 获取学校的位置代码
     *
     * @param schoolId   学校id
     */
    public String getLocation(String schoolId, String configHost) {
        return HttpUtils.getInstance().sendGet(MessageFormat.format("http://" + configHost + "/locationCode/get/{0}/locationCode"
                , schoolId));
    }

    public String getK12School(String schoolId, String configHost) {
        return HttpUtils.getInstance().sendGet(MessageFormat.format("http://" + configHost + "/org/{0}/info"
                , schoolId));
    }

    public void updateSystemConfig(String schoolName, SchoolConfig schoolConfigDO) {
        ToastUtils.show("修改配置文件");
        School school = info();
        school.setSchoolName(schoolName);
        school.setSchoolId(schoolConfigDO.getSchoolId());
        school.setDeptId(schoolConfigDO.getDeptId());
        // Only the address and location fields are copied into the stored config, so its other
        // settings are kept.
        SchoolConfig tmp =  school.getSchoolConfig();
        tmp.setBaseApi(schoolConfigDO.getBaseApi());
        tmp.setLocationId(schoolConfigDO.getLocationId());
        tmp.setLocation(schoolConfigDO.getLocation());
        tmp.setLocationName(schoolConfigDO.getLocationName());

        school.setJsonConfig(JSON.toJSONString(tmp));
        schoolDao.insert(school);
        // 保存服务地址
        DeviceConfigV2.get().setConfig("servier", schoolConfigDO.getBaseApi());
        //  请求云端配置文件
        DeviceConfigV2.get().
                loadConfigFromCloud(MyApp.getAppContext(), new DeviceConfigV2.LoadConfigCallback() {
                    // The device is reported to the server whether or not the cloud configuration
                    // loaded, using the school object saved above.
                    @Override
                    public void onLoad() {
                        updateDeviceCloud(school);
                    }

                    @Override
                    public void onFail(String error) {
                        updateDeviceCloud(school);
                    }
                });
    }

    /**
     * Builds a device record from the app version and package, the current configuration JSON,
     * network identifiers and hardware details, then sends it for the school's id. A cached
     * deviceDo with an id and group passes them on, so the server gets the existing record's id;
     * without an id, the failure log treats the call as a first registration.
     */
    private void updateDeviceCloud(School school) {
        SchoolConfig config = school.getSchoolConfig();
        String deviceDoStr = ACache.get(MyApp.getAppContext()).getAsString("deviceDo");
        DeviceDo cachedDeviceDo = null;
        if (!StringUtils.isEmpty(deviceDoStr)) {
            cachedDeviceDo = JSON.parseObject(deviceDoStr, DeviceDo.class);
            if (cachedDeviceDo != null) {
                Log.i(TAG, "deviceDo: " + JSON.toJSONString(cachedDeviceDo));
            } else {
                Log.e(TAG, "deviceDo init fail1: " + cachedDeviceDo);
            }
        }
        DeviceDo deviceDo = new DeviceDo();
        if (cachedDeviceDo != null) {
            deviceDo.setId(cachedDeviceDo.getId());
            deviceDo.setDeviceGroupId(cachedDeviceDo.getDeviceGroupId());
        }
        DeviceConfigV2 deviceConfigV2 = DeviceConfigV2.get();
        deviceDo.setBasePackageVersion(PackageUtil.getVersionName(MyApp.getAppContext()));
        deviceDo.setBasePackageName(MyApp.getAppContext().getPackageName());
        deviceDo.setConfig(deviceConfigV2.jsonString());
        deviceDo.setInstallTime(new Date());
        deviceDo.setIp(DeviceUtils.getIp());
        deviceDo.setMac(DeviceUtils.getMac());
        deviceDo.setSn(DeviceUtils.getSn());
        deviceDo.setManufacture(Build.MANUFACTURER);
        deviceDo.setLocationCodeId(config.getLocationId());
        deviceDo.setModel(Build.MODEL);
        HttpUtils.getInstance().updateDeviceInfo((int) school.getSchoolId(), deviceDo, new HttpUtils.HttpCallback() {
            @Override
            public void onFailure(int err, String msg) {
                super.onFailure(err, msg);
                if (deviceDo.getId() != null) {
                    Log.e(TAG, "更新设备配置失败");
                } else {
                    Log.e(TAG, "设备注册失败");
                }
            }

            @Override
            public void onSuccess(String responseData) {
                Log.d(this.getClass().getSimpleName(), "responseData: " + responseData);
                // Only a successful save triggers the second configuration load, which in turn
                // starts the IoT connection.
                loadConfigInit();

            }
        });
    }

    /**
     * 加载云端配置，成功后初始化 IoT
     */
    private void loadConfigInit() {
        // IoT initialization depends on a successful load; a failure is ignored and nothing
        // retries it.
        DeviceConfigV2.get().loadConfigFromCloud(MyApp.getAppContext(), new DeviceConfigV2.LoadConfigCallback() {

            @Override
            public void onLoad() {
                AliIotUtils.getInstance().qzInit(MyApp.getAppContext());
            }

            @Override
            public void onFail(String error) {
            }
        });
    }
}
