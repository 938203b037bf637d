/*
 * A string cache stored as files: get returns one shared instance per cache directory, put writes
 * a key's whole value as UTF-8, and getAsString reads it back.
 */
package link.qingzhou.common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key-value cache kept as one file a key under the app's cache dir "ACache".
 */
public class ACache {
    /**
     * Keyed by absolute path so each directory has one object, and that object's synchronized
     * methods serialize reads and writes.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public synchronized void put(String key, String value) {
        try {
            // The key is used as the file name as is, and a put replaces the old content; a write
            // error is only printed, so the previous value may remain.
            Files.write(new File(dir, key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key was never put.
     */
    public synchronized String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A read error looks the same to callers as a missing key.
            return null;
        }
    }
}
