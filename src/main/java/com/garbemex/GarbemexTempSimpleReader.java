/*
 * Reads body temperature from a serial sensor, adds a correction offset and keeps the last few
 * readings for callers to query. init sets the callback, starts an asynchronous server request for
 * the alarm range and reads the correction from device config. initTempSensor opens the port,
 * installs the receive listener and starts a 500 ms query loop on one scheduler thread. Each
 * reading arrives through the listener, is corrected and appended to tempPool, and getTemperature
 * reads the newest entry. The listener reads tempCorrect when each reading arrives, so readings
 * received before init are corrected by 0.
 */
package com.garbemex;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.hardware.TempReader;
import link.qingzhou.common.hardware.TempSensorImpl;
import link.qingzhou.common.net.HttpWorker;
import link.qingzhou.common.utils.NumberUtils;
import link.qingzhou.common.utils.StringUtils;

/*
    测温模块数据读取
 */
public class GarbemexTempSimpleReader extends TempReader {

    private static String TAG = "GarbemexTempSimpleReader";

    TempSensorImpl tempSensor;

    /**
     * Newest corrected readings as boxed Float values, oldest at the head; reportTemp trims it to
     * at most four entries.
     */
    LinkedBlockingDeque tempPool = new LinkedBlockingDeque();

    /**
     * A single-thread scheduler runs the query task serially, so two sensor queries are never sent
     * at the same time.
     */
    ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();

    /**
     * Defaults in degrees Celsius that stay in force until loadTempConfig gets a valid reply;
     * lowTemp is also the floor below which getTemperature reports 0.
     */
    float lowTemp = 35f;
    float highTemp = 38f;
    /**
     * Added to every raw reading; it is 0 until init reads it from device config.
     */
    float tempCorrect = 0;

    private static GarbemexTempSimpleReader tempReader = null;

    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    public static GarbemexTempSimpleReader get(){
        if(tempReader == null)tempReader = new GarbemexTempSimpleReader();
        return tempReader;
    }

    @Override
    public void init( Context ctx, TempReaderCallback callback){
        setTempReaderCallback(callback);
        // The request is asynchronous, so init returns while lowTemp and highTemp still hold their
        // defaults.
        loadTempConfig();
        tempCorrect = DeviceConfigV2.get().getFloat("tempCorrect");
    }

    public void initTempSensor(String uart,int baud){
        Log.d(TAG,"initTempSensor");
        tempSensor = TempSensorImpl.getInstance();
        tempSensor.init(uart, baud);
        tempSensor.setOnDataReceiveListener(new TempSensorImpl.OnDataReceiveListener() {
            @Override
            public void onDataReceive(String cardno, final float tmp, boolean success) {
                // Example: a raw 36.2 with tempCorrect 0.3 is queued as 36.5.
                final float tempCorrected = NumberUtils.add(tmp, tempCorrect);
                Log.i(TAG,"tempPool onDataReceive: "+cardno+", tmp: "+tmp+", correct: "+tempCorrected+", success: "+success);
                reportTemp(tempCorrected);
            }
            @Override
            public void onTempArray(TempSensorImpl.TempData data) {
                Log.d(TAG,"onTempArray");
            }
        });
        SendTimerTask task = new SendTimerTask();
        // Initial delay 0 sends the first query immediately, then one every 500 ms.
        service.scheduleAtFixedRate(task,0, 500, TimeUnit.MILLISECONDS);
    }
    /**
     * 加载温度配置
     */
    private void loadTempConfig(){
        // The reply's configValue is "low,high" in tenths of a degree; "350,380" gives lowTemp
        // 35.0 and highTemp 38.0. A value that does not split into exactly two parts leaves both
        // thresholds unchanged. highTemp is assigned first, so if only the low part fails to
        // parse, highTemp has already changed.
        HttpWorker.getInstance().loadSchoolConfig(
                DeviceConfigV2.get().getSchoolInfo().getId(), "temperaterRange",
                new HttpWorker.HttpCallback() {
                    @Override
                    public void onFailure(int errCode, String desc) {
                        super.onFailure(errCode, desc);
                    }

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        if(data!=null && data.length()>0){
                            JSONObject jsonObject = JSON.parseObject(data);
                            if(jsonObject!=null){
                                String value = jsonObject.getString("configValue");
                                if(!StringUtils.isEmpty(value)){
                                    String[] array = value.split(",");
                                    if(array.length == 2){
                                        highTemp = Float.valueOf(array[1])/10;
                                        lowTemp = Float.valueOf(array[0])/10;
                                        Log.d(TAG,"告警体温："+highTemp);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 上报温度
     */
    private void reportTemp(float temp){
        // Appending then trimming keeps the four newest readings: a fifth offer drops the oldest.
        tempPool.offer(temp);
        while (tempPool.size()>4){
            tempPool.pollFirst();
        }
    }

    /**
     * Uses the same rule as getTemperature: the newest reading if above lowTemp, otherwise 0.
     */
    private float latestTemperature(){
        Object o = tempPool.peekLast();
        if(o!=null){
            float temp = (float) o;
            if(temp > lowTemp){
                return  temp;
            }
        }
        return  0;
    }

    /**
     * Returns the newest queued reading only if it is strictly above lowTemp, otherwise 0; an
     * empty pool also gives 0. With lowTemp 35, a newest value of 34.8 returns 0 and 36.5 returns
     * 36.5.
     */
    public float getTemperature(long ts){
        float temper = 0;
        Object tmpObj = tempPool.peekLast();
        if(tmpObj!=null){
            float temp = (float)tmpObj;
            if(temp > lowTemp){
                temper = temp;
            }
        }
        return  temper;
    }

    @Override
    public float getHighTemp() {
        return highTemp;
    }

    @Override
    public float getLowTemp() {
        return lowTemp;
    }

    /**
     * r1 lies in [0, 0.5); rounding half-up to one decimal gives 0.0 to 0.5, so the result is 36.0
     * to 36.5. For example, 0.46 rounds to 0.5 and returns 36.5.
     */
    public float getRandomTemp(){
        float r1 = (float) (Math.random() * 0.5);
        BigDecimal b1 = new BigDecimal(r1);
        return  b1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + 36;
    }

    /**
     * Used only as a Runnable. The catch stops an exception from escaping, because a task
     * scheduled at a fixed rate is not run again after it throws.
     */
    class SendTimerTask extends TimerTask{
        @Override
        public void run() {
            try{
                // The task is scheduled after tempSensor is assigned, but the check avoids a null
                // call if that order ever changes.
                if(tempSensor != null){
                    tempSensor.sendQueryTemp();
                }
            }catch (Throwable e){
                e.printStackTrace();
            }

        }
    }
}
