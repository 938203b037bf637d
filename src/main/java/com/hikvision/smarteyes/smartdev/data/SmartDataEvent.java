package com.hikvision.smarteyes.smartdev.data;

/**
 * EventBus post that results of a type are buffered, when no ISmartDataMsg is set (types as in
 * ISmartDataMsg).
 */
public class SmartDataEvent {
    private final int dataType;

    public SmartDataEvent(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }
}
