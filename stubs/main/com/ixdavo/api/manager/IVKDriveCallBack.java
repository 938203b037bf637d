// Stand-in for the vendor SDK's AIDL callback interface IVKDriveCallBack (in-process binder, no parcelling)
package com.ixdavo.api.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVKDriveCallBack extends IInterface {
    void onSuccess(VKDriveBean bean) throws RemoteException;

    void onError(VKDriveBean bean) throws RemoteException;

    abstract class Stub extends Binder implements IVKDriveCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
