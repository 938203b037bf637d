/*
 * Defines a Binder IPC contract for a remote service offering password checks and changes, salt
 * and response strings, online and activation status, and enable, start and stop calls. A service
 * extends Stub. onTransact checks the interface token, reads the arguments in the order the Proxy
 * writes them, calls the implementation and writes the result. Clients call asInterface: in the
 * same process they get the local object directly, otherwise a Proxy that turns each call into a
 * synchronous transact. Both sides must agree on the descriptor string, the transaction codes 1 to
 * 12 and the argument order, or calls fail or read the wrong data.
 */
package com.hikvision.dmb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInfoSadp extends IInterface {
    int passwordVerifiers(String value) throws RemoteException;

    int modifyPassword(String value) throws RemoteException;

    String getPassword() throws RemoteException;

    boolean isOnline() throws RemoteException;

    boolean isActivate() throws RemoteException;

    int startSadp(String value) throws RemoteException;

    void stopSadp() throws RemoteException;

    boolean recovery() throws RemoteException;

    int setSadpEnable(String password, boolean enable) throws RemoteException;

    int getSadpEnable() throws RemoteException;

    String getSalt() throws RemoteException;

    String getResponse() throws RemoteException;

    public abstract static class Stub extends Binder implements IInfoSadp {
        /**
         * The same literal is repeated throughout this file instead of this constant, and every
         * copy must match, because enforceInterface throws SecurityException when the token
         * differs.
         */
        private static final String DESCRIPTOR = "com.hikvision.dmb.IInfoSadp";
        /**
         * Codes follow declaration order. onTransact and Proxy use the literals 1 to 12, not these
         * constants, so a renumbering must be made in all three places.
         */
        static final int TRANSACTION_passwordVerifiers = 1;
        static final int TRANSACTION_modifyPassword = 2;
        static final int TRANSACTION_getPassword = 3;
        static final int TRANSACTION_isOnline = 4;
        static final int TRANSACTION_isActivate = 5;
        static final int TRANSACTION_startSadp = 6;
        static final int TRANSACTION_stopSadp = 7;
        static final int TRANSACTION_recovery = 8;
        static final int TRANSACTION_setSadpEnable = 9;
        static final int TRANSACTION_getSadpEnable = 10;
        static final int TRANSACTION_getSalt = 11;
        static final int TRANSACTION_getResponse = 12;

        /**
         * Registering the descriptor lets queryLocalInterface in the same process find this object
         * and skip marshalling.
         */
        public Stub() {
            this.attachInterface(this, "com.hikvision.dmb.IInfoSadp");
        }

        /**
         * A null binder gives null. A local match is returned as itself, and calls on it run
         * directly on the caller's thread. Any other binder is wrapped in a new Proxy on each
         * call.
         */
        public static IInfoSadp asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.hikvision.dmb.IInfoSadp");
                return (IInfoSadp) (iin != null && iin instanceof IInfoSadp ? (IInfoSadp) iin : new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case follows the same order: check the token, read the arguments, call the
         * implementation, write the no-exception header, then the result. That order is what Proxy
         * reads back with readException followed by readInt or readString. Booleans travel as 1 or
         * 0. Returning true marks the code as handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int _result;
            boolean _result1;
            String _result2;
            switch (code) {
                case 1:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    _result = this.passwordVerifiers(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    _result = this.modifyPassword(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 3:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    _result2 = this.getPassword();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case 4:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    _result1 = this.isOnline();
                    reply.writeNoException();
                    reply.writeInt(_result1 ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    _result1 = this.isActivate();
                    reply.writeNoException();
                    reply.writeInt(_result1 ? 1 : 0);
                    return true;
                case 6:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    _result = this.startSadp(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 7:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    this.stopSadp();
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    _result1 = this.recovery();
                    reply.writeNoException();
                    reply.writeInt(_result1 ? 1 : 0);
                    return true;
                case 9:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    // The password string is read before the flag int, mirroring setSadpEnable in
                    // Proxy; any nonzero int means true.
                    _result = this.setSadpEnable(data.readString(), 0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 10:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    _result = this.getSadpEnable();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 11:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    _result2 = this.getSalt();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case 12:
                    data.enforceInterface("com.hikvision.dmb.IInfoSadp");
                    _result2 = this.getResponse();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION. The descriptor is returned without
                // enforceInterface, because the caller sends no token.
                case 1598968902:
                    reply.writeString("com.hikvision.dmb.IInfoSadp");
                    return true;
                // Other codes go to Binder, which handles its own system transactions and returns
                // false for unknown codes.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side used when the service is in another process; mRemote is the remote binder
         * every call is sent through.
         */
        private static class Proxy implements IInfoSadp {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Answers locally without a transaction.
             */
            public String getInterfaceDescriptor() {
                return "com.hikvision.dmb.IInfoSadp";
            }

            /**
             * This pattern is shared by every call below. Two pooled parcels are obtained and the
             * token and arguments are written. transact with flags 0 blocks until the service
             * replies. readException rethrows an exception the service reported, and only then is
             * the result read. The finally block recycles both parcels even when transact or
             * readException throws.
             */
            public int passwordVerifiers(String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    _data.writeString(value);
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int modifyPassword(String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    _data.writeString(value);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public String getPassword() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Any nonzero reply int is read as true, matching the 1 or 0 written in case 4.
             */
            public boolean isOnline() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean isActivate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int startSadp(String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    _data.writeString(value);
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * No result is read, but flags 0 still makes the caller wait for the service, and
             * readException still surfaces a reported failure.
             */
            public void stopSadp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    this.mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public boolean recovery() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    this.mRemote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * The flag is sent as 1 or 0 after the password; swapping these writes would break
             * case 9, which reads the string first.
             */
            public int setSadpEnable(String password, boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    _data.writeString(password);
                    _data.writeInt(enable ? 1 : 0);
                    this.mRemote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int getSadpEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    this.mRemote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Returns whatever string the service wrote, which can be null when the service wrote
             * null.
             */
            public String getSalt() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    this.mRemote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public String getResponse() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.hikvision.dmb.IInfoSadp");
                    this.mRemote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
