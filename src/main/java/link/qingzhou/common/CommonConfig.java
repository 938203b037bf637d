/*
 * Lazily created, process-wide holder for server-side settings, here the needEntryCheck flag.
 * loadAllConfig fetches this flag asynchronously for the configured school, and callers read it
 * through isNeedEntryCheck.
 */
package link.qingzhou.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.net.HttpWorker;

public class CommonConfig {

    static CommonConfig commonConfig;
    /**
     * Stays false until a successful response sets it.
     */
    boolean needEntryCheck = false;

    public static CommonConfig getInstance() {
        if (commonConfig == null) {
            commonConfig = new CommonConfig();
        }
        return commonConfig;
    }

    public void loadAllConfig() {
        HttpWorker.getInstance().loadSchoolConfig(ConfigUtil.getSchoolId(), "needEntryCheck", new HttpWorker.HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                JSONObject data = JSON.parseObject(responseData);
                // The match is case-sensitive. A configValue of "true" sets the flag; "TRUE", a
                // missing key or a body that parses to null all clear it.
                if (data != null && "true".equals(data.getString("configValue"))) {
                    commonConfig.setNeedEntryCheck(true);
                }else{
                    commonConfig.setNeedEntryCheck(false);
                }
            }
        });
    }

    public boolean isNeedEntryCheck() {
        return needEntryCheck;
    }

    public void setNeedEntryCheck(boolean needEntryCheck) {
        this.needEntryCheck = needEntryCheck;
    }

}
