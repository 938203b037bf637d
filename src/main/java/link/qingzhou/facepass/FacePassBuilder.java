/*
 * Loads cached user faces into the FacePass SDK's face library. Records whose token already exists
 * for the current SDK version are skipped. Each other record has its image downloaded through
 * Glide, decoded, added as a face and bound to the group, and then its feature is extracted. The
 * feature, version and token are written back onto the same record object. Failures are logged per
 * record and the loop continues, and expired SDK data is cleaned once at the end.
 */
package link.qingzhou.facepass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import link.qingzhou.common.cache.IFaceFeatureBuilder;
import link.qingzhou.common.dto.FaceFeatureCache;

import mcv.facepass.types.FacePassAddFaceResult;
import mcv.facepass.types.FacePassExtractFeatureResult;

public class FacePassBuilder implements IFaceFeatureBuilder {
    private static final String TAG = "FacePassBuilder";
    /**
     * One options object with default settings is shared by every decode.
     */
    BitmapFactory.Options options = new BitmapFactory.Options();

    /**
     * Nothing to prepare; build obtains the SDK through FacePassSDK.get().
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void build(List<FaceFeatureCache> dataList) {
        Log.d(TAG, "build: 海清班牌人脸构建");
        if (dataList == null || dataList.size() == 0) {
            Log.i(TAG, "build, size: 0");
            return;
        }
        Log.i(TAG, "build, size: " + dataList.size());

        FacePassSDK facePassSDK = FacePassSDK.get();


        for (FaceFeatureCache data : dataList) {
            // A record with a token but a different version is added again.
            if (data.getFaceToken() != null&&facePassSDK.getVersion().equals(data.getVer())){
                Log.d(TAG, data.getUserId()+" face exists,continue=====facetoken:"+data.getFaceToken());
                continue; //人脸库已经存在对应人脸
            }
            try {
                Log.d(TAG, "build: download face file");
                // get() blocks until the download finishes, so build must not run on the UI
                // thread.
                File file = Glide.with(facePassSDK.getContext()).load(Uri.parse(data.getUserFaceImg())).downloadOnly(1000,1000).get();
                if (file != null) {
                    Log.i(TAG,"build face: " + data.getId() + ", download success: " + file.getAbsolutePath());
                    FileInputStream in = new FileInputStream(file);
                    Bitmap bm;
                    try {
                        bm = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        in.close();
                    }

                    FacePassAddFaceResult addFaceResult = facePassSDK.addFace(bm);
                    if (addFaceResult != null) {
                        // Per the branches below, 0 is success, 1 means no face was found, and any
                        // other value is logged as low quality.
                        if (addFaceResult.result == 0) {//成功
                            String faceToken = new String(addFaceResult.faceToken);
                            Log.i(TAG,"build face: " + data.getId() + ", extract success," +
                                    ",facetoken:" + faceToken);
                            try {
                                Log.i(TAG,"binding face to groupName");
                                // Version and token are written only after a successful bind, so a
                                // failed bind leaves the record eligible on the next build.
                                if (facePassSDK.bindGroup(addFaceResult.faceToken)) {
                                    FacePassExtractFeatureResult extractResult = facePassSDK.extractFeature(bm);
                                    if (extractResult!=null){
                                        // A null extraction result leaves the old feature in
                                        // place, but the version and token are still updated.
                                        data.setFacePassFeatureByte(extractResult.featureData);
                                    }


                                    data.setVer(facePassSDK.getVersion());
                                    data.setFaceToken(faceToken);
                                    Log.i(TAG, "bind face to groupName success");
                                } else Log.e(TAG, "bind face to groupName fail");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (addFaceResult.result == 1) {
                            Log.i(TAG,"build face: " + data.getId() + ", extract fail, not face");
                        } else {
                            Log.i(TAG,"build face: " + data.getId() + ", extract fail, quantity low");
                        }
                    }
                } else Log.i(TAG,"build face: " + data.getId() + ", download fail");
            }catch (Exception e){
                Log.e(TAG, "build face: " + data.getId() + ", fail", e);
            }
        }
        // Runs after every non-empty build, even if each record failed; an empty list returns
        // before this.
        facePassSDK.cleanExpireData();
    }
}
