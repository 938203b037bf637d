/*
 * Carries one face-comparison result (a result type, a width, a height, a face count and a
 * similarity score) from one process to another over Binder. A sender gets an implementation
 * through Stub.asInterface. For a remote binder that is a Proxy, which writes the five arguments
 * into a Parcel and sends TRANSACTION_faceCompareCall. The receiving Stub.onTransact reads them
 * back in the same order and calls its own faceCompareCall. A static default implementation, set
 * at most once, is used only when the receiver does not handle the code, and Default is a
 * do-nothing implementation.
 */
package com.hikvision.smarteyes.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFaceCompareListener extends IInterface {

    /**
     * face compare result callback
     * similarity: compare similarity
     * 人脸比对结果回调
     * similarity:比对相似度
     */
    void faceCompareCall(int resultType,
                         int width,
                         int height,
                         int faceCount,
                         float similarity)
            throws RemoteException;

    /**
     * This is a stub class of IFaceCompareListener.
     */
    abstract class Stub extends Binder implements IFaceCompareListener {
        /**
         * Interface token that the Proxy writes first and onTransact checks, so both ends must use
         * exactly this string.
         */
        private static final String DESCRIPTOR = "com.hikvision.smarteyes.aidl.IFaceCompareListener";

        /**
         * Code of the only method; the platform reserves codes below FIRST_CALL_TRANSACTION, so a
         * new method would need its own code on both ends.
         */
        static final int TRANSACTION_faceCompareCall = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub object, attach the idl interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, which is how asInterface avoids a Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IFaceCompareListener interface,
         * generating a proxy if needed.
         */
        public static IFaceCompareListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls reach the object
            // directly with no Parcel.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IFaceCompareListener))) {
                return ((IFaceCompareListener) iin);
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

                case TRANSACTION_faceCompareCall: {
                    // The reads below must match the Proxy's write order of four ints then one
                    // float, or values land in the wrong parameters without any error.
                    data.enforceInterface(DESCRIPTOR);
                    int resultType = data.readInt();
                    int peopleWidth = data.readInt();
                    int peopleHeight = data.readInt();
                    int faceRectNum = data.readInt();
                    float similarity = data.readFloat();
                    this.faceCompareCall(resultType, peopleWidth, peopleHeight, faceRectNum, similarity);
                    reply.writeNoException();
                    return true;
                }
            }
            // Other codes go to Binder's handling, which reports unknown codes as unhandled; a
            // Proxy that gets false then tries the default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFaceCompareListener {
            /**
             * Shared by every Proxy of this interface in the process and written only through
             * setDefaultImpl.
             */
            public static IFaceCompareListener sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void faceCompareCall(int resultType,
                                        int width,
                                        int height,
                                        int faceCount,
                                        float similarity)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultType);
                    data.writeInt(width);
                    data.writeInt(height);
                    data.writeInt(faceCount);
                    data.writeFloat(similarity);
                    // Flag 0 makes a two-way call that waits until the receiver's onTransact
                    // returns.
                    boolean _status = mRemote.transact(TRANSACTION_faceCompareCall, data, reply, 0);
                    // False means the receiver did not handle the code, so the call goes to the
                    // registered default implementation if there is one, and the reply is not
                    // read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().faceCompareCall(resultType, width, height, faceCount, similarity);
                        return;
                    }
                    // Rethrows here an exception that the receiver recorded in the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including the early return and a
                    // thrown exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(IFaceCompareListener impl) {
            // Keeps only the first non-null implementation; later calls and null arguments return
            // false and change nothing.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IFaceCompareListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Fallback that ignores every call; asBinder returns null, so there is no binder to hand to
     * another process.
     */
    class Default implements IFaceCompareListener {
        @Override
        public void faceCompareCall(int resultType,
                                    int width,
                                    int height,
                                    int faceCount,
                                    float similarity)
                throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
