/*
 * Stores each resource as one file named by the key provider's key of its url. get and put
 * synchronize on the instance, so a read never runs during a write or trim. After each write, put
 * sums the folder and deletes files from the oldest modification time until the total is within
 * maxSize. This can delete the file just written when it alone exceeds maxSize.
 */
package tech.pelviza.hybridcache.lib.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Cached resources as files in one folder, named by MD5KeyProvider; past maxSize bytes the least
 * recently written files go first.
 */
public class SimpleCacheProvider {
    private final File dir;
    private final long maxSize;
    private final CacheKeyProvider keyProvider = new MD5KeyProvider();

    private SimpleCacheProvider(File dir, long maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
    }

    public static SimpleCacheProvider open(Context context, File dir, long maxSize) throws IOException {
        // An existing folder is reused as it is, and its files count toward maxSize at the next
        // put.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make cache dir " + dir);
        }
        return new SimpleCacheProvider(dir, maxSize);
    }

    /** Null when url is not cached. */
    public synchronized InputStream get(String url) throws IOException {
        File file = new File(dir, keyProvider.buildCacheKey(url));
        return file.exists() ? new ByteArrayInputStream(Files.readAllBytes(file.toPath())) : null;
    }

    public synchronized void put(String url, byte[] data) throws IOException {
        Files.write(new File(dir, keyProvider.buildCacheKey(url)).toPath(), data);
        File[] files = dir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        for (int i = 0; size > maxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
