/*
 * Null-tolerant checks on object arrays.
 */
package link.qingzhou.common.utils;

import java.util.Objects;

public class ArrayUtils {
    /**
     * A null array contains nothing.
     */
    public static <T> boolean contain(T[] array, T value) {
        if (array == null) {
            return false;
        }
        for (T item : array) {
            // Objects.equals lets a null value match a null element.
            if (Objects.equals(item, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null array counts as empty, the same as length zero.
     */
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
