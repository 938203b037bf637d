// Stand-in for Aliyun IoT LinkKit's ValueWrapper (LinkKit is not served): a typed value, {"value":…} in JSON.
package com.aliyun.alink.linksdk.tmp.device.payload;

public class ValueWrapper<T> {
    private T value;

    public ValueWrapper() {
    }

    public ValueWrapper(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
