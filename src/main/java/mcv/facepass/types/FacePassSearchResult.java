package mcv.facepass.types;

/**
 * One hit of a feature search.
 */
public class FacePassSearchResult {
}
