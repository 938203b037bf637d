package com.hikvision.smarteyes.smartdev.data;

import com.hikvision.smarteyes.smartdev.smartboard.stream.IpcBean;

/**
 * A service parameter, sent as JSON: type 1 sets the data source, type 2 the IPC stream.
 */
public class ParamData {
    private int paramType;
    private int dataSrcParam;
    private IpcBean ipcBean;
    private boolean facePicSwitch;

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public void setDataSrcParam(int dataSrcParam) {
        this.dataSrcParam = dataSrcParam;
    }

    public void setIpcBean(IpcBean ipcBean) {
        this.ipcBean = ipcBean;
    }

    public void setFacePicSwitch(boolean facePicSwitch) {
        this.facePicSwitch = facePicSwitch;
    }
}
