/*
 * Contract for filling the feature fields of face records; CacheManager calls build after face
 * syncs and then saves the list.
 */
package link.qingzhou.common.cache;

import android.content.Context;

import java.util.List;

import link.qingzhou.common.dto.FaceFeatureCache;

/**
 * 根据cb图片，生成人脸特征值，更新cacheFaces中的人脸特征值字段
 */
public interface IFaceFeatureBuilder {
    void init(Context context);
    void build(List<FaceFeatureCache> faceCaches);
}
