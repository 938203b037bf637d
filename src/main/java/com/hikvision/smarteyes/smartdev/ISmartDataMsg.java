package com.hikvision.smarteyes.smartdev;

/**
 * Tells that results of a type are buffered: 0 identify, 1 location, 2 face capture, 3 cert face,
 * 4 ID card, 5 full capture, 6 motion, 7 gesture. The FaceSdk get methods drain them.
 */
public interface ISmartDataMsg {
    void onSmartDataMsg(int dataType);
}
