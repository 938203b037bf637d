/*
 * Builds derived log tag names.
 */
package link.qingzhou.common;

public class QTag {

    /**
     * For example, EngineErr("cam") returns "cam_engine_err".
     */
    public static String EngineErr(String tag){
        return tag + "_engine_err";
    }
}
