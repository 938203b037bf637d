// Stands in for the face engine's native group and face store under Robolectric: groups and faces kept in memory.
package stub.facepass;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mcv.facepass.types.FacePassAddFaceResult;
import mcv.facepass.types.FacePassConfig;
import mcv.facepass.types.FacePassExtractFeatureResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * addFace stores the face's feature (see ShadowFacePassNative) under a new token: result 0, or 1
 * when the image holds no face, or 2 when its mean grey is outside the add-face config's
 * brightness range. A bound face is searched by recognize in its group.
 */
@Implements(className = "mcv.facepass.FacePassGroupManageNative")
public class ShadowFacePassGroupManageNative {

    @Implementation
    public static String[] getLocalGroups(long handle) {
        return ShadowFacePassNative.engine(handle).groups.keySet().toArray(new String[0]);
    }

    @Implementation
    public static boolean createLocalGroup(long handle, String groupName) {
        return ShadowFacePassNative.engine(handle).groups.putIfAbsent(groupName, new ConcurrentHashMap<>()) == null;
    }

    @Implementation
    public static boolean deleteLocalGroup(long handle, String groupName) {
        return ShadowFacePassNative.engine(handle).groups.remove(groupName) != null;
    }

    @Implementation
    public static byte[][] getLocalGroupInfo(long handle, String groupName) {
        return ShadowFacePassNative.engine(handle).groups.getOrDefault(groupName, Map.of()).keySet().stream()
                .map(String::getBytes).toArray(byte[][]::new);
    }

    @Implementation
    public static int getLocalGroupFaceNum(long handle, String groupName) {
        return ShadowFacePassNative.engine(handle).groups.getOrDefault(groupName, Map.of()).size();
    }

    @Implementation
    public static boolean bindGroup(long handle, String groupName, byte[] faceToken) {
        ShadowFacePassNative.Engine engine = ShadowFacePassNative.engine(handle);
        Map<String, byte[]> group = engine.groups.get(groupName);
        byte[] feature = engine.faces.get(new String(faceToken));
        if (group == null || feature == null) {
            return false;
        }
        group.put(new String(faceToken), feature);
        return true;
    }

    @Implementation
    public static boolean deleteFace(long handle, byte[] faceToken) {
        ShadowFacePassNative.Engine engine = ShadowFacePassNative.engine(handle);
        engine.groups.values().forEach(group -> group.remove(new String(faceToken)));
        return engine.faces.remove(new String(faceToken)) != null;
    }

    @Implementation
    public static FacePassAddFaceResult addFace(long handle, int[] image, int width, int height, int rotation) {
        ShadowFacePassNative.Engine engine = ShadowFacePassNative.engine(handle);
        byte[] feature = feature(image, width, height, rotation);
        FacePassConfig config = engine.addFaceConfig;
        float grey = ShadowFacePassNative.mean(feature);
        if (!ShadowFacePassNative.holdsFace(feature)) {
            return new FacePassAddFaceResult(null, 1, 0, 0, 0, 0);
        } else if (grey < config.lowBrightnessThreshold || grey > config.highBrightnessThreshold) {
            return new FacePassAddFaceResult(null, 2, 0, 0, width, height);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        engine.faces.put(token, feature);
        return new FacePassAddFaceResult(token.getBytes(), 0, 0, 0, width, height);
    }

    @Implementation
    public static FacePassExtractFeatureResult extractFeature(long handle, int[] image, int width, int height, boolean disableFilter, int rotation) {
        byte[] feature = feature(image, width, height, rotation);
        boolean face = ShadowFacePassNative.holdsFace(feature);
        return new FacePassExtractFeatureResult(face ? 0 : 1, 0, 0, face ? feature : null, 0, 0, width, height,
                0, 0, 0, 0, ShadowFacePassNative.mean(feature), 0, 0, 0, null);
    }

    private static byte[] feature(int[] argb, int width, int height, int rotation) {
        return ShadowFacePassNative.feature(width, height, rotation, (x, y) -> {
            int p = argb[y * width + x];
            return (77 * (p >> 16 & 0xff) + 150 * (p >> 8 & 0xff) + 29 * (p & 0xff)) >> 8;
        });
    }
}
