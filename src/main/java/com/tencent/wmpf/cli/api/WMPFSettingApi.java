/*
 * Reads and writes WMPF settings by key through remote requests, keeping the full setting list
 * cached in one process-wide instance. Every public method first makes sure a lifecycle listener
 * is registered and then asserts that the device is activated. The getters get the list through
 * getSettingResponse, which fetches it only when the cache is empty, and then scan it for the key.
 * setSetting sends the new value and then drops the cache, and the lifecycle listener also drops
 * it when WMPF finishes, so the next read fetches the list again.
 */
package com.tencent.wmpf.cli.api;

import com.tencent.stubs.logger.Log;
import com.tencent.wmpf.cli.model.WMPFSettingItem;
import com.tencent.wmpf.cli.model.protocol.WMPFGetAllSettingRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFSetSettingRequest;
import com.tencent.wmpf.cli.task.TaskError;
import com.tencent.wmpf.utils.WMPFCliUtil;

/**
 * <p/>
 * 设置相关 API
 */
public final class WMPFSettingApi {

    private static final String TAG = "WMPFCli.Setting";
    /**
     * Format of the warning logged when a lookup finds no item with the given key.
     */
    public static final String GET_VALUE_KEY_S_NOT_EXISTED = "getValue: key(%s) not existed";
    /**
     * Null means the list is not loaded. Every write to this field happens under the instance
     * lock: the load in getSettingResponse, the clear in setSetting and the clear in the finish
     * callback.
     */
    private WMPFSettingItem[] cache = null;

    private static class Holder {
        private static final WMPFSettingApi INSTANCE = new WMPFSettingApi();
    }

    private WMPFLifecycleListener lifecycleListener;

    private WMPFSettingApi() {
        // no-op
    }

    static WMPFSettingApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holds the instance lock, so only one listener is created and added no matter how many
     * threads call in; every later call returns at once.
     */
    private synchronized void registerLifecycleCallback() throws WMPFApiException {
        if (this.lifecycleListener != null) {
            return;
        }

        this.lifecycleListener = new WMPFLifecycleListener() {
            @Override
            public void onWMPFFinish() {
                synchronized (WMPFSettingApi.this) {
                    cache = null;
                }
            }
        };
        WMPF.getInstance().addWMPFLifecycleListener(this.lifecycleListener);
    }

    /**
     * 获取所有的设置 key，即所有可以设置的字段
     *
     * @return 全部 key
     */
    public String[] getAllKeys() throws WMPFApiException {
        registerLifecycleCallback();
        WMPFCliUtil.assertDeviceActivated();
        WMPFSettingItem[] response = getSettingResponse();
        String[] allKeys = new String[response.length];
        for (int i = 0; i < response.length; i++) {
            allKeys[i] = response[i].getKey();
        }
        return allKeys;
    }

    /**
     * 获取设置 key 对应的当前 value
     *
     * @param key Settings 的 key
     * @return key 对应的 value
     * @throws WMPFApiException 不存在使用 {@link TaskError#NOT_SUPPORT}
     */
    public String getValue(String key) throws WMPFApiException {
        registerLifecycleCallback();
        WMPFCliUtil.assertDeviceActivated();
        WMPFSettingItem[] response = getSettingResponse();
        // Exact, case-sensitive match; the first item with the key wins, and a null key matches
        // nothing and ends in NOT_SUPPORT.
        for (WMPFSettingItem item : response) {
            if (item.getKey().equals(key)) {
                return item.getValue();
            }
        }
        Log.w(TAG, String.format(GET_VALUE_KEY_S_NOT_EXISTED, key));
        throw new WMPFApiException(TaskError.NOT_SUPPORT);
    }

    /**
     * 获取设置 key 对应的初始 value
     *
     * @param key Settings 的 key
     * @return key 对应的 value
     * @throws WMPFApiException 不存在使用 {@link TaskError#NOT_SUPPORT}
     */
    public String getDefaultValue(String key) throws WMPFApiException {
        registerLifecycleCallback();
        WMPFCliUtil.assertDeviceActivated();
        WMPFSettingItem[] response = getSettingResponse();
        for (WMPFSettingItem item : response) {
            if (item.getKey().equals(key)) {
                return item.getDefaultValue();
            }
        }
        Log.w(TAG, String.format(GET_VALUE_KEY_S_NOT_EXISTED, key));
        throw new WMPFApiException(TaskError.NOT_SUPPORT);
    }

    /**
     * 获取设置 key 对应的全部可选项
     *
     * @param key Settings 的 key
     * @return key 对应的全部可选项
     * @throws WMPFApiException 不存在使用 {@link TaskError#NOT_SUPPORT}
     */
    public String[] getAllSelectItem(String key) throws WMPFApiException {
        registerLifecycleCallback();
        WMPFCliUtil.assertDeviceActivated();
        WMPFSettingItem[] response = getSettingResponse();
        for (WMPFSettingItem item : response) {
            if (item.getKey().equals(key)) {
                return item.getAllSelectItem();
            }
        }
        Log.w(TAG, String.format(GET_VALUE_KEY_S_NOT_EXISTED, key));
        throw new WMPFApiException(TaskError.NOT_SUPPORT);
    }

    /**
     * <p/>
     * 设置 key 对应的 value。
     *
     * @param key   设置的 key
     * @param value key 对应的 value
     */
    public void setSetting(String key, String value) throws WMPFApiException {
        registerLifecycleCallback();
        WMPFCliUtil.assertDeviceActivated();
        WMPFSetSettingRequest request = new WMPFSetSettingRequest();
        request.setKey(key);
        request.setValue(value);
        // The cache is cleared only after call() returns; if call() throws, the cached values stay
        // as they were.
        request.call();
        synchronized (this) {
            this.cache = null;
        }
    }

    private WMPFSettingItem[] getSettingResponse() throws WMPFApiException {
        registerLifecycleCallback();
        WMPFCliUtil.assertDeviceActivated();
        // The field is read once into a local, so a clear by another thread cannot make this
        // method return null after the check.
        WMPFSettingItem[] setting = cache;
        if (setting == null) {
            // The fetch and the store happen under the instance lock, so they cannot interleave
            // with a clear; each thread that saw null before entering does its own fetch.
            synchronized (this) {
                WMPFGetAllSettingRequest request = new WMPFGetAllSettingRequest();
                setting = request.call().getSettingItems();
                this.cache = setting;
            }
        }
        return setting;
    }

}
