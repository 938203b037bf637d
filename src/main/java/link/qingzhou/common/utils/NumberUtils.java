package link.qingzhou.common.utils;

import java.math.BigDecimal;

public class NumberUtils {
    /**
     * Adds as decimals, so 36.2 + 0.3 gives 36.5 and not 36.499998.
     */
    public static float add(float a, float b) {
        return new BigDecimal(Float.toString(a)).add(new BigDecimal(Float.toString(b))).floatValue();
    }
}
