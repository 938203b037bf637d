/*
 * Holds camera mirroring flags in one shared instance, which getInstance creates on its first call
 * and returns on every later call.
 */
package link.qingzhou.wxphone;

public class CameraConfig {
    public boolean mirrorV=false; //垂直镜像
    public boolean mirrorH=true; //水平镜像
    public boolean isMirror=true;

    public static CameraConfig cameraConfig;

    public static CameraConfig getInstance(){
        if(cameraConfig==null){
            cameraConfig=new CameraConfig();
        }
        return cameraConfig;
    }

}
