/*
 * Collects entry records in an in-memory queue and ships them to the server in batches from a
 * background timer, mirroring every pending record into an ACache entry so they survive a restart.
 * Records arrive through offer, either directly, from reportRecord with a user id, or from a
 * recognized-user event delivered by EventBus. init must run once before anything is sent: it
 * restores cached records, registers for events and starts a one-second task on a single thread. A
 * failed batch goes back onto the queue and is retried on a later tick.
 */
package link.qingzhou.common.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.dto.EntryRecordDO;
import link.qingzhou.common.dto.UserInfoCache;
import link.qingzhou.common.eventbus.EventRecognizeUser;
import link.qingzhou.common.net.HttpWorker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HanwAttReporter {
    private static final String TAG = "HanwAttReporter";
    /**
     * Created on the first call to get and reused afterwards; there is no other way to obtain an
     * instance.
     */
    private static HanwAttReporter instance;

    public static HanwAttReporter get() {
        if (instance == null) {
            instance = new HanwAttReporter();
        }
        return instance;
    }

    /**
     * Unbounded, so offer never blocks; it is filled by callers on any thread and drained only by
     * the timer task. Records offered before init just wait here, unsent and not persisted.
     */
    LinkedBlockingQueue<EntryRecordDO> reportEntryRecordQueue = new LinkedBlockingQueue<>();

    ScheduledExecutorService service;
    ACache aCache;
    /**
     * Makes init a one-time call, so a second call cannot register twice with EventBus or start a
     * second timer.
     */
    private boolean hasInit = false;

    public synchronized void init(Context context) {
        Log.i(TAG, "init, has Init? " + hasInit);
        if (hasInit) return;
        hasInit = true;
        EventBus.getDefault().register(this);
        aCache = ACache.get(context);
        try {
            // Restores records left over from a previous run under the same key the timer task
            // writes; a parse failure is only printed, and init still goes on to start the timer.
            String recoveryCache = aCache.getAsString("hanwEntryReports");
            if (recoveryCache != null) {
                List<EntryRecordDO> recoveryList = JSON.parseArray(recoveryCache, EntryRecordDO.class);
                if (recoveryList != null && recoveryList.size() > 0) {
                    reportEntryRecordQueue.addAll(recoveryList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        service = Executors.newSingleThreadScheduledExecutor();
        Runnable timeTask = new Runnable() {
            // The batch in flight, touched only by the single timer thread. It normally ends each
            // run empty; it stays filled only if an exception escapes after it was built, and the
            // next run then resends it without taking new records.
            List<EntryRecordDO> tmpList = new ArrayList<>();

            @Override
            public void run() {
                // 保证来一条就发一条，来一百条就发一百条

                if (reportEntryRecordQueue.size() > 0) {
                    Log.d(TAG, "start send record, queue size: " + reportEntryRecordQueue.size());
                }
                // Catching Throwable keeps the periodic task alive, because a scheduleAtFixedRate
                // task that throws is never run again.
                try {
                    if (tmpList.size() == 0) {
                        EntryRecordDO erdo = reportEntryRecordQueue.peek();
                        if (erdo == null) return;

                        while (reportEntryRecordQueue.size() > 0) {
                            // Takes at most maxCountSendPerRequest records per tick; with 250
                            // queued, this tick sends 100 and the remaining 150 wait for later
                            // ticks.
                            if (tmpList.size() < maxCountSendPerRequest) {
                                EntryRecordDO recordDO = reportEntryRecordQueue.poll();
                                if (recordDO != null) {
                                    tmpList.add(recordDO);
                                }
                            } else {
                                break;
                            }
                        }
                        // The batch has already left the queue, so the cache is rewritten with
                        // batch plus remaining queue before sending; otherwise a crash during the
                        // request would lose the batch.
                        List<EntryRecordDO> pending = new ArrayList<>(tmpList);
                        pending.addAll(reportEntryRecordQueue);
                        aCache.put("hanwEntryReports", JSON.toJSONString(pending.toArray()));
                    }
                    Log.d(TAG, "report size: " + tmpList.size());
                    // After success only the queue, which may hold records offered meanwhile, is
                    // written back to the cache.
                    if (reportEntryRecordAsync(tmpList)) {
                        tmpList.clear();
                        aCache.put("hanwEntryReports", JSON.toJSONString(reportEntryRecordQueue.toArray()));
                    } else {
                        // Failed records are appended to the tail, so they are retried after
                        // anything offered while the request was running.
                        for (EntryRecordDO recordDO : tmpList) {
                            reportEntryRecordQueue.offer(recordDO);
                            Log.d(TAG, "offer: " + recordDO);
                        }
                        tmpList.clear();
                        aCache.put("hanwEntryReports", JSON.toJSONString(reportEntryRecordQueue.toArray()));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        // First run is immediate, then every second; a run that takes longer delays the next one
        // instead of overlapping it.
        service.scheduleAtFixedRate(timeTask, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * The only call that reaches the network; the timer treats a true result as delivery of the
     * whole batch, so a subclass can replace how batches are sent.
     */
    protected boolean reportEntryRecordAsync(List<EntryRecordDO> tmpList) {
        return HttpWorker.getInstance().reportAttRecordAsync(tmpList);
    }

    private static final int maxCountSendPerRequest = 100;
    private static final int minSendDuration = 1000;

    public void offer(EntryRecordDO record) {
        // Overwrites any timestamp the caller set with the moment of queueing.
        record.setTs(System.currentTimeMillis());
        reportEntryRecordQueue.offer(record);
        Log.d(TAG, "" + getClass() + " offer: " + record.toString());
    }

    public void reportRecord(long userId) {
        EntryRecordDO erdo = new EntryRecordDO();
        erdo.setUserId(userId);
        erdo.setDeviceId(ConfigUtil.getDeviceId());
        offer(erdo);
    }

    /**
     * BACKGROUND mode keeps the cache lookup off the posting thread when the event is posted from
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventRecognizeUser event) {
        Log.d(TAG, "onMessageEvent EventRecognizeUser: " + event.getUserId());
        UserInfoCache userInfo = LocalCacheWorker.get().getUserInfo(event.getUserId());
        // Events for unknown users or users without a telephone produce no record at all.
        if (userInfo == null || StringUtils.isEmpty(userInfo.getTelephone())) {
            return;
        }
        EntryRecordDO erdo = new EntryRecordDO();
        // This record carries the telephone in the comment field and the current time as entry
        // time, but no user id or device id.
        erdo.setComment(userInfo.getTelephone());
        erdo.setEntryTime(new Date());
        offer(erdo);
    }
}
