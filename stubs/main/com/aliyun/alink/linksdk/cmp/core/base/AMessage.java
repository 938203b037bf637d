// Stand-in for Aliyun IoT LinkKit's message (LinkKit is not served): a payload, the bytes of an MQTT message.
package com.aliyun.alink.linksdk.cmp.core.base;

public class AMessage {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
