/*
 * Holds the SDK setup: model handles, feature switches, quality and match thresholds, a retry
 * count, a working directory and a detect mode. isInvalidParams checks the whole object and throws
 * a FacePassException on the first rule that fails. It runs four groups of checks in a fixed
 * order: the root path, then the thresholds, then the models, and last the directory access. The
 * message carries a numeric code that tells a caller which rule failed.
 */
package mcv.facepass.types;

import android.text.TextUtils;

import java.io.File;

import mcv.facepass.FacePassException;

public class FacePassConfig {

    /**
     * Every model field starts as null, so isInvalidParams rejects the config until searchModel,
     * poseBlurModel, detectModel and postFilterModel are all set.
     */
    public FacePassModel poseBlurModel = null;

    public boolean rgbIrLivenessEnabled = false;
    public boolean LivenessEnabled = false;
    public boolean maxFaceEnabled = false;
    public boolean occlusionFilterEnabled = false;
    public boolean rcAttributeEnabled = false;
    public boolean dynamicLocalGroupEnabled = false;

    public FacePassModel rgbIrLivenessModel = null;
    public FacePassModel LivenessModel = null;
    public FacePassModel detectModel = null;
    public FacePassModel rcAttributeModel = null;
    public FacePassModel postFilterModel = null;
    public FacePassModel searchModel = null;
    public FacePassModel occlusionFilterModel = null;

    public float searchThreshold;
    public float livenessThreshold;
    public int faceMinThreshold;
    public FacePassPose poseThreshold;
    public float blurThreshold;
    public float landmarkThreshold;
    public float facerectThreshold;
    public float lowBrightnessThreshold;
    public float highBrightnessThreshold;
    public float brightnessSTDThreshold;
    public float brightnessSTDThresholdLow;
    public float edgefacecompThreshold;

    public int retryCount;
    public String fileRootPath;

    public int detectMode;


    /**
     * The defaults here pass every threshold check. For example, a search threshold of 75 lies in
     * 0 to 100, a pose of 35 lies in 0 to 90, and brightness 70 is no higher than 210.
     * fileRootPath stays null, though, so isInvalidParams fails with code 59 until a root path is
     * set.
     */
    public FacePassConfig(){

        this.rgbIrLivenessModel = null;
        this.poseBlurModel = null;
        this.rgbIrLivenessEnabled = false;
        this.LivenessEnabled = false;
        this.maxFaceEnabled = false;

        this.searchThreshold = 75f;
        this.livenessThreshold = 80f;
        this.faceMinThreshold = 100;
        this.poseThreshold = new FacePassPose(35,35,35);
        this.blurThreshold = 0.8f;
        this.landmarkThreshold = 0.5f;
        this.facerectThreshold = 0.3f;
        this.lowBrightnessThreshold = 70;
        this.highBrightnessThreshold = 210;
        this.brightnessSTDThreshold = 80;
        this.brightnessSTDThresholdLow = 10;
        this.edgefacecompThreshold = 0.75f;

        this.retryCount = 2;
        this.fileRootPath = null;

        this.detectMode = 0;

    }

    /**
     * Sets only the quality thresholds. searchThreshold, livenessThreshold, facerectThreshold and
     * retryCount stay 0, and fileRootPath stays null. Those zeros pass their range checks, but the
     * null path still fails with code 59.
     */
    public FacePassConfig(int faceMinThreshold,
                          float yaw, float pitch, float roll,
                          float blurThreshold,
                          float landmarkThreshold,
                          float lowBrightnessThreshold,
                          float highBrightnessThreshold,
                          float brightnessSTDThreshold,
                          float brightnessSTDThresholdLow,
                          float edgefacecompThreshold){
        this.faceMinThreshold = faceMinThreshold;
        this.poseThreshold = new FacePassPose(yaw, pitch, roll);
        this.blurThreshold = blurThreshold;
        this.landmarkThreshold = landmarkThreshold;
        this.edgefacecompThreshold = edgefacecompThreshold;
        this.lowBrightnessThreshold = lowBrightnessThreshold;
        this.highBrightnessThreshold = highBrightnessThreshold;
        this.brightnessSTDThreshold = brightnessSTDThreshold;
        this.brightnessSTDThresholdLow = brightnessSTDThresholdLow;

    }

