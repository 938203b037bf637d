package mcv.facepass.types;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * A model file of the engine, read from the app's assets.
 */
public class FacePassModel {
    public String name;
    public byte[] data;

    public FacePassModel(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    /**
     * Returns null when the asset can't be read, which the config check then reports as a missing
     * model.
     */
    public static FacePassModel initModel(AssetManager assetManager, String name) {
        try (InputStream in = assetManager.open(name)) {
            return new FacePassModel(name, in.readAllBytes());
        } catch (IOException e) {
            Log.e("FacePassModel", "initModel: " + name, e);
            return null;
        }
    }
}
