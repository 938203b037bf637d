/*
 * Process-wide singleton of runtime statistics that other components write. It holds request-rate
 * counters, queue sizes, face cache info and a static map of active error codes. toString renders
 * the current values as a single status line.
 */
package link.qingzhou.common;

import java.text.ParseException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.utils.DateUtil;

public class GlobalInfo {
    public int currentFaceCount;
    public long etime;
    public int cacheSize;
    public long faceCacheTime;
    public int sdkCode;
    public float cpuRate;

    public ReqCounter detectReqCounter = new ReqCounter();
    public ReqCounter captureReqCounter = new ReqCounter();
    public ReqCounter extracReqCounter = new ReqCounter();
    public ReqCounter previewReqCounter = new ReqCounter(1000);

    public long faceDetect;


    public int detectQSize;
    public int extractQSize;

    public boolean extractNotWork;


    ScheduledExecutorService service;

    private static GlobalInfo mInstance;
    private GlobalInfo(){

    }
    public static GlobalInfo getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalInfo();
        }
        return mInstance;
    }

    public void startMonitor() {
        service = Executors.newSingleThreadScheduledExecutor();
    }


    /**
     * Estimates a rate in events per second by reading the clock only once every range calls.
     */
    public static class ReqCounter {
        private int index = 0;
        long lastTs = 0;
        float req = 0;
        int range = 10;
        public ReqCounter() {

        }
        public ReqCounter(int range) {
            this.range = range;
        }
        public float getReq() {
            return req;
        }
        public void reportCount() {
            // A sample is taken when the index before the increment is a multiple of range, so
            // with range 10 on calls 1, 11, 21 and so on. If those 10 calls span 2000 ms, req =
            // 10000 / 2000 = 5.0. The first sample measures from lastTs 0, so req starts near
            // zero. Two samples in the same millisecond divide by zero in float arithmetic and
            // give Infinity.
            if (index++ % range == 0) {
                long now = System.currentTimeMillis();
                req = (1000f * range) / (now - lastTs);
                lastTs = now;
            }
        }
    }

    public long dtime;


    /**
     * Stores the face cache size together with the time it was set; toString shows both when
     * extractMode is 0.
     */
    public void updateFaceCount(int cacheSize) {
        this.cacheSize = cacheSize;
        faceCacheTime = System.currentTimeMillis();
    }

    /**
     * Static, so active error codes are shared across the process; each code is stored as both key
     * and value.
     */
    static ConcurrentHashMap<Integer, Integer> currentErr = new ConcurrentHashMap<>();

    public void reportErr(int code) {
        if (!currentErr.contains(code)) {
            currentErr.put(code, code);
        }
    }

    public void clearErr(int code) {
        // Removing a code that is not present does nothing.
        currentErr.remove(code);
    }

    private boolean hasErr() {
        return currentErr.size() > 0;
    }

    @Override
    public String toString() {
        Set<Integer> errcodes = currentErr.keySet();
        StringBuilder sb = new StringBuilder();
        for(Integer code : errcodes) {
            String msg = QzErrorCode.getErrMsg(code);
            sb.append(msg).append(", ");
            sb.length();
        }
        StringBuilder info = new StringBuilder();
        // The line starts with an optional extraction-server notice and each active error message
        // followed by a comma. Then come cpu, cap, req and prev, each truncated to an integer.
        info.append(this.extractNotWork ? "解析服务器异常," : "");
        info.append(errcodes.size() > 0 ? sb.toString() : "");
        info.append(String.format("cpu: %d", (int)this.cpuRate));
        info.append(String.format(", cap: %d", (int)this.captureReqCounter.getReq()));
        info.append(String.format(", req: %d", (int)this.detectReqCounter.getReq()));

        info.append(String.format(", prev: %d", (int)this.previewReqCounter.getReq()));


        // extractMode 0 appends the face cache size with its update time as HH:mm, skipped if
        // formatting throws ParseException. Any other mode appends the extraction request rate to
        // one decimal.
        if (DeviceConfigV2.get().getInt("extractMode") == 0) {
            try {
                info.append(String.format(", ac: %d(%s)", cacheSize, DateUtil.longToString(faceCacheTime, "HH:mm")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            info.append(String.format(", frR: %.1f", extracReqCounter.getReq()));
        }
        info.append(", fc: " + currentFaceCount);
        info.append(", te: " + etime);
        return info.toString();
    }
}
