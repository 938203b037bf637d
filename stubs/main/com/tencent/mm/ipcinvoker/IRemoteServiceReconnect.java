// Stand-in for IPCInvoker's IRemoteServiceReconnect: told when the target process's service is bound again.
package com.tencent.mm.ipcinvoker;

public interface IRemoteServiceReconnect {
    void onReconnect();
}
