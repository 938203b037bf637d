/*
 * Keeps in-memory and on-disk copies of several server-side lists (users, face records, guard
 * rules, leave records and an integer blacklist) and keeps them in sync with the server. init
 * loads each configured key from ACache into cacheData and schedules periodic syncs. Network,
 * IoT-online and id-valid events also trigger syncs. Every sync request is posted to one
 * HandlerThread, so the HTTP fetch, merge, cacheData update and ACache write for each key run one
 * after another there. lastSyncTimes throttles repeated full syncs, while the id-based methods
 * patch only the listed records into the existing lists. init must run before any sync, because
 * syncs need the Handler it creates.
 */
package link.qingzhou.common.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import link.qingzhou.common.GlobalInfo;
import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.FaceFeatureCache;
import link.qingzhou.common.dto.GuardRuleCache;
import link.qingzhou.common.dto.LeaveInfoCache;
import link.qingzhou.common.dto.UserInfoCache;
import link.qingzhou.common.eventbus.EventFaceChanged;
import link.qingzhou.common.eventbus.EventIotOnlineState;
import link.qingzhou.common.eventbus.EventNetworkStateChanged;
import link.qingzhou.common.eventbus.EventSchoolIdDeviceIdValid;
import link.qingzhou.common.net.HttpResponse;
import link.qingzhou.common.net.HttpWorker;
import link.qingzhou.common.utils.ACache;
import link.qingzhou.common.utils.ArrayUtils;
import link.qingzhou.common.utils.NetworkStateMonitor;
import link.qingzhou.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CacheManager {

    private static final String TAG = "CacheManager";

    /**
     * Created lazily by get() and never replaced, so every caller shares the same cacheData, disk
     * store and sync thread.
     */
    private static CacheManager cacheManager;

    /**
     * Keys this device caches, set by init; needSync and both key dispatchers ignore any key not
     * in it.
     */
    private List<String> cacheItems = new ArrayList<>();
    /**
     * Maps each key to its live List. Sync methods either replace the list or edit it in place,
     * and getCache hands out that same instance.
     */
    protected Map<String, Object> cacheData = new HashMap<>();
    /**
     * Disk store holding each list as a JSON array string under the same key; loadACacheData reads
     * it back at start.
     */
    protected ACache aCache;

    /**
     * 300000 ms. A throttled sync is skipped while the last success for that key is newer than
     * this.
     */
    int minSyncDuration = 5 * 60 * 1000; // 两次自动同步的最小间隔5分钟
    /**
     * Holds the time in ms of the last successful full sync for each key. It is written only on
     * success, so a failed sync is retried on the next trigger instead of waiting out the
     * throttle.
     */
    protected Map<String, Long> lastSyncTimes = new HashMap<>();

    /**
     * Single worker thread: posted sync jobs run serially in post order, so two syncs of one list
     * never overlap.
     */
    HandlerThread handlerThread = new HandlerThread("sync-worker");
    /**
     * Null until init; syncItem and the id-based sync methods log and drop requests while it is
     * null.
     */
    Handler handler;

    /**
     * Optional. When it is null, buildFaceFeature does nothing after a face sync, and no feature
     * data is produced.
     */
    IFaceFeatureBuilder faceFeatureBuilder;

    public static CacheManager get() {
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }
        return cacheManager;
    }

    /**
     * Must be called only once, because a Java thread can be started only once and starting
     * handlerThread again throws. cacheItems must not be null, since Arrays.asList is applied to
     * it.
     */
    public void init(Context ctx, String[] cacheItems) {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        Log.i(TAG, "init, cacheItems: " + cacheItems);
        // The three @Subscribe handlers below start receiving events from here on. They only post
        // jobs to handler, which is already created above.
        EventBus.getDefault().register(this);
        this.aCache = ACache.get(ctx);
        this.cacheItems.clear();
        this.cacheItems.addAll(Arrays.asList(cacheItems));

        // Fills cacheData from disk before any sync is posted, so the merges that read the current
        // list (mergerCachedData and the id-based syncs) find a list and not null.
        for (String key : this.cacheItems) {
            loadACacheData(key);
        }

        // 定时同步
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "start timer sync all data.");
                syncAllAsync(true);
            }

        };
        // Used as both the first delay and the period in ms. Timer rejects a period of zero or
        // less, so the config must give a positive value. For example, 600000 runs
        // syncAllAsync(true) every ten minutes, and the throttle still skips keys that succeeded
        // within the last five minutes.
        long delay = DeviceConfigV2.get().getInt("dataSyncDuration");
        timer.scheduleAtFixedRate(task, delay, delay);

        // 初始同步
        if (ConfigUtil.getSchoolId() != 0 || ConfigUtil.getDeviceId() != 0) {
            syncAllAsync(true);
        }
    }

    /**
     * Runs on an EventBus background thread but only posts jobs, so the HTTP work happens on
     * sync-worker.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventIotOnlineState event) {
        if (event.online) {
            syncAllAsync(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventNetworkStateChanged event) {
        // Any state at or above connected triggers a throttled sync of all keys.
        if (event.getState() >= NetworkStateMonitor.STATE_CONNECTED) {
            syncAllAsync(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventSchoolIdDeviceIdValid event) {
        syncAllAsync(true);
    }


    /**
     * Reads the stored JSON for one key into cacheData with the element type for that key. A key
     * outside the five known ones loads nothing, so getCache returns null for it.
     */
    private void loadACacheData(String key) {
        if (!cacheItems.contains(key)) {
            Log.d(TAG, "invalid sync item: " + key);
            return;
        } else {
            Log.d(TAG, "loadACacheData start sync item: " + key);
        }

        if (Keys.KEY_USER.equals(key)) {
            loadACacheData(UserInfoCache.class, key);
        } else if (Keys.KEY_FACE.equals(key)) {
            // Sets the face count in GlobalInfo from the loaded size, so the count is right before
            // the first sync.
            int size = loadACacheData(FaceFeatureCache.class, key);
            GlobalInfo.getInstance().updateFaceCount(size);
        } else if (Keys.KEY_GUARD_RULES.equals(key)) {
            loadACacheData(GuardRuleCache.class, key);
        } else if (Keys.KEY_LEAVE.equals(key)) {
            loadACacheData(LeaveInfoCache.class, key);
        } else if (Keys.KEY_BLACK_LIST.equals(key)) {
            loadACacheData(Integer.class, key);
        }
    }

    /**
     * Returns the size of the list it stores. If parsing throws or yields null (for example when
     * nothing was saved), an empty list is stored, so later merges never see null for this key.
     */
    private int loadACacheData(Class clazz, String key) {
        String data = aCache.getAsString(key);
        List values = null;
        try {
            values = JSON.parseArray(data, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (values == null) {
            values = new ArrayList<>();
        }
        cacheData.put(key, values);
        Log.d(TAG, "loadACacheData, " + key + ", size: " + values.size());
        return values.size();
    }

    /**
     * Returns the live list, or null for a key never loaded. Callers cast it by key and see later
     * in-place edits made on the sync thread.
     */
    public Object getCache(String key) {
        return cacheData.get(key);
    }

    /**
     * With checkStep true, each key's sync is skipped while throttled. With false, the user, face,
     * rule and leave syncs always fetch, while the blacklist sync is throttled either way.
     */
    public void syncAllAsync(boolean checkStep) {
        for (String key : cacheItems) {
            Log.i(TAG, "syncAllAsync: " + key);
            syncItem(key, checkStep);
        }
    }

    /**
     * Only posts the job; the result comes later on sync-worker, so the caller cannot tell success
     * from failure.
     */
    public void syncItem(String key, boolean checkStep) {
        if (handler == null) {
            Log.e(TAG, "handler not init");
            return;
        }
        Log.i(TAG, "post sync work: " + key);
        handler.post(new Runnable() {
            @Override
            public void run() {
                syncItemAsync(key, checkStep);
            }
        });
    }

    /**
     * Runs on sync-worker. Jobs posted while the school id is 0 end here, with no request and no
     * retry.
     */
    private void syncItemAsync(String key, boolean checkStep) {
        if (!cacheItems.contains(key)) {
            Log.d(TAG, "invalid sync item: " + key);
            return;
        }
        if (schoolId() == 0) {
            Log.d(TAG, "invalid schoolId; item : " + key);
            return;
        }
        Log.d(TAG, "syncItemAsync start sync item: " + key);
        if (Keys.KEY_USER.equals(key)) {
            syncUsers(checkStep);
            // Posted after every user sync job, including jobs skipped by the throttle and jobs
            // that failed.
            EventBus.getDefault().post(new EventFaceChanged());
        } else if (Keys.KEY_FACE.equals(key)) {
            syncFace(checkStep);
        } else if (Keys.KEY_GUARD_RULES.equals(key)) {
            syncAcr(checkStep);
        } else if (Keys.KEY_LEAVE.equals(key)) {
            syncLeave(checkStep);
        } else if (Keys.KEY_BLACK_LIST.equals(key)) {
            // checkStep is not passed on, so the blacklist sync always applies the throttle.
            syncBlackList();
        }
    }

    /**
     * Replaces the whole blacklist on a 200 response. A null or non-200 response leaves memory and
     * disk as they were and records no time.
     */
    private void syncBlackList() {
        if (!needSync(Keys.KEY_BLACK_LIST)) {
            return;
        }

        if (syncInMoment(Keys.KEY_BLACK_LIST)) {
            return;
        }

        HttpResponse httpResponse = HttpWorker.getInstance().getBlackListCacheAsync(schoolId());
        if (httpResponse != null) {
            if (httpResponse.getCode() == 200) {
                String data = httpResponse.getData();
                if (!StringUtils.isEmpty(data)) {
                    List<Integer> values = JSON.parseArray(data, Integer.class);
                    cacheData.put(Keys.KEY_BLACK_LIST, values);
                    aCache.put(Keys.KEY_BLACK_LIST, JSON.toJSONString(values));
                } else {
                    //服务器返回data为空时，表示黑名单列表已清空
                    List<Integer> values = new ArrayList<>();
                    cacheData.put(Keys.KEY_BLACK_LIST, values);
                    aCache.put(Keys.KEY_BLACK_LIST, JSON.toJSONString(values));
                }
                // Recorded for both the filled and the empty case, which opens a five-minute
                // throttle window.
                lastSyncTimes.put(Keys.KEY_BLACK_LIST, System.currentTimeMillis());
                Log.e(TAG, "syncBlackList success");
            }
        }
    }

    // 直接用传入的黑名单替换缓存
    public void syncBlackList(Integer[] arr) {
        // Runs on the caller's thread and records no sync time, so a later timer sync may
        // overwrite this list. Arrays.asList returns a fixed-size list backed by arr, so adding to
        // or removing from the cached list afterwards throws.
        if (!needSync(Keys.KEY_BLACK_LIST)) {
            return;
        }
        List<Integer> values = Arrays.asList(arr);
        cacheData.put(Keys.KEY_BLACK_LIST, values);
        aCache.put(Keys.KEY_BLACK_LIST, JSON.toJSONString(values));
    }

    /**
     * Full face sync: drops server records without an image, copies faceId into id, merges with
     * the local list, saves, records the time and then builds features. An empty or failed
     * response leaves the cache unchanged and logs a failure.
     */
    protected void syncFace(boolean checkStep) {
        if (!needSync(Keys.KEY_FACE)) {
            return;
        }

        if (checkStep && syncInMoment(Keys.KEY_FACE)) {
            return;
        }
        HttpResponse httpResponse = HttpWorker.getInstance().getFaceFeatureCacheAsync(schoolId());
        if (httpResponse != null) {
            if (httpResponse.getCode() == 200) {
                String data = httpResponse.getData();
                if (!StringUtils.isEmpty(data)) {
                    List<FaceFeatureCache> values = JSON.parseArray(data, FaceFeatureCache.class);
                    // 过滤掉没有图片的人脸
                    List<FaceFeatureCache> serverList = new ArrayList<>();
                    for (FaceFeatureCache face : values) {
                        // 人脸记录中没有图片信息的过滤掉
                        if (TextUtils.isEmpty(face.getUserFaceImg())) {
                            continue;
                        } else {
                            // todo 更改id字段为faceId
                            face.setId(face.getFaceId());
                            serverList.add(face);
                        }
                    }

                    // This list exists because init loaded one for this key; the merge iterates
                    // over it.
                    List<FaceFeatureCache> localList = (List<FaceFeatureCache>) cacheData.get(Keys.KEY_FACE);
                    List<FaceFeatureCache> finalFaceCache = mergerCachedData(localList, serverList);
                    cacheData.put(Keys.KEY_FACE, finalFaceCache);
                    aCache.put(Keys.KEY_FACE, JSON.toJSONString(finalFaceCache));
                    GlobalInfo.getInstance().updateFaceCount(finalFaceCache.size());
                    // Recorded before features are built, so the throttle window starts whatever
                    // buildFaceFeature does.
                    lastSyncTimes.put(Keys.KEY_FACE, System.currentTimeMillis());

                    buildFaceFeature();
                    Log.e(TAG, "syncFace success");
                    return;
                }
            }
        }
        Log.e(TAG, "syncFace fail");
    }

    // 合并同步的数据，id和userId都相同的保留cacheFace中的记录（含feature和ver字段），其余使用服务器数据
    private List<FaceFeatureCache> mergerCachedData(List<FaceFeatureCache> cacheFace, List<FaceFeatureCache> serverFace) {
        List<FaceFeatureCache> list = new ArrayList<>();
        for (FaceFeatureCache server : serverFace) {
            boolean exists = false;
            for (FaceFeatureCache local : cacheFace) {
                // Both id and userId must match for the local copy to be kept. Objects.equals
                // treats two null values as equal.
                if (server != null && local != null && Objects.equals(server.getId(), local.getId()) && Objects.equals(server.getUserId(), local.getUserId())) {
                    exists = true;
                    list.add(local);
                    break;
                }
            }
            // 本地缓存中没有的人脸数据,为新添加的人脸
            if (!exists) {
                list.add(server);
            }
        }
        return list;
    }

    /**
     * Builds features over LocalCacheWorker's face list, then writes that list back under KEY_FACE
     * so the ver and feature values set by the builder persist, and notifies listeners. With no
     * builder set, nothing happens, not even the event.
     */
    private void buildFaceFeature() {
        if (faceFeatureBuilder != null) {
            List<FaceFeatureCache> list = LocalCacheWorker.get().getLocalFaceCache();

            faceFeatureBuilder.build(list);
            // 保存ver，feature
            aCache.put(Keys.KEY_FACE, JSON.toJSONString(list));
            GlobalInfo.getInstance().updateFaceCount(list.size());
            EventBus.getDefault().post(new EventFaceChanged());
        }
    }

    /**
     * 根据指定的人员id只更新人员对应人脸缓存数据
     * 1、后台返回的id列表中没有的，删除
     * 2、已有的，只更新ver，feature，faceToken字段
     * 3、没有的，添加
     */
    public void syncFace(Integer[] userIds) {
        // Copied to a local variable so the null check and the post use the same value.
        Handler handler = this.handler;
        if (handler == null) {
            Log.e(TAG, "handler not init");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                syncFaceAsync(userIds);
            }
        });
    }

    /**
     * Patches the faces of the given users. Local feature, ver and faceToken values are copied
     * onto server records with the same id, every local record of those users is removed, then all
     * server records are appended. Example: for userIds [7], where local has id 3 for user 7 and
     * the server returns ids 3 and 4, local id 3 is removed and server 3 (with the copied feature)
     * and 4 are added. If the server returns none, all faces of user 7 are removed. No sync time
     * is recorded.
     */
    private void syncFaceAsync(Integer[] userIds) {
        if (!needSync(Keys.KEY_FACE)) {
            return;
        }
        HttpResponse httpResponse = HttpWorker.getInstance().getFaceFeatureCacheAsync(userIds);
        if (httpResponse != null) {
            if (httpResponse.getCode() == 200) {

                String data = httpResponse.getData();
                List<FaceFeatureCache> serverFace = new ArrayList<>();
                if (!StringUtils.isEmpty(data)) {
                    serverFace = JSON.parseArray(data, FaceFeatureCache.class);
                }

                List<FaceFeatureCache> cacheFace = (List<FaceFeatureCache>) cacheData.get(Keys.KEY_FACE);

                // 将本地记录的ver,feature,faceToken字段带到服务器返回的记录中
                for (FaceFeatureCache local : cacheFace) {
                    for (FaceFeatureCache server : serverFace) {
                        if (local != null && server != null) {
                            if (local.getId() == server.getId()) {
                                // 仅更新ver,faceFeature,faceToken字段
                                server.setFaceFeatureByte(local.getFaceFeatureByte());
                                server.setVer(local.getVer());
                                server.setFaceToken(local.getFaceToken());
                            }
                        }
                    }

                }

                // 删除local中指定userId的记录
                Iterator<FaceFeatureCache> cacheIterator = cacheFace.iterator();
                while (cacheIterator.hasNext()) {
                    FaceFeatureCache next = cacheIterator.next();
                    if (ArrayUtils.contain(userIds, (int) next.getUserId())) {
                        cacheIterator.remove();
                    }
                }

                // 添加server中的记录到localFace
                cacheFace.addAll(serverFace);

                // 更新内存和本地子缓存
                cacheData.put(Keys.KEY_FACE, cacheFace);
                aCache.put(Keys.KEY_FACE, JSON.toJSONString(cacheFace));
                GlobalInfo.getInstance().updateFaceCount(cacheFace.size());

                // 生成特征值
                buildFaceFeature();
            }
        }
    }

    /**
     * Replaces the whole leave list. Empty data counts as a failure and keeps the old list and the
     * old sync time.
     */
    private void syncLeave(boolean checkStep) {
        if (!needSync(Keys.KEY_LEAVE)) {
            return;
        }
        if (checkStep && syncInMoment(Keys.KEY_LEAVE)) {
            return;
        }
        HttpResponse httpResponse = HttpWorker.getInstance().getLeaveCacheAsync(schoolId());
        if (httpResponse != null) {
            if (httpResponse.getCode() == 200) {
                String data = httpResponse.getData();
                if (!StringUtils.isEmpty(data)) {
                    List<LeaveInfoCache> values = JSON.parseArray(data, LeaveInfoCache.class);
                    if (values != null) {
                        cacheData.put(Keys.KEY_LEAVE, values);
                        aCache.put(Keys.KEY_LEAVE, JSON.toJSONString(values));
                        lastSyncTimes.put(Keys.KEY_LEAVE, System.currentTimeMillis());
                    }

                    Log.e(TAG, "syncLeave success");
                    return;
                }
            }
        }
        Log.e(TAG, "syncLeave fail");
    }

    /**
     * 根据指定的请假id只更新对应请假数据
     * 1、后台返回的id列表中没有的，删除
     * 2、已有的，更新起止时间、请假人和请假状态字段
     * 3、没有的，添加
     */
    public void syncLeave(Integer[] ids) {
        Handler handler = this.handler;
        if (handler == null) {
            Log.e(TAG, "handler not init");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                syncLeaveIds(ids);
            }
        });
    }

    /**
     * Edits the list in cacheData in place, so memory changes without a put; only the disk copy is
     * rewritten at the end. Example: for ids [5, 6], where the server returns only 5, every local
     * record with id 6 is removed, and record 5 either gets new times, leaver and state or is
     * appended.
     */
    private void syncLeaveIds(Integer[] ids) {
        if (!needSync(Keys.KEY_LEAVE)) {
            return;
        }
        HttpResponse httpResponse = HttpWorker.getInstance().getLeaveCacheAsync(ids);
        if (httpResponse != null) {
            if (httpResponse.getCode() == 200) {
                String data = httpResponse.getData();
                List<LeaveInfoCache> serverLeave = new ArrayList<>();
                if (!StringUtils.isEmpty(data)) {
                    serverLeave = JSON.parseArray(data, LeaveInfoCache.class);
                }

                List<LeaveInfoCache> localLeave = (List<LeaveInfoCache>) cacheData.get(Keys.KEY_LEAVE);

                // 删除服务器未返回的请假记录
                for (int id : ids) {
                    boolean contains = false;
                    for (LeaveInfoCache serverLeaveInfoCache : serverLeave) {
                        if (serverLeaveInfoCache != null && serverLeaveInfoCache.getId() == id) {
                            contains = true;
                        }
                    }

                    if (!contains) {
                        Iterator<LeaveInfoCache> localIterator = localLeave.iterator();
                        while (localIterator.hasNext()) {
                            LeaveInfoCache localLeaveInfoCache = localIterator.next();
                            if (localLeaveInfoCache != null && localLeaveInfoCache.getId() == id) {
                                localIterator.remove();
                            }
                        }
                    }
                }

                for (LeaveInfoCache server : serverLeave) {
                    boolean isExist = false;
                    for (LeaveInfoCache local : localLeave) {
                        if (local != null && server != null) {
                            // 如果id存在，更新
                            if (local.getId() == server.getId()) {
                                // 仅更新有变化字段
                                local.setEndTime(server.getEndTime());
                                local.setStartTime(server.getStartTime());
                                local.setLeaveerId(server.getLeaveerId());
                                local.setLeaveState(server.getLeaveState());
                                isExist = true;
                            }
                            // Stops at the first local match, so only one local record per id is
                            // updated.
                            if (isExist) {
                                break;
                            }
                        }
                    }
                    // 没有，添加
                    if (!isExist) {
                        localLeave.add(server);
                    }
                }
                // 更新本地子缓存
                aCache.put(Keys.KEY_LEAVE, JSON.toJSONString(localLeave));
            }
        }
    }

    /**
     * Replaces the whole guard-rule list. An empty or failed response keeps the old list and
     * records no time.
     */
    private void syncAcr(boolean checkStep) {
        if (!needSync(Keys.KEY_GUARD_RULES)) {
            return;
        }
        if (checkStep && syncInMoment(Keys.KEY_GUARD_RULES)) {
            return;
        }
        HttpResponse httpResponse = HttpWorker.getInstance().getAcrCacheAsync(schoolId());
        if (httpResponse != null) {
            if (httpResponse.getCode() == 200) {
                String data = httpResponse.getData();
                if (data != null && data.length() > 0) {
                    List<GuardRuleCache> values = JSON.parseArray(data, GuardRuleCache.class);
                    if (values != null) {
                        cacheData.put(Keys.KEY_GUARD_RULES, values);
                        aCache.put(Keys.KEY_GUARD_RULES, JSON.toJSONString(values));
                        lastSyncTimes.put(Keys.KEY_GUARD_RULES, System.currentTimeMillis());
                    }
                    Log.e(TAG, "syncAcr success");
                    return;
                }
            }
        }
        Log.e(TAG, "syncAcr fail");
    }

    /**
     * Example: with the last success at T, a call at T+240000 gives 240000 < 300000, so it returns
     * true and the sync is skipped; at T+360000 it returns false. A key that has never synced
     * successfully is never throttled.
     */
    protected boolean syncInMoment(String key) {
        Long lastSyncTime = lastSyncTimes.get(key);
        boolean inMoment = false;
        if (lastSyncTime != null) {
            long now = System.currentTimeMillis();
            if (now - lastSyncTime < minSyncDuration) {
                inMoment = true;
            }
        }
        Log.d(TAG, key + " : last sync time: " + lastSyncTime + (inMoment ? ", will not sync" : ", start sync"));
        return inMoment;
    }

    /**
     * Full user sync that replaces the user list on a 200 response with data. Empty data counts as
     * a failure and keeps the old list.
     */
    private void syncUsers(boolean checkStep) {
        if (!needSync(Keys.KEY_USER)) {
            return;
        }
        if (checkStep) {
            if (syncInMoment(Keys.KEY_USER)) {
                return;
            }
        }
        Log.d(TAG, "start syncUsers");
        HttpResponse httpResponse = HttpWorker.getInstance().getUserCacheAsync(ConfigUtil.getSchoolId());
        if (httpResponse != null) {
            if (httpResponse.getCode() == 200) {
                String data = httpResponse.getData();
                if (!TextUtils.isEmpty(data)) {
                    List<UserInfoCache> values = JSON.parseArray(data, UserInfoCache.class);
                    // todo:兼容过渡
                    for (UserInfoCache userInfo : values) {
                        userInfo.setName(userInfo.getUserName());
                        userInfo.setId(userInfo.getUserId());
                    }
                    if (values != null) {
                        cacheData.put(Keys.KEY_USER, values);
                        aCache.put(Keys.KEY_USER, JSON.toJSONString(values));
                    }
                    lastSyncTimes.put(Keys.KEY_USER, System.currentTimeMillis());
                    Log.e(TAG, "syncUsers success");
                    return;
                }
            }
        }
        Log.e(TAG, "syncUsers fail");
    }

    /*
     * 根据指定的人员id只更新人员数据
     * 1、如果本地没有，添加
     * 2、本地有就更新
     * 3、请求的id服务器没有返回的就删除
     * */
    public void syncUsers(Integer[] ids) {
        Handler handler = this.handler;
        if (handler == null) {
            Log.e(TAG, "handler not init");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                syncUsersIds(ids);
            }
        });
    }

    /**
     * Adds unknown users, overwrites the listed fields of known users and deletes requested ids
     * the server did not return. It edits the cached list in place, then writes it to disk, and
     * records no sync time.
     */
    private void syncUsersIds(Integer[] ids) {
        if (!needSync(Keys.KEY_USER)) {
            return;
        }

        HttpResponse httpResponse = HttpWorker.getInstance().getUserCacheAsync(ids);

        if (httpResponse != null) {
            if (httpResponse.getCode() == 200) {
                String data = httpResponse.getData();
                List<UserInfoCache> serverList = new ArrayList<>();
                if (!StringUtils.isEmpty(data)) {
                    serverList = JSON.parseArray(data, UserInfoCache.class);
                }

                // 记录ids中有，而serverList中没有的id，这些人员需要删除
                List<Integer> removedIds = new ArrayList<>();

                // Missing ids are searched for only when the counts differ. Example: for ids
                // [1,2,3], where the server returns users 1 and 3, 2 ≠ 3 gives removedIds = [2].
                // When the counts are equal, every requested id is taken as present.
                if (serverList.size() != ids.length) {
                    for (Integer id : ids) {
                        boolean exists = false;
                        for (UserInfoCache userCache : serverList) {
                            if (userCache.getUserId() == id) {
                                exists = true;
                            }
                        }

                        if (!exists) {
                            removedIds.add(id);
                        }
                    }
                }

                List<UserInfoCache> localList;
                localList = (List<UserInfoCache>) cacheData.get(Keys.KEY_USER);

                for (UserInfoCache server : serverList) {
                    boolean isExist = false;
                    for (UserInfoCache local : localList) {
                        if (server != null && local != null) {
                            // 判断并更新
                            if (server.getId() == local.getId()) {
                                local.setAccommodation(server.isAccommodation());
                                local.setDepts(server.getDepts());
                                local.setGroups(server.getGroups());
                                local.setName(server.getName());
                                local.setAvatarUrl(server.getAvatarUrl());
                                local.setRoles(server.getRoles());
                                local.setSchoolCardNum(server.getSchoolCardNum());
                                local.setStuStatus(server.getStuStatus());
                                local.setTelephone(server.getTelephone());
                                local.setDeviceIds(server.getDeviceIds());
                                isExist = true;
                            }
                        }
                    }

                    // 本地没有则添加
                    if (!isExist) {
                        localList.add(server);
                        Log.d(TAG, "添加人员: " + server.getId());
                    }
                }

                // 删除removedIds中存在的
                if (!removedIds.isEmpty()) {
                    for (Integer id : removedIds) {
                        Iterator<UserInfoCache> localIterator = localList.iterator();
                        while (localIterator.hasNext()) {
                            if (localIterator.next().getId() == id) {
                                Log.d(TAG, "删除人员: " + id);
                                localIterator.remove();
                            }
                        }
                    }
                }

                aCache.put(Keys.KEY_USER, JSON.toJSONString(localList));
            }
        }
    }

    /**
     * True only for keys given to init, so a device that does not cache a list never requests or
     * stores it.
     */
    protected boolean needSync(String key) {
        if (!cacheItems.contains(key)) {
            return false;
        }
        return true;
    }

    /**
     * Overridable. The full blacklist, face, leave and guard-rule requests take the school id from
     * here, as does the check in syncItemAsync.
     */
    protected int schoolId() {
        return ConfigUtil.getSchoolId();
    }

    public IFaceFeatureBuilder getFaceFeatureBuilder() {
        return faceFeatureBuilder;
    }

    public void setFaceFeatureBuilder(IFaceFeatureBuilder faceFeatureBuilder) {
        this.faceFeatureBuilder = faceFeatureBuilder;
    }
}
