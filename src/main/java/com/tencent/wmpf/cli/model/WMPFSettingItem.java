/*
 * Describes one setting as text (key, current value, default value and the allowed choices) so
 * that it can cross a Parcel, along with an optional listener that receives new values. The typed
 * factories turn boolean, int, float and double inputs into strings with String.valueOf. They also
 * wrap the typed listener in a String listener that parses incoming text back before forwarding
 * it. callOnSet hands raw text to that listener, and the listener itself is never written to the
 * Parcel.
 */
package com.tencent.wmpf.cli.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.ipcinvoker.tools.Log;

public final class WMPFSettingItem implements Parcelable {
    private static final String TAG = "WMPFCli.SettingItem";
    private String key;
    private String value;
    private String defaultValue;
    /**
     * These are the choices offered for value, kept as text; the boolean factory fills this array
     * with "true" and "false".
     */
    private String[] allSelectItem;

    /**
     * Callback that receives a new value; the typed factories adapt a typed listener to the String
     * form that the item stores.
     */
    @FunctionalInterface
    public interface OnSetListener<T> {
        /**
         * 通知 value 变更
         *
         * @param value 新的值
         */
        void onSet(T value);
    }

    /**
     * Receives raw strings through callOnSet; it is null when a factory was given a null listener
     * or when the item was built from a Parcel.
     */
    private OnSetListener<String> onSet;

    /**
     * Reads the fields in the same order that writeToParcel writes them; onSet stays null because
     * the listener is not parcelled.
     */
    protected WMPFSettingItem(Parcel in) {
        key = in.readString();
        value = in.readString();
        defaultValue = in.readString();
        allSelectItem = in.createStringArray();
    }

    public WMPFSettingItem(String key, String value, String defaultValue, String[] allSelectItem, OnSetListener<String> onSet) {
        this.key = key;
        this.value = value;
        this.defaultValue = defaultValue;
        this.allSelectItem = allSelectItem;
        this.onSet = onSet;
    }

    /**
     * Stores value and default as "true" or "false" text. The wrapper accepts either word in any
     * case, so "TRUE" calls onSet(true) and "False" calls onSet(false). Any other text, such as
     * "yes", is only logged, and the listener is not called.
     */
    public static WMPFSettingItem createBooleanSetting(String key, boolean value, boolean defaultValue, OnSetListener<Boolean> onSet) {
        OnSetListener<String> wrapper = onSet == null ? null
                : (raw -> {
                    boolean isTrue = "true".equalsIgnoreCase(raw);
                    if (!isTrue) {
                        boolean isFalse = "false".equalsIgnoreCase(raw);
                        if (isFalse)
                            onSet.onSet(false);
                        else Log.e(TAG, "incorrect boolean setting value " + raw);
                    } else onSet.onSet(true);
                });
        return new WMPFSettingItem(key, String.valueOf(value), String.valueOf(defaultValue), new String[]{"true", "false"}, wrapper);
    }

    /**
     * Each int choice becomes its decimal string, so {1, 10} gives {"1", "10"}. The wrapper parses
     * incoming text with Integer.parseInt; text that fails to parse, such as "1.5" or "abc", is
     * logged and the listener is not called.
     */
    public static WMPFSettingItem createIntSetting(String key, int value, int defaultValue, int[] allSelectItem, OnSetListener<Integer> onSet) {
        String[] allSelectItemStr = new String[allSelectItem.length];
        for (int i = 0; i < allSelectItem.length; i++) {
            allSelectItemStr[i] = String.valueOf(allSelectItem[i]);
        }

        OnSetListener<String> wrapper = onSet == null ? null
                : (raw -> {
                    try {
                        int newValue = Integer.parseInt(raw);
                        onSet.onSet(newValue);
                    } catch (NumberFormatException ex) {
                        Log.e(TAG, "incorrect integer setting value " + raw);
                    }
                });
        return new WMPFSettingItem(key, String.valueOf(value), String.valueOf(defaultValue), allSelectItemStr, wrapper);
    }

    /**
     * Follows the same pattern as createIntSetting but with Float.parseFloat; String.valueOf
     * renders the choices, so 2f becomes "2.0".
     */
    public static WMPFSettingItem createFloatSetting(String key, float value, float defaultValue, float[] allSelectItem, OnSetListener<Float> onSet) {
        String[] allSelectItemStr = new String[allSelectItem.length];
        for (int i = 0; i < allSelectItem.length; i++) {
            allSelectItemStr[i] = String.valueOf(allSelectItem[i]);
        }

        OnSetListener<String> wrapper = onSet == null ? null
                : (raw -> {
                    try {
                        float newValue = Float.parseFloat(raw);
                        onSet.onSet(newValue);
                    } catch (NumberFormatException ex) {
                        Log.e(TAG, "incorrect float setting value " + raw);
                    }
                });
        return new WMPFSettingItem(key, String.valueOf(value), String.valueOf(defaultValue), allSelectItemStr, wrapper);
    }

    /**
     * Double counterpart of createFloatSetting; unparseable text is logged instead of thrown, so
     * the typed listener only ever receives valid doubles.
     */
    public static WMPFSettingItem createDoubleSetting(String key, double value, double defaultValue, double[] allSelectItem, OnSetListener<Double> onSet) {
        String[] allSelectItemStr = new String[allSelectItem.length];
        for (int i = 0; i < allSelectItem.length; i++) {
            allSelectItemStr[i] = String.valueOf(allSelectItem[i]);
        }

        OnSetListener<String> wrapper = onSet == null ? null
                : (raw -> {
                    try {
                        double newValue = Double.parseDouble(raw);
                        onSet.onSet(newValue);
                    } catch (NumberFormatException ex) {
                        Log.e(TAG, "incorrect double setting value " + raw);
                    }
                });
        return new WMPFSettingItem(key, String.valueOf(value), String.valueOf(defaultValue), allSelectItemStr, wrapper);
    }

    /**
     * No conversion is needed here, so the listener is stored as given and receives the raw string
     * unchanged.
     */
    public static WMPFSettingItem createStringSetting(String key, String value, String defaultValue, String[] allSelectItem, OnSetListener<String> onSet) {
        return new WMPFSettingItem(key, value, defaultValue, allSelectItem, onSet);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor, and the listener is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(defaultValue);
        dest.writeStringArray(allSelectItem);
    }

    public static final Creator<WMPFSettingItem> CREATOR = new Creator<WMPFSettingItem>() {
        @Override
        public WMPFSettingItem createFromParcel(Parcel in) {
            return new WMPFSettingItem(in);
        }

        @Override
        public WMPFSettingItem[] newArray(int size) {
            return new WMPFSettingItem[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Only replaces the stored text and does not notify the listener; notification happens only
     * through callOnSet.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String[] getAllSelectItem() {
        return allSelectItem;
    }

    public void setAllSelectItem(String[] allSelectItem) {
        this.allSelectItem = allSelectItem;
    }

    /**
     * 将 String 形式的 value 交给 onSet 监听器
     *
     * @param value String 形式的值
     */
    public void callOnSet(String value) throws IllegalArgumentException {
        // For items from the typed factories, the wrapped listener parses the text first, so bad
        // input is logged there instead of reaching the typed callback.
        onSet.onSet(value);
    }
}
