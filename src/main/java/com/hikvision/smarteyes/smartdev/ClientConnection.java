/*
 * Acts as the single in-process client for a remote face-analysis service whose binder is
 * registered under the name "SMARTFACE_SERVICE". Each public call looks up that binder again
 * through getService, which starts the service by explicit intent when no binder is found.
 * Arguments go as Gson JSON strings, or, for bulky payloads, are written into a MemoryFile whose
 * duplicated descriptor crosses the binder. Results come back as integer codes, with 1201 usually
 * meaning the service was not available. Any RemoteException goes to restartServer, which kills
 * the service process at most once per 30 seconds. bindRemoteService should run first: it stores
 * the Context used for later restarts, listens for the service's boot broadcast and starts a
 * background loop that registers the callback stub, which hands callbacks of type 1 and 2 to the
 * solo and hi listeners.
 */
package com.hikvision.smarteyes.smartdev;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.dmb.system.InfoSystemApi;
import com.hikvision.smarteyes.aidl.FaceRemoteInterface;
import com.hikvision.smarteyes.aidl.IFaceDataListener;
import com.hikvision.smarteyes.facelib.FaceBuildBean;
import com.hikvision.smarteyes.facelib.PfdInfo;
import com.hikvision.smarteyes.smartdev.android.FrameData;
import com.hikvision.smarteyes.smartdev.data.FaceConfig;
import com.hikvision.smarteyes.smartdev.data.GestureDetectConfig;
import com.hikvision.smarteyes.smartdev.data.MotionDetectConfig;
import com.hikvision.smarteyes.smartdev.data.ParamData;
import com.hikvision.smarteyes.smartdev.data.SmartVersionInfo;
import com.hikvision.smarteyes.smartdev.data.TaskParam;
import com.hikvision.smarteyes.smartdev.smartboard.PreviewConfig;
import com.hikvision.smarteyes.utils.BytesUtils;
import com.hikvision.smarteyes.utils.ThreadPoolUtil;
import com.hikvision.smarteyes.utils.log.DFLog;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class ClientConnection {

    private static final String TAG = "ClientConnection";
    /**
     * smarteyes应用包名
     */
    private static final String REMOTE_SERVICE_PACKAGE_NAME = "com.hikvision.smarteyes";
    /**
     * smarteyes服务类名
     */
    private static final String REMOTE_SERVICE_CLASS_NAME = "com.hikvision.smarteyes.service" +
            ".SmartFaceService";
    /**
     * Lazily created singleton; getInstance builds it under the class lock, so concurrent first
     * callers still share one object.
     */
    private static ClientConnection clientConnection = null;
    /**
     * Receives callbacks whose type is 1; while null, such callbacks are logged and dropped.
     */
    private FaceDataResultListener soloDataListener;
    /**
     * Receives callbacks whose type is 2; while null, such callbacks are logged and dropped.
     */
    private FaceDataResultListener hiDataListener;
    /**
     * Set by bindRemoteService and null before it, in which case getService cannot start the
     * service when its binder is missing.
     */
    private Context mContext = null;
    /**
     * Held so unBindRemoteService can unregister it; nulled there so a second unbind skips the
     * unregister.
     */
    private ServerBootBroadCastReceiver serverBroadCastReceiver;
    /**
     * Time of the last process kill in epoch milliseconds; starting at 0 means the first remote
     * failure always passes the 30-second check in restartServer.
     */
    private long lastRestartMillis = 0;
    /**
     * The one stub instance handed to the service; registListener registers it and
     * unBindRemoteService passes the same object to UnRegisterListener.
     */
    private IFaceDataListener faceDataListener = new IFaceDataListener.Stub() {
        @Override
        public void faceDataCall(int type, int cmdType, String dataStr, ParcelFileDescriptor
                                         pfd) throws RemoteException {
            // Only types 1 and 2 are routed; any other type is ignored without a log.
            if (type == 1) {
                if (null == soloDataListener) {
                    DFLog.i(TAG, "faceDataCall: type = " + type + ",listener null");
                    return;
                }
                soloDataListener.onResult(cmdType, dataStr, pfd);
            } else if (type == 2) {
                if (null == hiDataListener) {
                    DFLog.i(TAG, "faceDataCall: type = " + type + ",listener null");
                    return;
                }
                hiDataListener.onResult(cmdType, dataStr, pfd);
            }
        }
    };

    /**
     * get single instance.
     *
     * @return ClientConnection instance
     */
    public static synchronized ClientConnection getInstance() {
        if (clientConnection == null) {
            clientConnection = new ClientConnection();
        }

        return clientConnection;
    }

    /**
     * get smarteyes service instance
     * ,if smarteyes service not live,will start smarteyes service.
     *
     * @return FaceRemoteInterface service instance, null if not available
     */
    private FaceRemoteInterface getService() {
        FaceRemoteInterface faceRemoteInterface;
        // ServiceManager is a framework-internal registry looked up by name; it yields null when
        // nothing is published under this name, for example while the service process is down
        // after a kill.
        IBinder binder = ServiceManager.getService("SMARTFACE_SERVICE");
        if (binder != null) {
            // asInterface wraps the binder in a proxy, or returns the local object when the
            // service lives in this process.
            faceRemoteInterface = FaceRemoteInterface.Stub.asInterface(binder);
            if (null == faceRemoteInterface) {
                DFLog.e(TAG, "faceRemoteInterface is null");
                return null;
            } else {
                return faceRemoteInterface;
            }
        } else {
            //检测不到服务时重新启动服务
            DFLog.e(TAG, "binder is null");
            // Even after asking the service to start, this call returns null, so the current
            // operation fails with 1201 and only a later call can succeed once the service has
            // published its binder.
            Intent intent = new Intent();
            intent.putExtra("interface_version", 3);
            intent.setComponent(new ComponentName(
                    REMOTE_SERVICE_PACKAGE_NAME,
                    REMOTE_SERVICE_CLASS_NAME));
            // Before bindRemoteService has stored a context, no start is attempted and the caller
            // just gets null.
            if (mContext != null) {
                mContext.startService(intent);
            }
            return null;
        }
    }

    /**
     * Returns 0 without waiting for registration, which happens later on a pool thread; the result
     * of starting the service is not checked.
     */
    public int bindRemoteService(Context context) {
        Intent intent = new Intent();
        intent.putExtra("interface_version", 3);
        intent.setComponent(new ComponentName(
                REMOTE_SERVICE_PACKAGE_NAME,
                REMOTE_SERVICE_CLASS_NAME));
        // Sends the same component and interface_version extra of 3 that getService uses for its
        // restart attempts.
        context.startService(intent);

        this.mContext = context;

        serverBroadCastReceiver = new ServerBootBroadCastReceiver();
        // Each time the service announces this boot action, the receiver re-registers the stub, so
        // a restarted service gets the callback again.
        IntentFilter bootFilter = new IntentFilter("com.hikvision.smarteyes.BOOT");
        mContext.registerReceiver(serverBroadCastReceiver, bootFilter);

        // Runs the retrying registration loop off the calling thread.
        registListener();
        DFLog.i(TAG, "bindRemoteService:registListener.");
        return 0;
    }

    /**
     * Returns the service code; stays 1201 when the service is absent or the remote call throws,
     * since res is only overwritten on success.
     */
    public int setMotionDetectParam(MotionDetectConfig motionDetectConfig) {
        int res = 1201;
        try {
            // Serialization happens before the service lookup, so the config is converted to JSON
            // even when the call then returns 1201.
            String str = new Gson().toJson(motionDetectConfig);
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            res = faceRemoteInterface.setMotionDetectParam(str);
            DFLog.i(TAG, "setMotionDetectParam: str = " + str + ",ret = " + res);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        return res;
    }

    /**
     * Same flow as setMotionDetectParam: JSON of the config, 1201 when absent or on remote
     * failure, otherwise the service code.
     */
    public int setGestureDetectParam(GestureDetectConfig gestureDetectConfig) {
        int res = 1201;
        try {
            String str = new Gson().toJson(gestureDetectConfig);
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            res = faceRemoteInterface.setGestureDetectParam(str);
            DFLog.i(TAG, "setGestureDetectParam: str = " + str + ",ret = " + res);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        return res;
    }

    /**
     * The receiver was registered on the context given to bindRemoteService; unregisterReceiver on
     * a context that did not register it throws IllegalArgumentException. Returns the result of
     * unregistering the stub, 1201 if the service is unreachable.
     */
    public synchronized int unBindRemoteService(Context context) {
        if (null != serverBroadCastReceiver) {
            context.unregisterReceiver(serverBroadCastReceiver);
            serverBroadCastReceiver = null;
        }
        return UnRegisterListener(faceDataListener);
    }


    /**
     * Can be set before or after binding; setting null stops delivery of type 1 callbacks.
     */
    public void setSoloDataListener(FaceDataResultListener soloDataListener) {
        this.soloDataListener = soloDataListener;
    }

    /**
     * Can be set before or after binding; setting null stops delivery of type 2 callbacks.
     */
    public void setHiDataListener(FaceDataResultListener hiDataListener) {
        this.hiDataListener = hiDataListener;
    }

    /**
     * set SetFaceTask to aidl service
     * send json str to service.
     *
     * @param taskParam TaskParam
     * @return int service result, 1201 if service not available
     */
    public int setFaceTask(TaskParam taskParam) {
        int res = 1201;
        try {
            // The task is sent as JSON. A remote failure returns 1201 and schedules a throttled kill
            // of the service.
            String str = new Gson().toJson(taskParam);
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            res = faceRemoteInterface.setFaceTask(str);
            DFLog.i(TAG, "setFaceTask: str = " + str + ",ret = " + res);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        return res;
    }

    /**
     * The direction value is passed through unchanged; the result is 1201 when absent or on remote
     * failure, else the service code.
     */
    public int switchCameraDirection(int direction) {
        int res = 1201;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            res = faceRemoteInterface.switchCameraDirection(direction);
            DFLog.i(TAG, "switchCameraDirection: str = " + direction + ",ret = " + res);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        return res;

    }

    /**
     * Returns the direction from the service, 1201 when the service is absent, and 0 when the
     * remote call throws, because direction starts at 0 and not 1201.
     */
    public int getCameraDirection() {
        int direction = 0;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            direction = faceRemoteInterface.getCameraDirection();
            DFLog.i(TAG, "getCameraDirection" + direction);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        return direction;

    }

    /**
     * Same JSON-and-code pattern as the other setters, without a success log.
     */
    public int setParam(ParamData paramData) {
        int res = 1201;
        try {
            String str = new Gson().toJson(paramData);
            FaceRemoteInterface faceRemoteInterface = getService();
            if (faceRemoteInterface == null) {
                return 1201;
            }
            res = faceRemoteInterface.setParam(str);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        return res;
    }

    /**
     * Sends one frame: the pixel bytes go through shared memory and the remaining fields go as
     * JSON. Returns 1201 only when the service is absent and 0 in every other case, including
     * remote and reflection failures; the service's own return value is not used.
     */
    public int setFrameData(FrameData frameData) {
        MemoryFile file = null;
        OutputStream outputStream = null;
        ParcelFileDescriptor parcelStream = null;
        FaceRemoteInterface faceRemoteInterface;
        try {
            // A separate copy is built so that clearing the pixel array before serialization does
            // not touch the caller's FrameData.
            FrameData frameData_cpy = new FrameData();
            if (frameData == null) {
                // A null frame becomes a one-byte buffer with sequence, width and height 0; its
                // data type is left at the FrameData default because it is not set on this path.
                frameData_cpy.setYuvData(new byte[1]);
                frameData_cpy.setFaceSeq(0);
                frameData_cpy.setDataWidth(0);
                frameData_cpy.setDataHeight(0);
            } else {
                frameData_cpy.setYuvData(frameData.getYuvData());
                frameData_cpy.setFaceSeq(frameData.getFaceSeq());
                frameData_cpy.setDataWidth(frameData.getDataWidth());
                frameData_cpy.setDataHeight(frameData.getDataHeight());
                frameData_cpy.setDataType(frameData.getDataType());
            }
            Gson gson = new Gson();
            byte[] data = frameData_cpy.getYuvData();
            // The shared-memory region is sized exactly to the pixel array, for example 1382400
            // bytes for a 1280x720 frame at 1.5 bytes per pixel.
            file = new MemoryFile("frame", data.length);
            outputStream = file.getOutputStream();
            outputStream.write(data);
            // MemoryFile's getFileDescriptor is not public API, so it is reached by reflection; if
            // the lookup or invoke fails, the matching catch below runs and the method returns 0.
            FileDescriptor fd = (FileDescriptor) MemoryFile.class
                    .getDeclaredMethod("getFileDescriptor").invoke(file);
            faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            // The duplicate gives the binder call a descriptor of its own; the local duplicate is
            // closed in finally after the call returns.
            parcelStream = ParcelFileDescriptor.dup(fd);
            // With the pixel array cleared, the JSON carries only sequence, width, height and data
            // type, and the byte count travels as a separate argument.
            frameData_cpy.setYuvData(null);
            String str = gson.toJson(frameData_cpy);
            faceRemoteInterface.setFrameData(parcelStream, data.length, str);
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        } finally {
            // Cleanup runs on every exit, including the early 1201 return: first the stream, then
            // the memory file, then the duplicated descriptor.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (file != null) {
                file.close();
            }
            if (parcelStream != null) {
                try {
                    parcelStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Passes the list as JSON through shared memory, with the byte length as a separate argument.
     * Returns the service code, or 1201 when the service is absent, the remote call throws, or
     * writing and reflection fail, since res is only overwritten by a successful call.
     */
    public int addCloudFaceList(List<String> list) {
        int res = 1201;
        MemoryFile file = null;
        OutputStream outputStream = null;
        ParcelFileDescriptor parcelStream = null;
        try {
            Gson gson = new Gson();
            String listStr = gson.toJson(list);
            // getBytes uses the platform default charset, and the length sent is this byte count,
            // not the character count; for example, ["a","b"] gives 9 bytes.
            byte[] byteStr = listStr.getBytes();
            file = new MemoryFile("frame", byteStr.length);
            outputStream = file.getOutputStream();
            outputStream.write(byteStr);
            FileDescriptor fd = (FileDescriptor) MemoryFile.class
                    .getDeclaredMethod("getFileDescriptor").invoke(file);
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            parcelStream = ParcelFileDescriptor.dup(fd);
            res = faceRemoteInterface.addCloudFaceList(parcelStream, byteStr.length);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (file != null) {
                file.close();
            }
            if (parcelStream != null) {
                try {
                    parcelStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * 注册人脸数据监听器
     *
     * @return int 服务返回值，服务不可用或异常时返回1201
     */
    public int RegisterListener(IFaceDataListener faceDataListener) {
        int res = 1201;
        try {
            Log.i(TAG, "RegisterListener");
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            res = faceRemoteInterface.RegisterFaceDataListener(faceDataListener);
        } catch (RemoteException remoteExcep) {
            // On remote failure res stays 1201, so the registration loop retries after the
            // throttled kill in restartServer.
            DFLog.e(TAG, "RegisterListener excep = " + remoteExcep);
            remoteExcep.printStackTrace();
            restartServer();
        }

        DFLog.i(TAG, "RegisterListener ret = " + res);
        return res;
    }

    /**
     * 解除注册人脸数据监听器
     *
     * @return int 服务返回值，服务不可用时返回1201
     */
    public int UnRegisterListener(IFaceDataListener faceDataListener) {
        // Starts at 1201, so a remote failure here returns 1201.
        int res = 1201;
        try {
            Log.i(TAG, "UnRegisterListener");
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            res = faceRemoteInterface.UnRegisterFaceDataListener(faceDataListener);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        Log.i(TAG, "UnRegisterListener res = " + res);
        return res;
    }

    /**
     * 获取人脸云文件数据
     *
     * @param str   人脸文件前缀str
     * @param faces 人脸数据参数
     * @return PfdInfo 失败返回null
     */
    public PfdInfo GetCloudFaceData(String str, int faces) {
        PfdInfo pfdInfo = null;
        try {
            Log.i(TAG, "GetCloudFaceData");
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return null;
            }
            ParcelFileDescriptor libPfd = faceRemoteInterface.getCloudFaceData(str, faces);
            pfdInfo = new PfdInfo(0, 0);
            // The descriptor handed back by the service is not closed in this method.
            pfdInfo.readPfdData(libPfd);
            Log.i(TAG, "GetCloudFaceData: libPfd = " + libPfd);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();

            Log.e(TAG, "GetCloudFaceData res = " + 0);
            return null;
        }
        return pfdInfo;
    }

    /**
     * 判断人脸云文件是否存在
     *
     * @param key 人脸页面id
     * @return int 存在返回0，不存在或异常返回1000，服务不可用返回1201
     */
    public int isFaceExist(String key) {
        boolean isExist = false;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            isExist = faceRemoteInterface.isFaceExist(key);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();

            Log.e(TAG, "DelCloudFaceData res = " + 1000);
            return 1000;
        }
        return isExist ? 0 : 1000;
    }

    /**
     * 删除人脸云文件
     *
     * @param key 人脸页面id
     * @return int 服务返回值，服务不可用时返回1201
     */
    public int DelCloudFaceData(String key) {

        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            return faceRemoteInterface.delCloudFaceData(key);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();

            Log.e(TAG, "DelCloudFaceData res = " + 1201);
            return 1201;
        }
    }

    /**
     * Same code mapping as DelCloudFaceData: the service code on success and 1201 when the service
     * is absent or throws.
     */
    public int DelAllFaceData() {
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            return faceRemoteInterface.delAllFaceData();
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();

            DFLog.e(TAG, "DelCloudFaceData res = " + 1201);
            return 1201;
        }
    }


    /**
     * 获取SDK算法库里所有的云文件
     *
     * @return List<String> 失败返回null
     */
    public List<String> GetAllCloudFace() {
        ParcelFileDescriptor libPfd = null;
        FileInputStream fileStream = null;
        try {
            Log.i(TAG, "GetAllCloudFace");
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return null;
            }
            libPfd = faceRemoteInterface.getAllCloudFace();
            fileStream =
                    new FileInputStream(libPfd.getFileDescriptor());
            int bufferSize = 4;
            byte[] buffer = new byte[bufferSize];
            // readFully throws EOFException, an IOException, if fewer than four bytes are
            // available, which sends control to the null return below.
            new DataInputStream(fileStream).readFully(buffer);
            // Byte order and sign of the prefix are set by BytesUtils.byteArrayToInt; the decoded
            // value sizes the buffer that follows.
            int len = BytesUtils.byteArrayToInt(buffer);
            byte[] retData = new byte[len];
            // A second DataInputStream over the same stream works because DataInputStream does not
            // buffer, so it continues right after the four prefix bytes.
            new DataInputStream(fileStream).readFully(retData);
            // Decoded with the platform default charset, matching how the sending side of
            // addCloudFaceList encodes its text.
            String listStr = new String(retData);
            Gson gson = new Gson();
            TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
            };
            List<String> list = gson.fromJson(listStr, typeToken.getType());
            Log.i(TAG, "GetAllCloudFace: libPfd = " + libPfd);
            return list;
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before the descriptor it was built on, on the success path and
            // on every failure path.
            closeQuietly(fileStream);
            closeQuietly(libPfd);
        }
        Log.e(TAG, "GetAllCloudFace res = " + 0);
        return null;
    }

    /**
     * Uses the same length-prefixed JSON framing as GetAllCloudFace but yields FaceBuildBean
     * items. Returns null when the service is absent or on any exception, since the broad catch
     * also covers a null descriptor and Gson parse errors.
     */
    public List<FaceBuildBean> GetFaceBuildResult() {
        ParcelFileDescriptor libPfd = null;
        FileInputStream fileStream = null;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return null;
            }
            libPfd = faceRemoteInterface.getfaceBuildResult();
            fileStream =
                    new FileInputStream(libPfd.getFileDescriptor());
            int bufferSize = 4;
            byte[] buffer = new byte[bufferSize];
            new DataInputStream(fileStream).readFully(buffer);
            int len = BytesUtils.byteArrayToInt(buffer);
            byte[] retData = new byte[len];
            new DataInputStream(fileStream).readFully(retData);
            String listStr = new String(retData);
            Gson gson = new Gson();
            TypeToken<List<FaceBuildBean>> typeToken = new TypeToken<List<FaceBuildBean>>() {
            };
            List<FaceBuildBean> list = gson.fromJson(listStr, typeToken.getType());
            DFLog.i(TAG, "GetFaceBuildResult: str = " + listStr);
            return list;
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileStream);
            closeQuietly(libPfd);
        }
        DFLog.e(TAG, "GetFaceBuildResult res = " + 0);
        return null;
    }

    /**
     * 重置AI模块
     *
     * @return int 服务返回值，服务不可用时返回1201
     */
    public int hiRest() {
        int res = 1201;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (faceRemoteInterface == null) {
                return 1201;
            }
            res = faceRemoteInterface.hiReset();
            DFLog.i(TAG, "hiReset:  ret = " + res);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        return res;
    }

    /**
     * 更新自配置参数
     *
     * @return int 服务返回值，服务不可用时返回1201
     */
    public int setFaceConfig(FaceConfig faceConfig) {
        int res = 1201;
        try {
            Log.i(TAG, "setFaceConfig");
            String str = new Gson().toJson(faceConfig);
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            res = faceRemoteInterface.setFaceConfig(str);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        Log.e(TAG, "setFaceConfig res = " + res);
        return res;
    }

    /**
     * 获取自配置参数
     *
     * @return FaceConfig  正常返回值 失败返回null
     */
    public FaceConfig getFaceConfig() {
        FaceConfig faceConfig = null;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return null;
            }
            String str = faceRemoteInterface.getFaceConfig();
            Gson gson = new Gson();
            TypeToken<FaceConfig> typeToken = new TypeToken<FaceConfig>() {
            };
            faceConfig = gson.fromJson(str, typeToken.getType());
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        return faceConfig;
    }

    /**
     * 获取版本信息
     *
     * @return SmartVersionInfo 正常返回值 失败返回null
     */
    public SmartVersionInfo getSmartVersion() {
        SmartVersionInfo smartVersionInfo = null;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return null;
            }
            String str = faceRemoteInterface.getVersionInfo();
            Gson gson = new Gson();
            TypeToken<SmartVersionInfo> typeToken = new TypeToken<SmartVersionInfo>() {
            };
            smartVersionInfo = gson.fromJson(str, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getSmartVersion smartVersionInfo = " + smartVersionInfo);
        return smartVersionInfo;
    }

    /**
     * 获取HI版本信息
     *
     * @return String 正常返回值 失败返回null
     */
    public String checkHiversion() {
        String res = null;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null != faceRemoteInterface) {
                res = faceRemoteInterface.checkHiVersion();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        Log.i(TAG, "checkHiversion res = " + res);
        return res;
    }

    /**
     * 数据上报配置
     *
     * @param previewConfig PreviewConfig
     * @return int 服务返回值，远程异常返回-2，服务不可用返回1201
     */
    public int setPreviewDataConfig(PreviewConfig previewConfig) {
        // Every exit sets res explicitly: 1201 when the service is absent, -2 on remote failure,
        // otherwise the service code.
        int res = 0;
        try {
            String str = new Gson().toJson(previewConfig);
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            res = faceRemoteInterface.setPreviewDataConfig(str);
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
            // Unlike most setters, a remote failure here returns -2 instead of 1201.
            res = -2;
        }
        Log.e(TAG, "setPreviewDataConfig res = " + res);
        return res;
    }

    /**
     * 建模接口
     *
     * @param faceBuildList List<FaceBuildBean>
     * @return int 服务返回值，服务不可用返回1201
     */
    public int remoteFaceBuildModel(List<FaceBuildBean> faceBuildList) {
        MemoryFile file = null;
        OutputStream outputStream = null;
        ParcelFileDescriptor parcelStream = null;
        FaceRemoteInterface faceRemoteInterface;
        int res = 1201;
        try {
            Gson gson = new Gson();
            String json = gson.toJson(faceBuildList);
            byte[] data = json.getBytes();
            file = new MemoryFile("faceModel", data.length);
            outputStream = file.getOutputStream();
            outputStream.write(data);
            FileDescriptor fd = (FileDescriptor) MemoryFile.class
                    .getDeclaredMethod("getFileDescriptor").invoke(file);
            faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            parcelStream = ParcelFileDescriptor.dup(fd);
            res = faceRemoteInterface.faceBuildModel(parcelStream, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (file != null) {
                file.close();
            }
            if (parcelStream != null) {
                try {
                    parcelStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Returns 1201 when the service is absent, -2 on remote failure, otherwise the value from
     * stopBuildModel.
     */
    public int stopFaceBuild() {
        int res = 0;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            res = faceRemoteInterface.stopBuildModel();
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
            res = -2;
        }
        Log.e(TAG, "setPreviewDataConfig res = " + res);
        return res;
    }

    /**
     * The URL string is passed to the service unchanged; the result is 1201 when absent or on
     * remote failure.
     */
    public int persistEzOtaUrl(String url) {
        int res = 1201;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            res = faceRemoteInterface.persistEzOtaUrl(url);
            DFLog.i(TAG, "persistEzOtaUrl");
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        return res;
    }

    /**
     * Returns the service code, or 1201 when the service is absent or the remote call throws.
     */
    public int triggleSystemUpgrade() {
        int res = 1201;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return 1201;
            }
            res = faceRemoteInterface.triggleSystemUpgrade();
            DFLog.i(TAG, "persistEzOtaUrl");
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        return res;
    }

    /**
     * Returns false both when the service is absent and when the call fails, so false does not
     * prove that no upgrade is running.
     */
    public boolean isSystemUpgrading() {
        boolean upGrading = false;
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return false;
            }
            upGrading = faceRemoteInterface.isUnderUpgrade();
            DFLog.i(TAG, "persistEzOtaUrl");
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
        return upGrading;
    }

    public void showDebugLog(boolean bOpen) {
        try {
            FaceRemoteInterface faceRemoteInterface = getService();
            if (null == faceRemoteInterface) {
                return;
            }
            faceRemoteInterface.triggleSystemUpgrade();
        } catch (RemoteException e) {
            e.printStackTrace();
            restartServer();
        }
    }

    /**
     * Null-safe close that only prints an IOException, so cleanup in finally blocks never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * kill smarteyes service process, at most once every 30 seconds
     */
    private void restartServer() {
        // The kill runs only when more than 30000 ms have passed since the last one; for example,
        // after a kill at t=100000, a failure at 120000 is skipped (20000 ms elapsed) and one at
        // 130001 kills again (30001 ms elapsed).
        if (System.currentTimeMillis() - lastRestartMillis > 30 * 1000L) {
            // The timestamp is updated before the command runs, so a failing command still starts
            // a new 30-second window.
            lastRestartMillis = System.currentTimeMillis();
            try {
                // Sends SIGKILL by process name through InfoSystemApi. Afterwards getService finds
                // no binder and restarts the service through mContext, and its boot broadcast
                // triggers re-registration.
                InfoSystemApi.execCommand("pkill -9 " + "com.hikvision.smarteyes");
            } catch (Exception e) {

            }
            DFLog.i(TAG, "restartServer:kill service end.");
        }
    }

    /**
     * Submits a loop to the shared pool that registers the stub every 500 ms until the result is 0
     * or below. Each call submits a new loop, so bind and a boot broadcast can leave two loops
     * running at once.
     */
    private void registListener() {
        ThreadPoolUtil.getInstance().exe(new Runnable() {
            @Override
            public void run() {
                // While the service is absent, each attempt also goes through getService, which
                // re-issues startService if a context is stored.
                while (RegisterListener(faceDataListener) > 0) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed; the loop keeps retrying.
                        e.printStackTrace();
                    }
                }
                DFLog.i(TAG, "onServiceConnected:RegisterListener end.");
            }
        });
    }

    /**
     * Receives the command type, the JSON text and a descriptor from the service for the solo or
     * hi channel.
     */
    public interface FaceDataResultListener {
        void onResult(int cmdtype, String json, ParcelFileDescriptor libPfd);
    }

    /**
     * Declared as a non-static inner class so it can call the enclosing instance's registListener.
     * onReceive does no binder work itself; it only hands the registration off to the pool.
     */
    class ServerBootBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            registListener();
            DFLog.i(TAG, "ServerBootBroadCastReceiver:registListener.");
        }
    }
}
