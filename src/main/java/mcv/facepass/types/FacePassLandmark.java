package mcv.facepass.types;

/**
 * Face landmark points, handed to the engine as they came from it.
 */
public class FacePassLandmark {
}
