package tech.pelviza.hybridcache.lib.utils;

import cn.hutool.crypto.SecureUtil;

public class MD5 {
    /** Lower-case hex, 32 characters (UTF-8 bytes of text). */
    public static String md5(String text) {
        return SecureUtil.md5(text);
    }
}
