/*
 * Passes face-rectangle and key-landmark results, a face count plus an optional
 * FACE_RECT_KEYLANDMARK_DATA parcelable, across processes via Binder. Stub.asInterface returns the
 * in-process object or wraps a remote binder in a Proxy. The Proxy writes the count, a presence
 * marker and the parcelable, then sends TRANSACTION_faceRectCall. Stub.onTransact reads the same
 * fields back and calls faceRectCall. If the receiver does not handle the code, a once-set static
 * default implementation gets the call, and Default ignores it.
 */
package com.hikvision.smarteyes.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hikvision.smarteyes.smartdev.android.FACE_RECT_KEYLANDMARK_DATA;

public interface IFaceRectListener extends IInterface {

    /**
     * face rect call
     * 人脸框 关键点回调
     */
    void faceRectCall(int faceCount, FACE_RECT_KEYLANDMARK_DATA face_rect_keylandmark_data)
            throws RemoteException;


    /**
     * This is a stub class of IFaceRectListener.
     */
    abstract class Stub extends Binder implements IFaceRectListener {
        /**
         * Token written by the Proxy and enforced on receipt; both sides must use this same
         * string.
         */
        private static final String DESCRIPTOR = "com.hikvision.smarteyes.aidl.IFaceRectListener";
        /**
         * Single method code, placed at the start of the user range above the platform's reserved
         * codes.
         */
        static final int TRANSACTION_faceRectCall = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub object, attach the IDL interface.
         */
        public Stub() {
            // Makes queryLocalInterface return this object, so same-process callers bypass the
            // Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IFaceRectListener interface,
         * generating a proxy if needed.
         */
        public static IFaceRectListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only for a binder owned by this process.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IFaceRectListener))) {
                return ((IFaceRectListener) iin);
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

                case TRANSACTION_faceRectCall: {
                    // Reads must mirror the Proxy's writes: face count, then marker, then the
                    // parcelable if the marker is nonzero.
                    data.enforceInterface(DESCRIPTOR);
                    int faceCount = data.readInt();
                    FACE_RECT_KEYLANDMARK_DATA face_rect_keylandmark_data;
                    // Marker 0 means the sender passed null, and no parcelable bytes follow.
                    if ((0 != data.readInt())) {
                        // Rebuilds the object through its CREATOR, which must read the fields in
                        // the order its writeToParcel wrote them.
                        face_rect_keylandmark_data = FACE_RECT_KEYLANDMARK_DATA.CREATOR.createFromParcel(data);
                    } else {
                        face_rect_keylandmark_data = null;
                    }
                    this.faceRectCall(faceCount, face_rect_keylandmark_data);
                    // Marks the reply as exception-free for the Proxy's readException.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall to Binder; the Proxy treats an unhandled code as a cue for its
            // default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFaceRectListener {
            /**
             * Static, so one fallback serves every Proxy of this interface; set only via
             * setDefaultImpl.
             */
            public static IFaceRectListener sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void faceRectCall(int faceCount,
                                     FACE_RECT_KEYLANDMARK_DATA face_rect_keylandmark_data)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(faceCount);
                    // A marker is always written, so the receiver can tell a null argument from a
                    // present one.
                    if ((face_rect_keylandmark_data != null)) {
                        data.writeInt(1);
                        face_rect_keylandmark_data.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this a synchronous two-way call.
                    boolean _status = mRemote.transact(TRANSACTION_faceRectCall, data, reply, 0);
                    // Uses the default implementation only if the receiver did not handle the
                    // code, and then skips reading the reply.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().faceRectCall(faceCount, face_rect_keylandmark_data);
                        return;
                    }
                    // Rethrows an exception recorded by the receiving side.
                    reply.readException();
                } finally {
                    // Both parcels are released on every path, including the fallback return and
                    // thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(IFaceRectListener impl) {
            // Stores only the first non-null implementation and returns false for every later
            // attempt.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IFaceRectListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Ignores every callback, and with a null binder it cannot be sent to another process.
     */
    class Default implements IFaceRectListener {
        @Override
        public void faceRectCall(int faceCount,
                                 FACE_RECT_KEYLANDMARK_DATA face_rect_keylandmark_data)
                throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
