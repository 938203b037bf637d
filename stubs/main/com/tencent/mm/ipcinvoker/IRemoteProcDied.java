// Stand-in for IPCInvoker's IRemoteProcDied: told when the target process dies.
package com.tencent.mm.ipcinvoker;

public interface IRemoteProcDied {
    void onDied();
}
