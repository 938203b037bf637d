// Stands in for the face engine's licence check (it can't be had): it always refuses.
package mcv.facepass.auth;

import mcv.facepass.types.FacePassModel;

public class FacePassAuth {
    /** 1: not authorised. */
    public static int checkAuth() {
        return 1;
    }

    public static int auth_mcvsafe(String licence, String key) {
        return 1;
    }

    public static boolean checkAuth_mcvsafe() {
        return false;
    }

    public static int prepare_facepplus(FacePassModel model) {
        return 1;
    }

    public static int auth_facepplus(String authKey, String authSecret, String apiServer, boolean isForceVerify) {
        return 1;
    }

    public static boolean checkAuth_facepplus() {
        return false;
    }

    public static int auth_algomall(String algomallLicense) {
        return 1;
    }

    public static int auth_mcvsafe2algomall(String algomallLicense, String offlineLicense) {
        return 1;
    }

    public static boolean checkAuth_algomall() {
        return false;
    }
}
