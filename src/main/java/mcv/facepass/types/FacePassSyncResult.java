package mcv.facepass.types;

/**
 * The answer to a group sync request.
 */
public class FacePassSyncResult {
}
