/*
 * Exposes school configuration operations as plain methods that wrap a shared SchoolService and
 * return CommonReturnType results. Write operations return a bare success value, while lookups
 * wrap the data the service returns, parsing JSON text first for the location and K12 school
 * queries.
 */
package link.qingzhou.wxphone.controller;

import com.alibaba.fastjson.JSON;

import link.qingzhou.wxphone.model.SchoolConfig;
import link.qingzhou.wxphone.response.CommonReturnType;
import link.qingzhou.wxphone.service.SchoolService;

/**
 * 学校控制器，用于学校配置的查询和设置.
 */
public class SchoolController {
    private static String TAG = "SchoolController";
    /**
     * Static, so once created the one service is shared by every controller instance.
     */
    private static SchoolService schoolService = null;

    /**
     * Creates the service lazily on first use; later calls reuse the same object.
     */
    private SchoolService getSchoolService() {
        if (schoolService == null) {
            schoolService = new SchoolService();
        }
        return schoolService;
    }

    /**
     * 获取学校信息.
     */
    public CommonReturnType info() {
        return CommonReturnType.create(getSchoolService().info());
    }

    /**
     * 更新官网地址.
     */
    public CommonReturnType updateWebsiteUrl(String url) {
        getSchoolService().updateWebsiteUrl(url);
        return CommonReturnType.success();
    }

    /**
     * 删除学校.
     */
    public CommonReturnType delete() {
        getSchoolService().delete();
        return CommonReturnType.success();
    }

    /**
     * 获取K12 Api.
     */
    public CommonReturnType getK12Api() {
        return CommonReturnType.create("api.edu-service.example/api3");
    }

    /**
     * 获取所在地.
     */
    public CommonReturnType getLocation(String schoolId, String baseApi) {
        // The service returns JSON text, which is parsed here so the result is embedded as
        // structured data rather than as a quoted string; getK12School does the same.
        return CommonReturnType.create(JSON.parse(getSchoolService().getLocation(schoolId, baseApi)));
    }

    /**
     * 获取K12 学校.
     */
    public CommonReturnType getK12School(String schoolId, String baseApi) {
        return CommonReturnType.create(JSON.parse(getSchoolService().getK12School(schoolId, baseApi)));
    }

    public CommonReturnType updateSystemConfig(String schoolName, SchoolConfig schoolConfig) {
        getSchoolService().updateSystemConfig(schoolName, schoolConfig);
        return CommonReturnType.success();
    }
}
