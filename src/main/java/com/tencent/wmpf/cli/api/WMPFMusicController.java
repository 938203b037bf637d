/*
 * Sends music playback commands and queries to the WMPF side over IPC and relays play-status
 * changes to registered listeners. Each control method builds a WMPFMusicCtrlRequest and hands it
 * to submitCommand, which runs a synchronous IPC call on the executor so the caller does not wait,
 * and failures appear only in the log. Adding a listener while not listening sends one notify=true
 * request whose callback maps each incoming state code to WMPFMusicPlayStatus and passes it to
 * every listener in the list. release() shuts the executor, sends notify=false and clears the
 * list. The metadata queries run synchronously on the calling thread and throw WMPFApiException.
 */
package com.tencent.wmpf.cli.api;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.stubs.logger.Log;
import com.tencent.wmpf.cli.model.protocol.WMPFGetPlayingMusicMetadataRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFMusicCtrlRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFMusicCtrlResponse;
import com.tencent.wmpf.cli.model.protocol.WMPFSyncInvokeImplStub;
import com.tencent.wmpf.cli.task.IPCInvokerTask_NotifyBackgroundMusic;
import com.tencent.wmpf.cli.task.pb.WMPFBaseRequestHelper;
import com.tencent.wmpf.cli.task.pb.WMPFIPCInvoker;
import com.tencent.wmpf.proto.WMPFNotifyBackgroundMusicRequest;
import com.tencent.wmpf.proto.WMPFNotifyBackgroundMusicResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 小程序音乐控制器
 */
@Deprecated
public class WMPFMusicController {
    private static final String TAG = "WMPFCli.MusicCtrl";

    //region Types
    public interface WMPFMusicStatusChangedListener {
        void onChanged(WMPFMusicPlayStatus status);
    }

    public enum Command {
        PLAY, PAUSE, PREVIOUS, NEXT, PLAY_OR_PAUSE, STOP, SEEK
    }

    public enum WMPFMusicPlayStatus {
        // 开始播放
        ON_START,
        // 暂停后恢复播放
        ON_RESUME,
        // 暂停
        ON_PAUSE,
        // 停止
        ON_STOP,
        // 自然结束
        ON_COMPLETE,
        // 发生错误
        ON_ERROR
    }
    //endregion

    private final WMPFClientDefaultExecutor executor;
    /**
     * Every method that touches this list locks on the list itself, and the notification callback
     * iterates it under that same lock, so a listener that adds or removes listeners from inside
     * onChanged changes the list while it is being iterated.
     */
    private final List<WMPFMusicStatusChangedListener> statusChangedListenerList = new ArrayList<>();
    /**
     * True while a notify=true registration is in effect; getAndSet in start and stop lets each of
     * them send at most one request per change of state, and the callback reads it to drop events
     * that arrive after stop.
     */
    private final AtomicBoolean isListeningPlayStatusChange = new AtomicBoolean(false);

    public WMPFMusicController() {
        executor = new WMPFClientDefaultExecutor();
        init();
    }

    public WMPFMusicController(WMPFClientDefaultExecutor executor) {
        this.executor = executor;
        init();
    }

    private void init() {
    }

    /**
     * 播放
     */
    public void play() {
        WMPFMusicCtrlRequest request = new WMPFMusicCtrlRequest(Command.PLAY);
        submitCommand(request);
    }

    /**
     * 暂停
     */
    public void pause() {
        WMPFMusicCtrlRequest request = new WMPFMusicCtrlRequest(Command.PAUSE);
        submitCommand(request);
    }

    /**
     * seek 到指定位置
     *
     * @param time 位置
     */
    public void seek(int time) {
        // The time value is passed through unchanged; no range check is done here.
        WMPFMusicCtrlRequest request = new WMPFMusicCtrlRequest(Command.SEEK, time);
        submitCommand(request);
    }

    /**
     * 上一首
     */
    public void previous() {
        WMPFMusicCtrlRequest request = new WMPFMusicCtrlRequest(Command.PREVIOUS);
        submitCommand(request);
    }

    /**
     * 停止
     */
    public void stop() {
        WMPFMusicCtrlRequest request = new WMPFMusicCtrlRequest(Command.STOP);
        submitCommand(request);
    }

    /**
     * 在播放与暂停之间切换
     */
    public void playOrPause() {
        WMPFMusicCtrlRequest request = new WMPFMusicCtrlRequest(Command.PLAY_OR_PAUSE);
        submitCommand(request);
    }

    /**
     * 下一首
     */
    public void next() {
        WMPFMusicCtrlRequest request = new WMPFMusicCtrlRequest(Command.NEXT);
        submitCommand(request);
    }

    /**
     * 释放执行器并停止监听播放状态，可以在不需要时调用
     */
    public void release() {
        // The executor is released first, but the stop request goes through WMPFIPCInvoker rather
        // than the executor, so it is still sent.
        executor.release();
        stopListenPlayStatus();
        synchronized (statusChangedListenerList) {
            statusChangedListenerList.clear();
        }
    }

    /**
     * 注册播放状态改变监听
     * @see WMPFMusicPlayStatus
     */
    public void addMusicPlayStatusListener(WMPFMusicStatusChangedListener listener) {
        synchronized (statusChangedListenerList) {
            statusChangedListenerList.add(listener);
            // Runs on every add, but only the first add after construction or after release sends
            // a request, because of the flag check.
            startListenPlayStatus();
        }
    }

