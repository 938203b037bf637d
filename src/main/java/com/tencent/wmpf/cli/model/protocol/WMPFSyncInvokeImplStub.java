package com.tencent.wmpf.cli.model.protocol;

/**
 * Names of the sync invoke implementations. A request carries its stub's name, and
 * WMPFSyncInvokeDispatcher picks the task registered under that name.
 */
public enum WMPFSyncInvokeImplStub {
    // auto gen target
    IS_DEVICE_ACTIVATED,
    ACTIVATE_DEVICE,
    AUTHORIZE,
    AUTHORIZE_STATUS,
    LOGIN_BY_WE_CHAT_AUTO,
    LOG_OUT,
    START_APP,
    WARM_UP_APP,
    PRELOAD,
    START_FLOAT_WINDOW,
    LAUNCH_BY_QR_SCAN_CODE,
    GET_MINI_PROGRAM_LIST,
    GET_MINI_PROGRAM_RECENTLY_USED_LIST,
    GET_MINI_PROGRAM_DEVICE_INFO,
    SET_MINI_PROGRAM_BLACK_LIST,
    REGISTER_EVENT_HANDLER,
    UNREGISTER_EVENT_HANDLER,
    GET_ALL_SETTING,
    SET_SETTING,
    SET_CONFIG,
    SET_ZOOM,
    SET_WINDOW_RATIO,
    SET_UP_CLOSE_TYPE,
    SET_UP_RELOAD_TYPE,
    MUSIC_CTRL_HANDLER,
    GET_MUSIC_PLAY_DATA,
    SHOW_BACKGROUND_MUSIC_MANAGE_UI,
    GET_DRIVING_STATUS,
    SET_DRIVING_STATUS,
    SEND_CHARGER_CONNECTED,
    SEND_CHARGER_DISCONNECTED,
}
