package link.qingzhou.common.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The text as the inside of a quoted JavaScript string literal; null gives "". */
    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /** The file's text (UTF-8), or null when it is not there. */
    public static String getStringFromFile(java.io.File file) {
        return file.isFile() ? cn.hutool.core.io.FileUtil.readUtf8String(file) : null;
    }

    /**
     * Upper-case hex, two characters a byte: {0xAA, 0x06} gives "AA06".
     */
    public static String byteHexToSting(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * "4142" gives {0x41, 0x42}; an odd last character is dropped.
     */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