    /**
     * 移除播放状态改变监听
     */
    public void removeMusicPlayStatusListener(WMPFMusicStatusChangedListener listener) {
        synchronized (statusChangedListenerList) {
            // Removing the last listener sends no notify=false request; the registration stays in
            // place until release().
            statusChangedListenerList.remove(listener);
        }
    }

    private void startListenPlayStatus() {
        if (isListeningPlayStatusChange.getAndSet(true)) {
            return;
        }
        WMPFNotifyBackgroundMusicRequest request = new WMPFNotifyBackgroundMusicRequest();
        request.baseRequest = WMPFBaseRequestHelper.checked();
        request.notify = true;
        IPCInvokeCallback<WMPFNotifyBackgroundMusicResponse> callback = new IPCInvokeCallback<WMPFNotifyBackgroundMusicResponse>() {
            @Override
            public void onCallback(WMPFNotifyBackgroundMusicResponse ret) {
                // A null response is ignored without touching the listeners.
                if (ret == null) {
                    return;
                }
                if (!isListeningPlayStatusChange.get()) {
                    // 已取消注册
                    return;
                }
                // An unknown state code makes mapPlayStatus throw IllegalArgumentException here,
                // inside the IPC callback, and no listener is notified.
                WMPFMusicPlayStatus status = mapPlayStatus(ret.state);
                synchronized (statusChangedListenerList) {
                    for (WMPFMusicStatusChangedListener listener : statusChangedListenerList) {
                        listener.onChanged(status);
                    }
                }
            }
        };
        WMPFIPCInvoker.invokeAsync(request, IPCInvokerTask_NotifyBackgroundMusic.class, callback);
    }

    private void stopListenPlayStatus() {
        // Does nothing unless listening was on, so calling release when no listener was ever added
        // sends no request.
        if (!isListeningPlayStatusChange.getAndSet(false)) {
            return;
        }
        WMPFNotifyBackgroundMusicRequest request = new WMPFNotifyBackgroundMusicRequest();
        request.baseRequest = WMPFBaseRequestHelper.checked();
        request.notify = false;
        // The response to the unregister request is ignored.
        IPCInvokeCallback<WMPFNotifyBackgroundMusicResponse> callback = new IPCInvokeCallback<WMPFNotifyBackgroundMusicResponse>() {
            @Override
            public void onCallback(WMPFNotifyBackgroundMusicResponse ret) {
            }
        };
        WMPFIPCInvoker.invokeAsync(request, IPCInvokerTask_NotifyBackgroundMusic.class, callback);
    }

    /**
     * Maps the state code to the enum in declaration order, 1 to ON_START through 6 to ON_ERROR;
     * for example 3 gives ON_PAUSE. Any other value, including 0, throws.
     */
    private static WMPFMusicPlayStatus mapPlayStatus(int in) {
        WMPFMusicPlayStatus out;
        switch (in) {
            case 1:
                out = WMPFMusicPlayStatus.ON_START;
                break;
            case 2:
                out = WMPFMusicPlayStatus.ON_RESUME;
                break;
            case 3:
                out = WMPFMusicPlayStatus.ON_PAUSE;
                break;
            case 4:
                out = WMPFMusicPlayStatus.ON_STOP;
                break;
            case 5:
                out = WMPFMusicPlayStatus.ON_COMPLETE;
                break;
            case 6:
                out = WMPFMusicPlayStatus.ON_ERROR;
                break;
            default:
                throw new IllegalArgumentException(String.format("not impl this status [%d]", in));
        }
        return out;
    }

    /**
     * Both an unsuccessful response and a WMPFApiException are only logged with the command name,
     * and the callable returns null, so the caller of play, pause and the others never learns the
     * outcome.
     */
    private void submitCommand(final WMPFMusicCtrlRequest request) {
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() {
                WMPFSyncInvokeImplStub stub = WMPFSyncInvokeImplStub.MUSIC_CTRL_HANDLER;
                try {
                    WMPFMusicCtrlResponse result = WMPFIPCInvoker.invokeSync(stub, request);
                    if (!result.isSuccessful()) {
                        Log.e(TAG, "submitCommand " + request.getCommand() + " fail");
                    }
                } catch (WMPFApiException error) {
                    Log.e(TAG, "submitCommand " + request.getCommand() + ": " + error.getMessage());
                }
                return null;
            }
        };

        executor.submit(callable);
    }

    /**
     * 获取当前正在播放的音乐信息
     */
    public WMPFMusicMetadata getPlayingMetadata() throws WMPFApiException {
        WMPFGetPlayingMusicMetadataRequest request = new WMPFGetPlayingMusicMetadataRequest();
        WMPFSyncInvokeImplStub stub = WMPFSyncInvokeImplStub.GET_MUSIC_PLAY_DATA;
        // Blocks the calling thread for the IPC round trip; failures reach the caller as
        // WMPFApiException.
        return WMPFIPCInvoker.invokeSync(stub, request).getMusicData();
    }

    public boolean isPlaying() throws WMPFApiException {
        WMPFGetPlayingMusicMetadataRequest request = new WMPFGetPlayingMusicMetadataRequest();
        // Unlike getPlayingMetadata, this goes through the request's own call() instead of the
        // GET_MUSIC_PLAY_DATA stub, and it reads only the playing flag.
        return request.call().isPlaying();
    }
}
