/*
 * Delivers one face-data result to a listener that may live in another process: an int result, a
 * face count, an extractInfo string and an optional ParcelFileDescriptor. Stub.asInterface returns
 * the local object when the binder is in-process and otherwise a Proxy. The Proxy writes the
 * arguments, with a 1/0 presence marker before the descriptor, and sends TRANSACTION_faceDataCall.
 * Stub.onTransact reads them in the same order and calls faceDataCall. A once-only static default
 * implementation receives the call when the remote side reports the code unhandled, and Default
 * does nothing.
 */
package com.hikvision.smarteyes.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IFaceDataListener extends IInterface {

    /**
     * face data call
     * 人脸数据回调
     */
    void faceDataCall(int result,
                      int faceCount,
                      String extractInfo,
                      ParcelFileDescriptor parcelFileDescriptor) throws RemoteException;


    /**
     * This is a stub class of IFaceDataListener.
     */
    abstract class Stub extends Binder implements IFaceDataListener {
        /**
         * Sent as the interface token and checked on receipt; both sides must agree on it exactly.
         */
        private static final String DESCRIPTOR = "com.hikvision.smarteyes.aidl.IFaceDataListener";
        /**
         * The first code after the range the platform reserves for its own transactions.
         */
        static final int TRANSACTION_faceDataCall = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub object, attach the idl interface.
         */
        public Stub() {
            // Lets queryLocalInterface find this object, so in-process callers skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IFaceDataListener interface,
         * generating a proxy if needed.
         */
        public static IFaceDataListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder belongs to this process, in which case the object is
            // returned as is.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IFaceDataListener))) {
                return ((IFaceDataListener) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_faceDataCall: {
                    // Rejects a Parcel whose token differs, then reads in the Proxy's write order:
                    // int, int, string, marker, descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    int result = data.readInt();
                    int faceCount = data.readInt();
                    String extractInfo = data.readString();
                    ParcelFileDescriptor parcelFileDescriptor;
                    // The Proxy writes 0 for a null descriptor and 1 followed by the descriptor
                    // otherwise, so a null argument arrives as null.
                    if ((0 != data.readInt())) {
                        parcelFileDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                    } else {
                        parcelFileDescriptor = null;
                    }
                    this.faceDataCall(result, faceCount, extractInfo, parcelFileDescriptor);
                    // Tells the Proxy's readException that the call finished without an exception.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here fall through to Binder, and an unhandled code leads the Proxy
            // to its default fallback.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFaceDataListener {
            /**
             * Process-wide fallback shared by all proxies of this interface; assigned only via
             * setDefaultImpl.
             */
            public static IFaceDataListener sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void faceDataCall(int result,
                                     int faceCount,
                                     String extractInfo,
                                     ParcelFileDescriptor parcelFileDescriptor)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    data.writeInt(faceCount);
                    data.writeString(extractInfo);
                    // The marker must be written for null too, since the receiver always reads one
                    // int before deciding whether a descriptor follows.
                    if ((parcelFileDescriptor != null)) {
                        data.writeInt(1);
                        // Flattens the descriptor into the Parcel after its marker, where the
                        // receiver's CREATOR reads it back.
                        parcelFileDescriptor.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 means the caller blocks until the receiver has processed the call.
                    boolean _status = mRemote.transact(TRANSACTION_faceDataCall, data, reply, 0);
                    // Only when the receiver did not handle the code is the default implementation
                    // used instead; the reply is then skipped.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().faceDataCall(result, faceCount, extractInfo, parcelFileDescriptor);
                        return;
                    }
                    // Throws on this side any exception that the receiving side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Both parcels are returned to the pool on every path out of the try.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(IFaceDataListener impl) {
            // First non-null implementation wins; afterwards every call returns false and leaves
            // the field unchanged.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IFaceDataListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * No-op implementation; asBinder returning null means it has no binder of its own.
     */
    class Default implements IFaceDataListener {
        @Override
        public void faceDataCall(int result, int faceCount, String extractInfo,
                                 ParcelFileDescriptor parcelFileDescriptor) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
