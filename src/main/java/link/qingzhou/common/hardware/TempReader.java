/*
 * Keeps a face and distance state plus the alarm temperature range, and reports state changes to a
 * callback. init reads the debug flag and temperature correction from DeviceConfigV2 and resets
 * the state. It also starts a request for the school's temperature range, which replaces the 35.0
 * and 38.0 defaults when it succeeds. Callers see the defaults until that response arrives.
 */
package link.qingzhou.common.hardware;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.SimpleFaceInfo;
import link.qingzhou.common.net.HttpWorker;
import link.qingzhou.common.utils.StringUtils;

public class TempReader {
    private static String TAG = "TempReader";

    public static final int STATE_NO_FACE = 0;
    public static final int STATE_FACE_IN = 1;

    public static final int STATE_DISTANCE_IN = 2;

    public static final int STATE_DISTANCE_IN_AND_IDENTIFY = 3;


    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WARNING = 1;

    public interface TempReaderCallback {
        void onStateChange(int state, Object data);

        void onTempRead(float tempValue, int highOrLow);
    }

    protected TempReaderCallback tempReaderCallback;
    protected float lowTemp = 35.0f;
    protected float highTemp = 38.0f;
    protected float tempCorrect = 0.0f;
    /**
     * volatile, so a state written on one thread is seen by readers on another.
     */
    private volatile int state = 0;
    boolean debugMode = false;

    public void init(Context context, TempReaderCallback tempReaderCallback) {
        debugMode = DeviceConfigV2.get().getBoolean("debugMode");
        setTempReaderCallback(tempReaderCallback);
        // state starts at STATE_NO_FACE, so a first init sends no callback; a later init notifies
        // only if the state had moved.
        setState(STATE_NO_FACE);
        loadTempConfig();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        // The display size is only logged.
        display.getSize(outSize);
        // Read after the range request starts; the correction does not depend on that response.
        tempCorrect = DeviceConfigV2.get().getFloat("tempCorrect");
        Log.d(TAG, "display size: " + outSize);
    }


    /**
     * Repeated values are ignored, so the callback fires only on a real change.
     */
    protected void setState(int state) {
        if (this.state != state) {
            Log.i(TAG, "tempPool setState: " + state);
            this.state = state;
            notifyStateChanged();
        }
    }

    // 从学校配置加载体温范围，配置值为 "低,高"，单位 0.1 度
    private void loadTempConfig() {
        HttpWorker.getInstance().loadSchoolConfig(DeviceConfigV2.get().getSchoolInfo().getId(), "temperaterRange", new HttpWorker.HttpCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the current range stays in place.
                super.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (null != data && data.length() > 0) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    if (jsonObject != null) {
                        String configValue = jsonObject.getString("configValue");
                        if (!StringUtils.isEmpty(configValue)) {
                            // For "355,373" this sets low to 35.5 and high to 37.3; any other
                            // number of parts leaves the range unchanged, and non-numeric parts
                            // make Float.valueOf throw.
                            String[] split = configValue.split(",");
                            if (split.length == 2) {
                                highTemp = Float.valueOf(split[1]) / 10f;
                                lowTemp = Float.valueOf(split[0]) / 10f;
                                Log.d(TAG, "告警体温：" + highTemp);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Until the school config arrives this returns the 38.0 default.
     */
    public float getHighTemp() {
        return highTemp;
    }

    public float getLowTemp() {
        return lowTemp;
    }





    public void notifyStateChanged() {
        // The data argument is always null from here.
        if (null != tempReaderCallback) {
            tempReaderCallback.onStateChange(state, null);
        }
    }

    public TempReaderCallback getTempReaderCallback() {
        return tempReaderCallback;
    }

    public void setTempReaderCallback(TempReaderCallback tempReaderCallback) {
        this.tempReaderCallback = tempReaderCallback;
    }

    public void reportUser(SimpleFaceInfo simpleFaceDto){

    }

    public void reportDistance(Rect rect, SimpleFaceInfo faceInfo){

    }

}
