package mcv.facepass.types;

/**
 * Update state of a face in the dynamic local group.
 */
public class FacePassDynamicLocalGroupUpdateInfo {
}
