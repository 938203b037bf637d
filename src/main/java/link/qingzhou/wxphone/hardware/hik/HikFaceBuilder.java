/*
 * Keeps the face SDK's stored face library in step with a list of cached user faces. init must run
 * first: it stores the Context used for the temp directory and for Glide, and it registers this
 * object on the default EventBus. build reads every face uuid the SDK holds and hands it to
 * mergerCachedData with the cached list. There, stored uuids with no cached entry are deleted from
 * the SDK, and cached entries with no stored uuid are downloaded, copied into a temp folder and
 * submitted one by one. onMessageEvent later receives the SDK's progress events and logs each
 * face's result once the build reports done.
 */
package link.qingzhou.wxphone.hardware.hik;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.hikvision.smarteyes.facelib.FaceBuildBean;
import com.hikvision.smarteyes.smartdev.FaceSdk;
import com.hikvision.smarteyes.smartdev.data.BuildModelEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import link.qingzhou.common.cache.IFaceFeatureBuilder;
import link.qingzhou.common.dto.FaceFeatureCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HikFaceBuilder implements IFaceFeatureBuilder {

    private static final String TAG = "HikFaceBuilder";
    /**
     * Stays null until init runs, and mergerCachedData needs it for the cache directory and for
     * Glide, so init must come before build.
     */
    Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        // Registration is what lets onMessageEvent receive the BuildModelEvent posts.
        EventBus.getDefault().register(this);
    }

    /**
     * Matches by id, fills willDeleteAll and willBuildAll, then acts on them. Matched entries are
     * removed from userFaces, which is the caller's own list, so afterwards it holds only new
     * faces. For example, if the SDK holds "1" and "2" and the cache holds ids 2 and 3, then "1"
     * is deleted, 2 is dropped from the list and 3 is built.
     */
    private void mergerCachedData(List<String> allKeys, List<FaceFeatureCache> userFaces,
                                  List<String> willDeleteAll, List<FaceBuildBean> willBuildAll) {
        if (null != allKeys && allKeys.size() > 0) {
            for (String userId : allKeys) {
                FaceFeatureCache matched = null;
                //遍历所有稳定的人脸,并核实时候已经删除
                for (FaceFeatureCache userFace : userFaces) {
                    // SDK uuids are strings, so the numeric id is compared in its string form.
                    if (String.valueOf(userFace.getId()).equals(userId)) {
                        matched = userFace;
                        // The break right after the removal ends the for-each before its iterator
                        // advances past the changed list.
                        userFaces.remove(userFace);
                        break;
                    }
                }
                //匹配不到就删除
                if (matched == null) {
                    willDeleteAll.add(userId);
                }
            }
        }

        // If allKeys was null or empty, nothing is deleted and every cached face is queued for
        // building.
        for (FaceFeatureCache userFace : userFaces) {
            FaceBuildBean faceBuildBean = new FaceBuildBean();
            faceBuildBean.setFaceUuid(String.valueOf(userFace.getId()));
            faceBuildBean.setPicPath(userFace.getUserFaceImg());
            willBuildAll.add(faceBuildBean);
        }

        //start build

        Log.i(TAG, "syncFace, willDelete: " + willDeleteAll.size() + ", willBuild = " + willBuildAll.size());
        // delete all
        long now = System.currentTimeMillis();
        for (String uuid : willDeleteAll) {
            FaceSdk.get().deleteFace(uuid);
        }
        Log.d(TAG, "delete face, use time: " + (System.currentTimeMillis() - now));

        // clear cache first
        String tempPath = context.getExternalCacheDir() + "/tempFace/";
        try {
            File file = new File(tempPath);

            if (!file.isDirectory()) file.mkdirs();

            // listFiles returns null when the path is not a directory or cannot be read, hence the
            // null check.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File file1 : files) {
                    file1.delete();
                    Log.i(TAG, "delete face file: " + file1.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // copy face image
        for (FaceBuildBean bean : willBuildAll) {
            try {
                File localFile;
                List<FaceBuildBean> wwillBuild = new ArrayList();
                // get() blocks until Glide has the file, so this method has to run off the main
                // thread.
                localFile = Glide.with(context)
                        .load(Uri.parse(bean.getPicPath()))
                        .downloadOnly(1000, 1000)
                        .get();
                if (null != localFile) {
                    // Each copy is named by its face uuid, so faces do not overwrite each other
                    // within one sync.
                    File destFile = new File(tempPath + bean.getFaceUuid() + ".jpg");
                    copy(localFile, destFile);

                    FaceBuildBean bean1 = new FaceBuildBean();
                    bean1.setFaceUuid(String.valueOf(bean.getFaceUuid()));
                    bean1.setPicPath(destFile.getAbsolutePath());
                    wwillBuild.add(bean1);
                }
                // Each face goes to the SDK in its own one-element list. The per-face try/catch
                // lets the loop continue after a download or copy failure, and the detailed
                // results arrive later through BuildModelEvent.
                int errCode = FaceSdk.get().faceBuild(wwillBuild);
                // 0 and 1 are not errors
                if (errCode != 0 && errCode != 1) {
                    Log.e(TAG, "build error: " + errCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams the bytes through a 1 KB buffer and overwrites the destination. The nested finally
     * blocks close both streams even if a read or write throws. read returns -1 at end of file,
     * which ends the loop.
     */
    public static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    public void build(List<FaceFeatureCache> list) {
        // A null or empty list returns before anything else, so an empty cache never clears the
        // faces already in the SDK.
        if (null == list || list.size() == 0) {
            Log.i(TAG, "build, size: 0");
            return;
        }
        Log.i(TAG, "build, size: " + list.size());
        List<String> allKeys = FaceSdk.get().getAllFaceUuid();
        List<String> willDeleteAll = new ArrayList<>();
        List<FaceBuildBean> willBuildAll = new ArrayList<>();
        mergerCachedData(allKeys, list, willDeleteAll, willBuildAll);
    }

    /**
     * BACKGROUND mode delivers the event off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(BuildModelEvent event) {
        Log.i(TAG, "BuildModelEvent: " + event.getProgress());
        // Results are fetched only once the build is done; a non-zero errCode on a face is logged
        // as that face's failure.
        if (event.isDone()) {
            List<FaceBuildBean> resultList = FaceSdk.get().getFaceBuildResult();
            for (FaceBuildBean bean : resultList) {
                if (bean.getErrCode() != 0) {
                    Log.e(TAG, "face build fail, id: " + bean.getFaceUuid() + ", err: " + bean.getErrCode());
                } else {
                    Log.e(TAG, "face build success, id: " + bean.getFaceUuid());
                }
            }
        }
    }
}
