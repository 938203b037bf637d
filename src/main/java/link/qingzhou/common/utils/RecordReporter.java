/*
 * Queues entry records for upload and mirrors the pending ones to the cache on every change. init
 * restores saved records and starts a single thread that calls send each second; reportRecord
 * stamps and queues a record; send drains a batch, posts it, and either drops it or puts it back,
 * saving after each outcome. init must run before records are reported, since saving needs the
 * cache.
 */
package link.qingzhou.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import link.qingzhou.common.cache.Keys;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.EntryRecordDO;
import link.qingzhou.common.net.HttpWorker;

/**
 * Sends entry records to the backend's record path (detailServer) once a second, up to 100 a
 * request. Records not yet sent are kept in ACache, so they survive a restart; a failed send keeps
 * them for the next round.
 */
public class RecordReporter {
    private static final String TAG = "RecordReporter";
    private static final int MAX_PER_REQUEST = 100;
    private static RecordReporter instance;

    /**
     * Records waiting to be sent, filled by reportRecord and by failed batches.
     */
    private final LinkedBlockingQueue<EntryRecordDO> queue = new LinkedBlockingQueue<>();
    private ACache aCache;
    private Context context;
    private boolean hasInit = false;
    /**
     * The batch being sent, saved along with the queue so that a restart mid-send does not lose
     * it.
     */
    private List<EntryRecordDO> inFlight = new ArrayList<>();

    public static RecordReporter get() {
        if (instance == null) {
            instance = new RecordReporter();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Later calls are ignored, so the restore and the sending thread happen only once.
        if (hasInit) return;
        hasInit = true;
        this.context = context;
        aCache = ACache.get(context);
        String saved = aCache.getAsString(Keys.KEY_ENTRY_REPORTS);
        if (!StringUtils.isEmpty(saved)) {
            queue.addAll(JSON.parseArray(saved, EntryRecordDO.class));
        }
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(this::send, 0, 1, TimeUnit.SECONDS);
    }

    public void reportRecord(EntryRecordDO record) {
        // The timestamp is the time of reporting, overwriting any earlier value.
        record.setTs(System.currentTimeMillis());
        queue.offer(record);
        // Writes the whole pending list each time, so the cache matches inFlight plus the queue.
        save();
    }

    /** Keeps a face that passed the liveness check as files/liveFace/<randomId>.jpg when saveLiveFace is on. */
    public void saveLiveFaceImage(Bitmap face, String randomId) {
        if (context == null || !DeviceConfigV2.get().getBoolean("saveLiveFace")) return;
        File dir = new File(context.getFilesDir(), "liveFace");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, randomId + ".jpg"))) {
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void send() {
        List<EntryRecordDO> batch = new ArrayList<>();
        synchronized (this) {
            // At most 100 records per round; 250 pending go out as 100, 100 and 50 over three
            // seconds.
            queue.drainTo(batch, MAX_PER_REQUEST);
            if (batch.isEmpty()) return;
            inFlight = batch;
        }
        try {
            // The single scheduler thread runs one round at a time, so batches never overlap and a
            // slow request delays the next round.
            if (HttpWorker.getInstance().reportEntryRecordAsync(batch)) {
                Log.d(TAG, "reported: " + batch.size());
                synchronized (this) {
                    inFlight = new ArrayList<>();
                    save();
                }
                return;
            }
        } catch (Throwable e) {
            // Any exception counts as a failed send.
            e.printStackTrace();
        }
        Log.d(TAG, "report failed, keep: " + batch.size());
        synchronized (this) {
            // The failed batch goes to the tail, behind records queued in the meantime, and is
            // retried in a later round.
            queue.addAll(batch);
            inFlight = new ArrayList<>();
            save();
        }
    }

    private synchronized void save() {
        // inFlight comes first, then the queue, matching the order in which they were drained.
        List<EntryRecordDO> all = new ArrayList<>(inFlight);
        all.addAll(queue);
        aCache.put(Keys.KEY_ENTRY_REPORTS, JSON.toJSONString(all));
    }
}
