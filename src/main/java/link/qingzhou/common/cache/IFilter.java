package link.qingzhou.common.cache;

/**
 * Decides which cached faces (FaceFeatureCache) LocalCacheWorker.getLocalFaceCache gives out.
 */
public interface IFilter {
    boolean filter(Object obj);
}
