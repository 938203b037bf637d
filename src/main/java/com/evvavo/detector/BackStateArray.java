/*
 * Keeps a per-user return tally in a map keyed by user id, shared through one lazily created
 * instance. reportState and reportBack set the return flag of users already in the map. getReport
 * condenses the map into three counts. syncWithServer and freshRunnable form a retry loop: while
 * the configured device id is zero, processFail schedules the sync again on the executor. Every
 * caller reaches the same map through getInstance.
 */
package com.evvavo.detector;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.dto.FaceUserInfo;
import link.qingzhou.common.dto.UserStateDo;

public class BackStateArray {
    private static final String TAG = "BackStateArray";

    private static BackStateArray instance;
    Map<Integer, UserStateDo> status = new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BackStateArray getInstance() {
        if(instance == null) {
            instance = new BackStateArray();
        }
        return instance;
    }

    private static final int freshDuration = 1;

    ScheduledExecutorService service;

    /**
     * Returns true once the map holds at least one user; it reports false again after initData
     * clears the map.
     */
    public boolean isInit() {
        return status.size() > 0;
    }

    public void initData(List<FaceUserInfo> origin) {
        status.clear();
    }

    private Runnable freshRunnable = new Runnable() {

        @Override
        public void run() {
            syncWithServer();
        }
    };

    /**
     * Schedules freshRunnable on the executor five seconds later, so each failed sync queues
     * another attempt.
     */
    private void processFail() {
        Log.d(TAG, "processFail, again after: 5");
        service.schedule(freshRunnable, 5, TimeUnit.SECONDS);
    }

    /**
     * Ids not already in the map are only logged; no entry is created for them, so they never
     * appear in getReport.
     */
    public void reportState(int userId, boolean state) {
        if(status.containsKey(userId)) {
            status.get(userId).setStudentReturnState(state);
        } else {
            Log.d(TAG, "err msg: not valid userid: " + userId);
        }

    }

    public void reportBack(int userId) {
        reportState(userId, true);
    }

    public void syncWithServer() {
        // A device id of zero counts as not configured yet, so the sync takes the retry path
        // instead of going on.
        if(ConfigUtil.getDeviceId() == 0) {
            processFail();
            return;
        }
    }

    /**
     * Returns {total, back, lost}. A user flagged as returned counts as back; any other user
     * counts as lost unless its leave state is LEAVE_NO. For example, 5 users with 2 returned and
     * 1 LEAVE_NO among the other 3 gives {5, 2, 2}.
     */
    public int[] getReport() {
        Set<Map.Entry<Integer, UserStateDo>> set = status.entrySet();

        int back = 0, lost = 0;
        for(Map.Entry<Integer, UserStateDo> entry : set) {
            UserStateDo user = entry.getValue();
            if(user.getStudentReturnState()) {
                back ++;
            } else if(!"LEAVE_NO".equals(user.getLeaveState())) {
                lost ++;
            }
        }

        return new int[]{set.size(), back, lost };
    }
}
