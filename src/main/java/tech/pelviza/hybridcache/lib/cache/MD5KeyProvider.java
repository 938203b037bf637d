/*
 * Supplies cache keys by passing each original key through the MD5 helper.
 */
package tech.pelviza.hybridcache.lib.cache;

import tech.pelviza.hybridcache.lib.utils.MD5;

/**
 * MD5 key生成
 */
public class MD5KeyProvider implements CacheKeyProvider {
    @Override
    public String buildCacheKey(String originalKey) {
        // Key format and null handling come from MD5.md5.
        return MD5.md5(originalKey);
    }
}
