/*
 * Two flags for face quality filtering: whether to turn it off, and whether to use the add-face
 * settings.
 */
package mcv.facepass.types;

/**
 * 人脸质量过滤配置
 */
public class FacePassQualityOpt {

    public boolean disable_filter;

    public boolean using_addface_config;

    public FacePassQualityOpt(boolean disable_filter, boolean using_addface_config) {
        this.disable_filter = disable_filter;
        this.using_addface_config = using_addface_config;
    }
}
