/*
 * Sends lifecycle events from the remote WMPF process to the registered listeners, and attaches
 * the remote hookup only while at least one listener exists. Adding the first listener runs init,
 * which checks activation, wakes the remote side, attaches process-died and reconnect listeners,
 * subscribes to the LIFE_CYCLE event remotely and installs a handler in the event hub. Removing
 * the last listener runs cleanup, which detaches the two process listeners. The event handler, the
 * died listener and the reconnect listener each copy the list under its lock and then call the
 * listeners outside it.
 */
package com.tencent.wmpf.cli.api;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.mm.ipcinvoker.IPCInvoker;
import com.tencent.mm.ipcinvoker.IRemoteProcDied;
import com.tencent.mm.ipcinvoker.IRemoteServiceReconnect;
import com.tencent.mm.ipcinvoker.type.IPCVoid;
import com.tencent.wmpf.cli.event.AbstractWMPFLifecycleEventHandler;
import com.tencent.wmpf.cli.event.WMPFClientEventHandlerHub;
import com.tencent.wmpf.cli.event.WMPFLifecycleData;
import com.tencent.wmpf.cli.model.protocol.WMPFRegisterEventHandlerRequest;
import com.tencent.wmpf.utils.WMPFCliUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 生命周期管理
 */
public final class WMPFLifecycleManager {

  private static final String TAG = "WMPFCli.Lifecycle";

  /**
   * Guarded by its own monitor; whether it is empty decides whether the remote hookup is attached.
   */
  private final List<WMPFLifecycleListener> lifecycleListeners = new ArrayList<>();
  /**
   * Kept as fields so that cleanup removes the same instances that init added.
   */
  private final RemoteProcDied remoteProcDiedListener = new RemoteProcDied();
  private final RemoteReconnected remoteReconnectedListener = new RemoteReconnected();

  private WMPFLifecycleManager() {
  }

  /**
   * The holder defers building the singleton until getInstance first runs, and class
   * initialization makes that happen once.
   */
  private static final class LifecycleManagerHolder {
    static final WMPFLifecycleManager lifecycleManager = new WMPFLifecycleManager();
  }

  public static WMPFLifecycleManager getInstance() {
    return LifecycleManagerHolder.lifecycleManager;
  }

  /**
   * 监听 生命周期 事件
   */
  public void addWMPFLifecycleListener(WMPFLifecycleListener listener) throws WMPFApiException {
    // The emptiness check, init and add share one lock, so two first callers cannot both run init.
    // If init throws, the listener is not added and the list stays empty, so the next add tries
    // init again.
    synchronized (lifecycleListeners) {
      if (lifecycleListeners.isEmpty()) {
        init();
      }
      lifecycleListeners.add(listener);
    }
  }

  private void init() throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFDeviceApi.getInstance().wakeupWMPFIfNeed();
    IPCInvoker.addRemoteProcDiedListener("com.tencent.wmpf", remoteProcDiedListener);
    IPCInvoker.addRemoteServiceReconnectListener("com.tencent.wmpf", remoteReconnectedListener);
    // 注册生命周期回调
    WMPFRegisterEventHandlerRequest request = new WMPFRegisterEventHandlerRequest();
    request.setEventName(WMPFClientEventHandlerHub.WMPFClientEvent.LIFE_CYCLE.name());
    request.call();

    // The handler passes each remote lifecycle event's appId and kind to notify.
    WMPFClientEventHandlerHub.getInstance().registerEventHandler(new AbstractWMPFLifecycleEventHandler() {
      @Override
      public void onInvoke(WMPFLifecycleData data, IPCInvokeCallback<IPCVoid> callback) {
        WMPFLifecycleData.WMPFLifecycleEnum lifecycleEnum = data.getLifecycleEnum();
        String appId = data.getAppId();
        WMPFLifecycleManager.this.notify(appId, lifecycleEnum);
      }
    });
  }

  private void notify(String appId, WMPFLifecycleData.WMPFLifecycleEnum lifecycleEnum) {
    List<WMPFLifecycleListener> lifecycleListenerArray;
    synchronized (lifecycleListeners) {
      // Callbacks run on this copy, so a listener may add or remove listeners during a callback
      // without a ConcurrentModificationException, and no user code runs while the lock is held.
      lifecycleListenerArray = new ArrayList<>(lifecycleListeners);
    }
    for (WMPFLifecycleListener listener : lifecycleListenerArray) {
      // LOGOUT and LOGIN reach account-level callbacks that take no appId; any value not listed
      // here passes through the switch with no call.
      switch (lifecycleEnum) {
        case FOREGROUND:
          listener.onMiniProgramForeground(appId);
          break;

        case BACKGROUND:
          listener.onMiniProgramBackground(appId);
          break;

        case DESTROY:
          listener.onMiniProgramDestroy(appId);
          break;

        case ENTER_MULTI_WINDOW_MODE:
          listener.onMiniProgramEnterMultiWindowMode(appId);
          break;

        case EXIT_MULTI_WINDOW_MODE:
          listener.onMiniProgramExitMultiWindowMode(appId);
          break;

        case LOGOUT:
          listener.onWMPFLogout();
          break;

        case LOGIN:
          listener.onWMPFLogin();
          break;
      }
    }
  }

  public void removeWMPFLifecycleListener(WMPFLifecycleListener listener) {
    synchronized (lifecycleListeners) {
      // Removing a listener that was never added changes nothing, but cleanup still runs if the
      // list is empty afterwards.
      lifecycleListeners.remove(listener);
      if (lifecycleListeners.isEmpty()) {
        cleanup();
      }
    }
  }

  private void cleanup() {
    IPCInvoker.removeRemoteProcDiedListener("com.tencent.wmpf", remoteProcDiedListener);
    IPCInvoker.removeRemoteServiceReconnectListener("com.tencent.wmpf", remoteReconnectedListener);
  }

  /**
   * Tells every listener onWMPFRestart when the remote service connection comes back.
   */
  private class RemoteReconnected implements IRemoteServiceReconnect {

    @Override
    public void onReconnect() {
      List<WMPFLifecycleListener> lifecycleListenerArray;
      synchronized (lifecycleListeners) {
        lifecycleListenerArray = new ArrayList<>(lifecycleListeners);
      }
      for (WMPFLifecycleListener listener : lifecycleListenerArray) {
        listener.onWMPFRestart();
      }
    }
  }

  /**
   * Tells every listener onWMPFFinish when the remote process dies; the list is kept, so the same
   * listeners also hear of a later reconnect.
   */
  private class RemoteProcDied implements IRemoteProcDied {

    @Override
    public void onDied() {
      List<WMPFLifecycleListener> lifecycleListenerArray;
      synchronized (lifecycleListeners) {
        lifecycleListenerArray = new ArrayList<>(lifecycleListeners);
      }
      for (WMPFLifecycleListener listener : lifecycleListenerArray) {
        listener.onWMPFFinish();
      }
    }

  }
}
