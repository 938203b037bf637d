// Stand-in for the face service interface of the on-device smarteyes app (SMARTFACE_SERVICE): a device with no faces.
package com.hikvision.smarteyes.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.hikvision.smarteyes.utils.BytesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * JSON goes in as strings; bulk data goes through file descriptors, lists as a 4-byte
 * little-endian length and that many bytes of JSON.
 */
public interface FaceRemoteInterface extends IInterface {
    int RegisterFaceDataListener(IFaceDataListener listener) throws RemoteException;

    int UnRegisterFaceDataListener(IFaceDataListener listener) throws RemoteException;

    int setFaceTask(String json) throws RemoteException;

    int setParam(String json) throws RemoteException;

    int setFaceConfig(String json) throws RemoteException;

    String getFaceConfig() throws RemoteException;

    String getVersionInfo() throws RemoteException;

    String checkHiVersion() throws RemoteException;

    int setMotionDetectParam(String json) throws RemoteException;

    int setGestureDetectParam(String json) throws RemoteException;

    int setPreviewDataConfig(String json) throws RemoteException;

    int switchCameraDirection(int direction) throws RemoteException;

    int getCameraDirection() throws RemoteException;

    int setFrameData(ParcelFileDescriptor pfd, int length, String json) throws RemoteException;

    int addCloudFaceList(ParcelFileDescriptor pfd, int length) throws RemoteException;

    int faceBuildModel(ParcelFileDescriptor pfd, int length) throws RemoteException;

    int stopBuildModel() throws RemoteException;

    ParcelFileDescriptor getfaceBuildResult() throws RemoteException;

    ParcelFileDescriptor getAllCloudFace() throws RemoteException;

    ParcelFileDescriptor getCloudFaceData(String uuid, int dataType) throws RemoteException;

    boolean isFaceExist(String uuid) throws RemoteException;

    int delCloudFaceData(String uuid) throws RemoteException;

    int delAllFaceData() throws RemoteException;

    int hiReset() throws RemoteException;

    int persistEzOtaUrl(String url) throws RemoteException;

    int triggleSystemUpgrade() throws RemoteException;

    boolean isUnderUpgrade() throws RemoteException;

    /**
     * This Stub is no Binder and has no onTransact, unlike generated AIDL code, so a service can't
     * be built on it; it only offers asInterface.
     */
    abstract class Stub {
        private static final String DESCRIPTOR = "com.hikvision.smarteyes.aidl.FaceRemoteInterface";

        /**
         * A local implementation when the binder holds one; otherwise the service answers as a
         * device with no faces.
         */
        public static FaceRemoteInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FaceRemoteInterface) {
                return (FaceRemoteInterface) iin;
            }
            // Generated AIDL code would return a proxy that sends each call through the binder;
            // here the calls are answered locally, and the binder is kept only for asBinder.
            return new NoFaceDevice(obj);
        }
    }

    /**
     * Accepts every command and holds no face: lists are empty, no face exists, no picture, no
     * config and no version.
     */
    class NoFaceDevice implements FaceRemoteInterface {
        private final IBinder binder;

        NoFaceDevice(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        private static ParcelFileDescriptor emptyList() throws RemoteException {
            try {
                File file = File.createTempFile("faces", ".json");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(BytesUtils.intToByteArray(2));
                    out.write("[]".getBytes());
                }
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                file.delete();
                return pfd;
            } catch (IOException e) {
                throw new RemoteException(e.toString());
            }
        }

        @Override public int RegisterFaceDataListener(IFaceDataListener listener) { return 0; }
        @Override public int UnRegisterFaceDataListener(IFaceDataListener listener) { return 0; }
        @Override public int setFaceTask(String json) { return 0; }
        @Override public int setParam(String json) { return 0; }
        @Override public int setFaceConfig(String json) { return 0; }
        @Override public String getFaceConfig() { return null; }
        @Override public String getVersionInfo() { return null; }
        @Override public String checkHiVersion() { return null; }
        @Override public int setMotionDetectParam(String json) { return 0; }
        @Override public int setGestureDetectParam(String json) { return 0; }
        @Override public int setPreviewDataConfig(String json) { return 0; }
        @Override public int switchCameraDirection(int direction) { return 0; }
        @Override public int getCameraDirection() { return 0; }
        @Override public int setFrameData(ParcelFileDescriptor pfd, int length, String json) { return 0; }
        @Override public int addCloudFaceList(ParcelFileDescriptor pfd, int length) { return 0; }
        @Override public int faceBuildModel(ParcelFileDescriptor pfd, int length) { return 0; }
        @Override public int stopBuildModel() { return 0; }
        @Override public ParcelFileDescriptor getfaceBuildResult() throws RemoteException { return emptyList(); }
        @Override public ParcelFileDescriptor getAllCloudFace() throws RemoteException { return emptyList(); }
        @Override public ParcelFileDescriptor getCloudFaceData(String uuid, int dataType) { return null; }
        @Override public boolean isFaceExist(String uuid) { return false; }
        @Override public int delCloudFaceData(String uuid) { return 0; }
        @Override public int delAllFaceData() { return 0; }
        @Override public int hiReset() { return 0; }
        @Override public int persistEzOtaUrl(String url) { return 0; }
        @Override public int triggleSystemUpgrade() { return 0; }
        @Override public boolean isUnderUpgrade() { return false; }
    }
}
