package tech.pelviza.hybridcache.lib.cache;

/**
 * Turns a resource's url into the name it is cached under.
 */
public interface CacheKeyProvider {
    String buildCacheKey(String originalKey);
}