    /**
     * Returns normally only if every range holds. Because the checks run in order, the earliest
     * failing one decides the code.
     */
    public void isInvalidThresholdParams() throws FacePassException{
        if(faceMinThreshold < 0 || faceMinThreshold > 512){
            throw new FacePassException("error code :1");
        }

        if(blurThreshold > 1f || blurThreshold < 0){
            throw new FacePassException("error code :2");
        }

        if(searchThreshold > 100 || searchThreshold < 0){
            throw new FacePassException("error code :3");
        }

        // livenessThreshold is range-checked only when rgbIrLivenessEnabled is true.
        // LivenessEnabled does not trigger this check.
        if(rgbIrLivenessEnabled){
            if(livenessThreshold > 100 || livenessThreshold < 0){
                throw new FacePassException("error code : 4");
            }
        }

        // A null pose gives code 5 before any angle is read, which prevents a
        // NullPointerException.
        if(poseThreshold == null){
            throw new FacePassException("error code : 5");
        }else{

            if(poseThreshold.yaw < 0 || poseThreshold.yaw > 90){
                throw new FacePassException("error code : 6");
            }

            if(poseThreshold.pitch < 0 || poseThreshold.pitch > 90){
                throw new FacePassException("error code : 7");
            }

            if(poseThreshold.roll < 0 || poseThreshold.roll > 90){
                throw new FacePassException("error code : 8");
            }
        }

        if(edgefacecompThreshold < 0 || edgefacecompThreshold > 1){
            throw new FacePassException("error code : 13");
        }
        if(facerectThreshold < 0 || facerectThreshold > 1){
            throw new FacePassException("error code : 14");
        }
        // The order of the two brightness limits is checked before their ranges. For example, with
        // low 300 and high 250, code 15 is thrown, not 16.
        if(highBrightnessThreshold < lowBrightnessThreshold){
            throw new FacePassException("error code : 15");
        }
        if(lowBrightnessThreshold > 255 || lowBrightnessThreshold < 0){
            throw new FacePassException("error code : 16");
        }
        if(highBrightnessThreshold > 255 || highBrightnessThreshold < 0){
            throw new FacePassException("error code : 17");
        }
        if(brightnessSTDThreshold > 255 || brightnessSTDThreshold < 0){
            throw new FacePassException("error code : 18");
        }
        // The lower STD limit may equal the upper one but must not exceed it. For example, with
        // low 90 and upper 80, code 19 is thrown.
        if(brightnessSTDThresholdLow > brightnessSTDThreshold || brightnessSTDThresholdLow < 0){
            throw new FacePassException("error code : 19");
        }
        if(landmarkThreshold < 0 || landmarkThreshold > 1){
            throw new FacePassException("error code : 20");
        }
    }

    /**
     * Always requires the search, pose-blur, detect and post-filter models. The liveness,
     * attribute and occlusion models are required only when their switch is on. retryCount is
     * checked last.
     */
    private void isInvalidModelParams() throws FacePassException {

        if(searchModel == null){
            throw new FacePassException("error code :51");
        }

        if(poseBlurModel == null){
            throw new FacePassException("error code : 50");
        }

        if(detectModel == null){
            throw new FacePassException("error code : 52");
        }

        if(rgbIrLivenessEnabled ){
            if (rgbIrLivenessModel == null) {
                throw new FacePassException("error code : 54");
            }
        }

        if(LivenessEnabled ){
            if (LivenessModel == null) {
                throw new FacePassException("error code : 60");
            }
        }

        if(rcAttributeEnabled ){
            if (rcAttributeModel == null) {
                throw new FacePassException("error code : 55");
            }
        }

        if(occlusionFilterEnabled ){
            if (occlusionFilterModel == null) {
                throw new FacePassException("error code : 56");
            }
        }

        if(postFilterModel == null){
            throw new FacePassException("error code : 53");
        }

        if(retryCount < 0){
            throw new FacePassException("error code : 57");
        }
    }

    /**
     * Any threshold or model error takes precedence over an unusable directory. For example, an
     * unwritable path together with a null searchModel gives code 51, not 58.
     */
    public void isInvalidParams() throws FacePassException {

        /**
         * file's root path
         */
        if(TextUtils.isEmpty(fileRootPath)){
            // Reached when fileRootPath is null or of length zero, as TextUtils.isEmpty reports.
            throw new FacePassException("error code : 59");
        }else{
            // The directory must exist as a directory and be readable and writable. The result is
            // held in isValid and thrown only after the threshold and model checks.
            File fd = new File(fileRootPath);
            boolean isValid = true;
            if(!fd.isDirectory() || !fd.canRead() || !fd.canWrite()){
                isValid = false;
            }

            isInvalidThresholdParams();
            isInvalidModelParams();

            if(!isValid){
                throw new FacePassException("error code : 58");
            }
        }
    }

}
