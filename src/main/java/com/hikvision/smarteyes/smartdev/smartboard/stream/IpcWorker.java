/*
 * Runs HCNetSDK camera login, live preview, stop and logout requests one after another for each
 * camera connection, with each connection on its own thread from a shared pool of 12. A single
 * process-wide instance maps work IDs to IPCLoginRun runners. A caller takes an ID from getID and
 * passes it to getIPC on every request; the first such call creates the runner and starts it. Each
 * public request only queues a Runnable in the runner's small bounded queue, and the runner's loop
 * runs the tasks in arrival order, so a login must be queued before a preview that uses its
 * handle. When a queued task clears isRun, the loop ends, drops its state and removes its ID from
 * the map.
 */
package com.hikvision.smarteyes.smartdev.smartboard.stream;

import android.util.Log;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.smarteyes.smartdev.FaceSdk;
import com.hikvision.smarteyes.smartdev.smartboard.manager.HiBoardMgr;
import com.hikvision.smarteyes.utils.log.DFLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class IpcWorker {
    private static final String TAG = "IpcWorker";
    /**
     * Static counter behind getID, so IDs stay distinct across every caller of the singleton.
     */
    private static AtomicInteger mWorkID = new AtomicInteger(0);
    private static volatile IpcWorker mWoker;
    /**
     * Each runner holds one pool thread for as long as its loop runs, so at most 12 runners make
     * progress at once; later runners wait in the executor's queue until a thread frees up.
     */
    private final Executor mExecutor = Executors.newFixedThreadPool(12);
    /**
     * Live runners keyed by work ID; getIPC and removeWorkID guard it by synchronizing on the map
     * itself.
     */
    private HashMap<Integer, IPCLoginRun> mWorkList = new HashMap<>();

    /**
     * The null check runs inside the class lock, so only one instance is ever created, even when
     * first calls happen concurrently.
     */
    public static IpcWorker getInstance() {
        synchronized (IpcWorker.class) {
            if (mWoker == null) {
                synchronized (IpcWorker.class) {
                    if (mWoker == null) {
                        mWoker = new IpcWorker();
                    }
                }
            }
            return mWoker;
        }
    }

    /**
     * Returns the next counter value, starting at 0; once the counter reaches Integer.MAX_VALUE it
     * is set back to 0 before the increment.
     */
    public int getID() {

        if (mWorkID.get() >= Integer.MAX_VALUE) {
            mWorkID.set(0);
        }
        return mWorkID.getAndIncrement();
    }

    /**
     * Returns the runner for ID, creating and registering it if it is absent. Only a newly
     * created runner is submitted to the executor.
     */
    public IPCLoginRun getIPC(int ID) {

        Log.i("TAG", "work id "+ID);
        synchronized (mWorkList) {
            IPCLoginRun ipcLoginRun = mWorkList.get(ID);
            if (ipcLoginRun == null) {
                Log.d(TAG, "add new WorkID :" + ID);
                // The runner holds the singleton only through a weak reference, which it uses to
                // unregister itself when its loop ends.
                ipcLoginRun = new IPCLoginRun(ID, mWoker);
                mWorkList.put(ID, ipcLoginRun);
                if (mWorkList.containsKey(ID)) {
                    Log.d(TAG, "add success :" + ID);
                }
                // Starts the runner's loop on a pool thread at once, and that loop picks up any
                // requests queued later. Asking for an ID whose runner has already finished gives
                // a fresh runner with a login ID of -1.
                mExecutor.execute(ipcLoginRun);
            }

            Log.d(TAG, "run size:" + mWorkList.size());
            return ipcLoginRun;
        }
    }

    /**
     * Called on the runner's own thread as its last step, so the next getIPC for that ID builds a
     * new runner.
     */
    private void removeWorkID(int ID) {
        synchronized (mWorkList) {
            if (mWorkList.containsKey(ID)) {
                mWorkList.remove(ID);
                Log.d(TAG, "remove WorkID :" + ID);
            }
        }
    }

    public static class IPCLoginRun implements Runnable {
        private final String TAG = "IPCLoginRun";
        /**
         * SDK login handle; a negative value means not logged in, and both needRelogin and the
         * logout task test for that.
         */
        private int mLoginID = -1;
        private int workID = -1;
        /**
         * Holds one of the LoginSEQ_ states. It is set on the caller's thread, so a login task
         * that is already running can see a later logout and skip its listener call.
         */
        private int loginSEQ = LoginSEQ_IDLE;
        private int mStreamType = MAIN_STREAM;
        private boolean isRun = true;
        private WeakReference<IpcWorker> mWorker;
        /**
         * Holds at most 6 pending tasks; addTask decides what happens when the queue is full.
         */
        private ArrayBlockingQueue<Runnable> mTasks = new ArrayBlockingQueue<>(6);
        private onLoginListener mListener;
        private IpcBean mIPC;
        /**
         * Volatile because stopAynsc sets it on a caller thread while playAsync's retry loop reads
         * it on the runner thread.
         */
        private volatile boolean stopRetryRealPlay = false;
        private int playId = -1;
        private static final int POOL_TIMEOUT = 300;
        private static final int WAIT_TIMEOUT = 500;

        public static final int MAIN_STREAM = 0;
        public static final int SUB_STREAM = 1;

        public IPCLoginRun(int ID, IpcWorker ipcWorker) {
            workID = ID;
            mWorker = new WeakReference<>(ipcWorker);
        }

        /**
         * Applies to play tasks that run after this call, because playAsync reads the field when
         * its task executes, not when it is queued.
         */
        public IPCLoginRun setStreamType(int type) {
            mStreamType = type;
            return this;
        }

        @Override
        public void run() {
            // Only queued tasks clear isRun, and they run on this thread, so the loop exits
            // straight after such a task; an empty poll rechecks the flag every 300 ms.
            while (isRun) {
                try {
                    Runnable task = mTasks.poll(POOL_TIMEOUT, TimeUnit.MILLISECONDS);
                    if (task != null) {
                        task.run();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Any tasks still queued behind the ending task are discarded without running.
            mTasks.clear();
            mListener = null;
            mIPC = null;
            if (mWorker != null && mWorker.get() != null) {
                mWorker.get().removeWorkID(workID);
            }
            DFLog.i(TAG, "end login task : " + workID);
        }

        /**
         * Returns true when no login handle exists, whatever ipc is. Otherwise it returns false
         * for a null ipc and true when no camera is stored yet; in all other cases it returns true
         * only if ipc differs from the stored camera by IpcBean.equals.
         */
        public boolean needRelogin(IpcBean ipc) {

            if (mLoginID < 0) {
                Log.d(TAG, "mLoginID " + mLoginID);
                return true;
            }

            if (ipc == null) {
                return false;
            }

            if (mIPC != null) {
                Log.d(TAG, "mIPC is :" + ipc.equals(mIPC));

                return !ipc.equals(mIPC);

            }
            return true;
        }

        public void loginAynsc(final IpcBean ipc, final onLoginListener listener) {
            // Stored before the task runs, so needRelogin compares against this camera even while
            // the login is still pending.
            mIPC = ipc;
            mListener = listener;
            loginSEQ = LoginSEQ_LOGING;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    NET_DVR_DEVICEINFO_V30 net_dvr_deviceinfo_v30 = new NET_DVR_DEVICEINFO_V30();

                    DFLog.i(TAG, "login:" + ipc.getIpAddress());


                    IPCLoginResult result = new IPCLoginResult();
                    // Blocks this runner thread until the SDK login returns, and any tasks queued
                    // later wait behind it.
                    mLoginID = HCNetSDK.getInstance().NET_DVR_Login_V30(ipc.getIpAddress(), ipc
                            .getPortNo(), ipc.getUserName
                            (), ipc.getPassWord(), net_dvr_deviceinfo_v30);

                    DFLog.i(TAG, "loginAynsc " + mLoginID + " " + IPCLoginRun.this.toString());

                    if (mLoginID < 0) {
                        int ec = HCNetSDK.getInstance().NET_DVR_GetLastError();
                        Log.i(TAG, ipc.getIpAddress() + "login failed :" + ec);
                        // A logout requested in the meantime suppresses the callback; otherwise
                        // mListener is called without a null check.
                        if (loginSEQ != LoginSEQ_LOGOUT) {
                            result.setSuccess(false);
                            result.setResultCode(ec);
                            mListener.onResult(result);
                        }
                        return;
                    }


                    result.setSuccess(true);
                    // On success the result code carries the login handle itself; on failure it
                    // carries the SDK error code.
                    result.setResultCode(mLoginID);


                    result.setM_iStartChan(0);
                    result.setM_iChanNum(0);

                    result.setM_iChanType(0);
                    // Analog channels take priority and IP channels are used only when there are
                    // none; with neither, the start channel, count and type all stay 0.
                    if (net_dvr_deviceinfo_v30.byChanNum > 0) {
                        /**
                         * get channel information
                         */
                        result.setM_iStartChan(net_dvr_deviceinfo_v30.byStartChan);
                        result.setM_iChanNum(net_dvr_deviceinfo_v30.byChanNum);
                        result.setM_iChanType(1);//prview type
                    } else if (net_dvr_deviceinfo_v30.byIPChanNum > 0) {
                        result.setM_iStartChan(net_dvr_deviceinfo_v30.byStartDChan);
                        // The IP channel count is split into a low byte and a high byte:
                        // byIPChanNum 4 with byHighDChanNum 1 gives 4 + 1 * 256 = 260.
                        result.setM_iChanNum(net_dvr_deviceinfo_v30.byIPChanNum + net_dvr_deviceinfo_v30.byHighDChanNum * 256);
                        result.setM_iChanType(0);//ip prview type
                    }
                    DFLog.i(TAG, ipc.getIpAddress() + "login success :" + mLoginID + "seq:" + loginSEQ);

                    if (loginSEQ != LoginSEQ_LOGOUT) {
                        mListener.onResult(result);
                    }
                    return;


                }
            };


            addTask(task);
        }

        public void playAsync(final SdkFlowFetch.RealDataCallback callBack) {
            addTask(new Runnable() {
                @Override
                public void run() {
                    // If a stop was requested before this task ran, the play is skipped entirely
                    // and onPlayId is not called.
                    if (stopRetryRealPlay) {
                        DFLog.i(TAG, "playAsync stopRetryRealPlay " + workID);
                        return;
                    }
                    NET_DVR_PREVIEWINFO previewinfo = new NET_DVR_PREVIEWINFO();

                    previewinfo.lChannel = 1;
                    previewinfo.dwStreamType = mStreamType;
                    previewinfo.bBlocked = 1;
                    long begin = System.currentTimeMillis();
                    playId = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(mLoginID, previewinfo,
                            callBack);
                    DFLog.i(TAG, "playAsync3: NET_DVR_RealPlay_V40 time coast=" + (System.currentTimeMillis() - begin)+", wordId="+ workID+", mLoginID="+mLoginID);
                    int times = 0;
                    // Retries every 500 ms until a handle comes back or a stop is requested. After
                    // 101 failed retries, about 50 s of sleeping, it gives up with playId still
                    // negative.
                    while (playId < 0 && !stopRetryRealPlay) {
                        Log.i(TAG, "RealPlay error  " + IPCLoginRun.this.toString() + ", error="+ HCNetSDK.getInstance().NET_DVR_GetLastError());
                        try {
                            Thread.sleep(WAIT_TIMEOUT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        playId = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(mLoginID, previewinfo, callBack);
                        times++;
                        DFLog.i(TAG, "playAsync: NET_DVR_RealPlay_V40 failed. retry count = " + times);
                        if(times > 100){
                            DFLog.i(TAG, "run: NET_DVR_RealPlay_V40 retry failed.preview failed.");
                            break;
                        }
                    }
                    Log.i(TAG, "RealPlay " + playId + " " + IPCLoginRun.this.toString() + " wordId " + workID + " " + stopRetryRealPlay);

                    DFLog.i(TAG, "playAsync: NET_DVR_RealPlay_V40 succed. playId = " + playId + ", loginID = " + mLoginID);
                    // Called on success and on failure alike; on failure it receives the negative
                    // handle.
                    callBack.onPlayId(playId);
                    // If a stop arrived during the retries but the last attempt still succeeded,
                    // the new preview is stopped here at once.
                    if (playId >= 0 && stopRetryRealPlay) {
                        DFLog.i(TAG, "RealPlay Stop again " + HCNetSDK.getInstance().NET_DVR_StopRealPlay(playId) + " " + playId + " " + IPCLoginRun.this.toString() + " " +
                                "wordId " + workID);
                    }
                }
            });
        }

        /**
         * The flag is set right away on the caller's thread, so the retry loop of a running play
         * task exits without waiting for the queue.
         */
        public void stopAynsc(boolean stopRun) {
            Log.i(TAG, "stopAynsc wordId " + workID);
            stopRetryRealPlay = true;

            addTask(
                    new Runnable() {
                        @Override
                        public void run() {
                            DFLog.i(TAG, "RealPlay Stop " + HCNetSDK.getInstance().NET_DVR_StopRealPlay(playId) + " " + playId + " " + IPCLoginRun.this.toString() + " " + "wordId " +
                                    "" + workID);
                            // This stop task runs after any queued play task. It stops playId even
                            // if playId is still -1, asks HiBoardMgr to log out, and clears the
                            // flag so that later playAsync calls run again.
                            HiBoardMgr.getInstances(FaceSdk.get().getContext()).loginOut();
                            stopRetryRealPlay = false;
                        }
                    }
            );

            // With stopRun, the end-of-loop task is queued behind the stop task, so the preview
            // stops before the runner exits and unregisters.
            if (stopRun) {
                addTask(
                        new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "addTask stopRun " + workID);
                                isRun = false;
                            }
                        }
                );

            }

        }


        public void logoutAynsc() {
            // Applies only once a login has been requested. Setting LOGOUT at once keeps an
            // in-flight login from calling its listener, and the SDK logout is issued only for a
            // valid handle.
            if (loginSEQ != LoginSEQ_IDLE) {
                loginSEQ = LoginSEQ_LOGOUT;
                addTask(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "start logout :" + mLoginID);
                        if (mLoginID >= 0) {

                            HCNetSDK.getInstance().NET_DVR_Logout_V30(mLoginID);
                            DFLog.i(TAG, "logOut " + mLoginID + " " + IPCLoginRun.this.toString());
                        }
                    }
                });
            }


            // Always ends the runner loop after any queued logout, even when no login was ever
            // requested.
            addTask(new Runnable() {
                @Override
                public void run() {
                    isRun = false;
                }
            });
        }

        private void addTask(Runnable runnable) {
            try {
                // The result of offer is not checked, so a task that finds the queue full for 500
                // ms is never run.
                mTasks.offer(runnable, WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Injects a login handle obtained elsewhere; play tasks then use it, and needRelogin no
         * longer returns true at its first check. loginSEQ is left unchanged.
         */
        public void setLoginId(int id) {
            mLoginID = id;
        }
    }

    /**
     * States for loginSEQ: no login requested yet, login queued or running, and logout requested.
     */
    private static final int LoginSEQ_IDLE = 0;
    private static final int LoginSEQ_LOGING = 1;
    private static final int LoginSEQ_LOGOUT = 2;

}
