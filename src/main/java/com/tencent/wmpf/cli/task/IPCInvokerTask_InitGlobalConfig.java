/*
 * Defines the global-config key names, their default values and the close-button action codes, and
 * builds a JSON string of the defaults. The class is typed as an async invoke task over
 * WMPFInitGlobalConfigRequest and WMPFInitGlobalConfigResponse, but the code here adds only
 * constants and the static getDefaultConfigJson. Not every key gets a default in that JSON:
 * cameraPushFlip, cameraRotationAngle, skyline, defaultRenderer and webview are left out of it.
 */
package com.tencent.wmpf.cli.task;

import com.tencent.wmpf.cli.api.WMPFUiApi;
import com.tencent.wmpf.cli.model.WMPFProcessStrategy;
import com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest;
import com.tencent.wmpf.proto.WMPFInitGlobalConfigResponse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 全局配置的键名与默认值
 */
public class IPCInvokerTask_InitGlobalConfig
		extends WMPFAsyncInvokeTask<
		IPCInvokerTask_InitGlobalConfig,
		WMPFInitGlobalConfigRequest,
		WMPFInitGlobalConfigResponse> {

	public static final String UI_ZOOM = "uiZoom";
	public static final String UI_RATIO = "uiRatio"; //指定应用尺寸的值, 默认-1
	public static final String PRESENTATION_BACKGROUND_ALIVE_TIME = "presentationBackgroundAliveTime";
	public static final String CloseButtonActionType = "closeButtonActionType";
	public static final String RELOAD_BUTTON_ACTION_TYPE = "reloadButtonActionType";
	public static final String CAPSULE_COMPAT_MODE_SCALE = "capsuleCompatModeScale";
	public static final String CAPSULE_SCALE = "capsuleScale";
	public static final String CAMERA_PUSH_FLIP = "cameraPushFlip";
	public static final String CAMERA_ROTATION_ANGLE = "cameraRotationAngle";
	public static final String USB_CAMERA_NAME = "usbCameraName";
	public static final String USB_CAMERA_PRODUCT_ID = "usbCameraProductId";
	public static final String USB_CAMERA_VENDOR_ID = "usbCameraVendorId";
	/**
	 * The JSON key is "usbSerialNumber", not a string built from the constant's name, so readers
	 * of the config must look up this exact string.
	 */
	public static final String USB_CAMERA_SERIAL_NUMBER = "usbSerialNumber";
	public static final String USB_CAMERA_ROTATION_ANGLE = "usbCameraRotationAngle";
	public static final String USB_CAMERA_PUSH_FLIP = "usbCameraPushFlip";
	public static final String INTERNAL_CAMERA_NAME = "internalCameraName";
	public static final String REVERSE_LANDSCAPE = "reverseLandscape";
	public static final String MAX_MEMORY_SIZE = "maxMemorySize";
	public static final String PROCESS_STRATEGY = "processStrategy";
    public static final String SKYLINE = "skyline";
	public static final String DEFAULT_RENDERER = "defaultRenderer";
    public static final String WEBVIEW = "webview";

	/**
	 * Values for the closeButtonActionType key. They are not contiguous: 4 through 9 are not
	 * defined and TYPE_BANNED is 10. The default JSON uses TYPE_CLOSE_OR_LOGOUT, which is 1.
	 */
	public static final int TYPE_NULL = 0;
	public static final int TYPE_CLOSE_OR_LOGOUT = 1; //关闭或者登出
	public static final int TYPE_LOGOUT = 2; //登出
	public static final int TYPE_CLOSE = 3; //关闭
    public static final int TYPE_BANNED = 10; //禁用

	public static final float ZOOM_DEFAULT = 1.0f;

    public static final float UI_RATIO_DEFAULT = -1.0f;
	public static final int PRESENTATION_BACKGROUND_ALIVE_TIME_DEFAULT = 2000;
	public static final boolean DEFAULT_LEFT_CAPSULE_STYLE = false;
	/**
	 * Stored as the enum constant's name string, so the JSON holds "MOST" rather than an ordinal.
	 */
	public static final String PROCESS_STRATEGY_DEFAULT = WMPFProcessStrategy.MOST.name();
	public static final boolean KEYBOARD_NAV_ENABLE_DEFAULT = false;
	public static final String DEFAULT_USB_NAME = "/dev/bus/usb/002/007";
	public static final int DEFAULT_USB_CAMERA_PRODUCT_ID = 0;
	public static final int DEFAULT_USB_CAMERA_VENDOR_ID = 0;
	public static final String DEFAULT_USB_CAMERA_SERIALNUMBER = "";
	public static final int DEFAULT_USB_CAMERA_ROTATION_ANGLE =  0;
	public static final boolean DEFAULT_USB_CAMERA_PUSH_FLIP =  true; //是否进行左右翻转；
	public static final boolean DEFAULT_REVERSE_LANDSCAPE =  false; //是否反转横屏；
	public static final boolean DEFAULT_SINGLE_PROCESS =  true;

	/**
	 * No unit is stated anywhere in the code; the value is passed as a plain int under the
	 * maxMemorySize key.
	 */
	public static final int MAX_MEMORY_SIZE_DEFAULT = 600000;

	/**
	 * Builds a fresh map on each call and converts it through JSONObject. Key order in the output
	 * follows HashMap iteration, not insertion order, so readers must look values up by key. Each
	 * value keeps its Java type: for example, "closeButtonActionType":1 is a number and
	 * "processStrategy":"MOST" is a string.
	 */
	public static String getDefaultConfigJson() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(UI_ZOOM, ZOOM_DEFAULT);
		map.put(UI_RATIO, UI_RATIO_DEFAULT);
		map.put(PRESENTATION_BACKGROUND_ALIVE_TIME, PRESENTATION_BACKGROUND_ALIVE_TIME_DEFAULT);
		map.put(CloseButtonActionType, TYPE_CLOSE_OR_LOGOUT);
		// Stores the ordinal of WMPFReloadActionType.DEFAULT, so reordering that enum's constants
		// changes the number written here.
		map.put(RELOAD_BUTTON_ACTION_TYPE, WMPFUiApi.WMPFReloadActionType.DEFAULT.ordinal());
		// Both capsule scales reuse ZOOM_DEFAULT rather than a constant of their own, so changing
		// the zoom default changes them too.
		map.put(CAPSULE_COMPAT_MODE_SCALE, ZOOM_DEFAULT);
		map.put(CAPSULE_SCALE, ZOOM_DEFAULT);
		map.put(USB_CAMERA_NAME, DEFAULT_USB_NAME);
		map.put(USB_CAMERA_PRODUCT_ID, DEFAULT_USB_CAMERA_PRODUCT_ID);
		map.put(USB_CAMERA_VENDOR_ID, DEFAULT_USB_CAMERA_VENDOR_ID);
		map.put(USB_CAMERA_SERIAL_NUMBER, DEFAULT_USB_CAMERA_SERIALNUMBER);
		map.put(USB_CAMERA_ROTATION_ANGLE, DEFAULT_USB_CAMERA_ROTATION_ANGLE);
		map.put(USB_CAMERA_PUSH_FLIP, DEFAULT_USB_CAMERA_PUSH_FLIP);
		map.put(INTERNAL_CAMERA_NAME, "");
		// This uses a literal false rather than DEFAULT_REVERSE_LANDSCAPE, so changing that
		// constant does not change the JSON.
		map.put(REVERSE_LANDSCAPE, false);
		map.put(MAX_MEMORY_SIZE, MAX_MEMORY_SIZE_DEFAULT);
		map.put(PROCESS_STRATEGY,  PROCESS_STRATEGY_DEFAULT);
		return new JSONObject(map).toString();
	}
}
