package link.qingzhou.common.cache;

import link.qingzhou.common.dto.FaceFeatureCache;

/**
 * Decides which cached faces LocalCacheWorker.getLocalFaceCache gives out.
 */
public interface IFilter {
    boolean filter(FaceFeatureCache faceFeatureCache);
}
