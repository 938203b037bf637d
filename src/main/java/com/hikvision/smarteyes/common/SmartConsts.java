/*
 * Holds the shared numeric and string codes that other classes compare against: error codes, image
 * formats, task states, callback data types, device states, command numbers and file or folder
 * names. Every field is a public static final constant with no behaviour attached. Because each
 * field is a primitive or string set from a constant expression, the Java compiler inlines its
 * value into every class that reads it. Changing a value therefore reaches a caller only once that
 * caller is recompiled. Groups that are meant to be told apart keep separate numeric ranges, so
 * moving a value can create a clash.
 */
package com.hikvision.smarteyes.common;

/**
 * 系统常量
 */
public class SmartConsts {

    //数据库相关
    public static final String DB_SP_NAME = "smartfacesp";
    /**
     * Fixed size of 32 with no unit stated; code that splits a stored model file into header and
     * body relies on this exact count, so changing it changes where the body begins.
     */
    public static final int DB_MODEL_FILE_HEADER_SIZE = 32;
    /**
     * Evaluates at compile time to the int 819200 (800 × 1024), well within int range; the unit is
     * not stated here.
     */
    public static final int DB_FACE_PIC_MAX_DATA_LIMIT = 800 * 1024;

    /** 服务异常码 */
    /** 内部错误 */
    /** 操作操作失败 */
    public static final int SMART_ERR_1010 = 1010;
    /** 创建目录失败 */
    public static final int SMART_ERR_1011 = 1011;
    /** 保存图片失败 */
    public static final int SMART_ERR_1012 = 1012;
    /** 建模返回无人脸 */
    public static final int SMART_ERR_1013 = 1013;
    /** 建模创建临时文件失败 */
    public static final int SMART_ERR_1014 = 1014;
    /** 未发现人边或人脸 */
    public static final int SMART_ERR_1015 = 1015;
    /**
     * Continues the service codes without gaps up to 1031; together with DB_ERR_1000–1009 each
     * value from 1000 to 1031 is used exactly once across the two groups.
     */
    public static final int SMART_ERR_1016 = 1016;
    public static final int SMART_ERR_1017 = 1017;
    public static final int SMART_ERR_1018 = 1018;
    public static final int SMART_ERR_1019 = 1019;
    public static final int SMART_ERR_1020 = 1020;
    public static final int SMART_ERR_1021 = 1021;
    public static final int SMART_ERR_1022 = 1022;
    public static final int SMART_ERR_1023 = 1023;
    public static final int SMART_ERR_1024 = 1024;
    public static final int SMART_ERR_1025 = 1025;
    public static final int SMART_ERR_1026 = 1026;
    public static final int SMART_ERR_1027 = 1027;
    public static final int SMART_ERR_1028 = 1028;
    public static final int SMART_ERR_1029 = 1029;
    public static final int SMART_ERR_1030 = 1030;
    public static final int SMART_ERR_1031 = 1031;

    /** 数据库操作异常 */
    public static final int DB_ERR_1000 = 1000;
    /**
     * The first database run covers 1000–1009 and stops just below SMART_ERR_1010.
     */
    public static final int DB_ERR_1001 = 1001;
    public static final int DB_ERR_1002 = 1002;
    public static final int DB_ERR_1003 = 1003;
    public static final int DB_ERR_1004 = 1004;
    public static final int DB_ERR_1005 = 1005;
    public static final int DB_ERR_1006 = 1006;
    public static final int DB_ERR_1007 = 1007;
    public static final int DB_ERR_1008 = 1008;
    public static final int DB_ERR_1009 = 1009;
    /**
     * The second database run starts at 1101, clear of the SMART_ERR range 1010–1031. Within it,
     * 1119, 1126 and 1127 are never assigned.
     */
    public static final int DB_ERR_1101 = 1101;
    public static final int DB_ERR_1102 = 1102;
    public static final int DB_ERR_1103 = 1103;
    public static final int DB_ERR_1104 = 1104;
    public static final int DB_ERR_1105 = 1105;
    public static final int DB_ERR_1106 = 1106;
    public static final int DB_ERR_1107 = 1107;
    public static final int DB_ERR_1108 = 1108;
    public static final int DB_ERR_1109 = 1109;
    public static final int DB_ERR_1110 = 1110;
    public static final int DB_ERR_1111 = 1111;
    public static final int DB_ERR_1112 = 1112;
    public static final int DB_ERR_1113 = 1113;
    public static final int DB_ERR_1114 = 1114;
    public static final int DB_ERR_1115 = 1115;
    public static final int DB_ERR_1116 = 1116;
    public static final int DB_ERR_1117 = 1117;
    public static final int DB_ERR_1118 = 1118;
    public static final int DB_ERR_1120 = 1120;
    public static final int DB_ERR_1121 = 1121;
    public static final int DB_ERR_1122 = 1122;
    public static final int DB_ERR_1123 = 1123;
    public static final int DB_ERR_1124 = 1124;
    public static final int DB_ERR_1125 = 1125;
    public static final int DB_ERR_1128 = 1128;
    public static final int DB_ERR_1129 = 1129;
    public static final int DB_ERR_1130 = 1130;
    public static final int DB_ERR_1131 = 1131;
    public static final int DB_ERR_1132 = 1132;
    public static final int DB_ERR_1133 = 1133;
    public static final int DB_ERR_1134 = 1134;
    public static final int DB_ERR_1135 = 1135;
    public static final int DB_ERR_1136 = 1136;
    public static final int DB_ERR_1137 = 1137;
    public static final int DB_ERR_1138 = 1138;
    public static final int DB_ERR_1139 = 1139;
    public static final int DB_ERR_1140 = 1140;
    public static final int DB_ERR_1141 = 1141;
    public static final int DB_ERR_1142 = 1142;
    public static final int DB_ERR_1143 = 1143;
    public static final int DB_ERR_1144 = 1144;
    /**
     * Highest database code; it stays below the first device interaction code, 1201.
     */
    public static final int DB_ERR_1145 = 1145;


    /**
     * 设备交互异常
     */
    /** 无效内网url */
    public static final int DEV_ERR_1201 = 1201;
    /** 手机与Ftp无连接 */
    public static final int DEV_ERR_1202 = 1202;
    /** 建联失败 */
    public static final int DEV_ERR_1203 = 1203;
    /** role为空 */
    public static final int DEV_ERR_1204 = 1204;
    /** role为设备端，无效、非法 */
    public static final int DEV_ERR_1205= 1205;
    /** 单向内网建联机器id不存在 */
    public static final int DEV_ERR_1206 = 1206;
    /** 未获取cookie */
    public static final int DEV_ERR_1207 = 1207;
    /** misc url空 */
    public static final int DEV_ERR_1208 = 1208;
    /** 函数为空 */
    public static final int DEV_ERR_1209 = 1209;
    /** Socket发送消息异常 */
    public static final int DEV_ERR_1210 = 1210;
    /** 通知解析错误 */
    public static final int DEV_ERR_1211 = 1211;
    /** 目标通知为空 */
    public static final int DEV_ERR_1212 = 1212;
    /** 目标通知未处理完成 */
    public static final int DEV_ERR_1213 = 1213;
    /** 传入操作为-1 */
    public static final int DEV_ERR_1214 = 1214;
    /** 无可用usb口 */
    public static final int DEV_ERR_1215 = 1215;
    /** dst为空 */
    public static final int DEV_ERR_1216 = 1216;
    /** dst创建失败 */
    public static final int DEV_ERR_1217 = 1217;
    /** 无文件内容 */
    public static final int DEV_ERR_1218 = 1218;
    /** 加壳通知解析错误 */
    public static final int DEV_ERR_1219 = 1219;
    /** 更新文件传送为空 */
    public static final int DEV_ERR_1220 = 1220;
    /** 更新文件路径错误 */
    public static final int DEV_ERR_1221 = 1221;
    /** 终端ID为空 */
    public static final int DEV_ERR_1222 = 1222;
    /** 版本文件保存失败 */
    public static final int DEV_ERR_1223 = 1223;
    /** 文件下载错误 */
    public static final int DEV_ERR_1224 = 1224;
    /** 文件列表为空 */
    public static final int DEV_ERR_1225 = 1225;
    /** usb内部错误 */
    public static final int DEV_ERR_1226 = 1226;


    /** 业务流程/算法错误 */
    public static final int DEV_ERR_1230 = 1230;
    /** 图片尺寸错误 */
    public static final int DEV_ERR_1231 = 1231;
    /** 人员id为空 */
    public static final int DEV_ERR_1232 = 1232;
    /** 人员id重复 */
    public static final int DEV_ERR_1233 = 1233;
    /** 人员id与现有id都不重复 */
    public static final int DEV_ERR_1234 = 1234;
    /** 未发现人边 */
    public static final int DEV_ERR_1235 = 1235;
    /** 超过人数上限 */
    public static final int DEV_ERR_1236 = 1236;
    //算法返回异常
    public static final int DEV_ERR_1237 = 1237;
    /**
     * The algorithm result codes form a contiguous run from 1237 to 1248. 1249 is left unassigned
     * before the coordinate error at 1250.
     */
    public static final int DEV_ERR_1238 = 1238;
    public static final int DEV_ERR_1239 = 1239;
    public static final int DEV_ERR_1240 = 1240;
    public static final int DEV_ERR_1241 = 1241;
    public static final int DEV_ERR_1242 = 1242;
    public static final int DEV_ERR_1243 = 1243;
    public static final int DEV_ERR_1244 = 1244;
    public static final int DEV_ERR_1245 = 1245;
    public static final int DEV_ERR_1246 = 1246;
    public static final int DEV_ERR_1247 = 1247;
    public static final int DEV_ERR_1248 = 1248;
    //坐标错误
    public static final int DEV_ERR_1250 = 1250;
    //服务端建模失败
    public static final int DEV_ERR_1251 = 1251;
    //服务端解析消息失败
    public static final int DEV_ERR_1252 = 1252;
    //服务端识别失败
    public static final int DEV_ERR_1253 = 1253;
    //服务端指令超时/错误
    public static final int DEV_ERR_1255 = 1255;
    /**
     * Follows 1255 directly. 1254 is unassigned, and 1257–1268 stay free before the local camera
     * group.
     */
    public static final int DEV_ERR_1256 = 1256;

    //本地相机错误
    public static final int DEV_ERR_1269 = 1269;
    /**
     * The local camera codes run contiguously from 1269 to 1299, with one code per condition, and
     * end just below the CBIR image group that starts at 1301.
     */
    public static final int DEV_ERR_1270 = 1270;// 相机未连接。
    public static final int DEV_ERR_1271 = 1271;// 相机预校验错误。
    public static final int DEV_ERR_1272 = 1272;// 相机正在重关闭状态中。
    public static final int DEV_ERR_1273 = 1273;// 相机正在打开状态中。
    public static final int DEV_ERR_1274 = 1274;// 相机已经连接。
    public static final int DEV_ERR_1275 = 1275;// 相机状态非法。
    public static final int DEV_ERR_1276 = 1276;// 数据意外到达。
    public static final int DEV_ERR_1277 = 1277;// 无效的管道类型。
    public static final int DEV_ERR_1278 = 1278;// 无效的管道，或者无效的状态异常。
    public static final int DEV_ERR_1279 = 1279;// 设备已移除。
    public static final int DEV_ERR_1280 = 1280;// 设备遇到一个内部错误。
    public static final int DEV_ERR_1281 = 1281;// 该序列不可快进。
    /**
     * The trailing comment continues on the next line. The whole text belongs to this one code.
     */
    public static final int DEV_ERR_1282 = 1282;// 因为 v4l2
    // 中存在错误，导致设备拒绝访问。
    public static final int DEV_ERR_1283 = 1283;// 应用请求的资源被占用，请稍候重试。
    /**
     * Resource-busy code. Like its neighbours, it is only an int constant and carries no retry
     * logic.
     */
    public static final int DEV_ERR_1284 = 1284;// 设置的或获取的相机参数非法。
    public static final int DEV_ERR_1285 = 1285;// 该序列中存在流丢失现象。
    public static final int DEV_ERR_1286 = 1286;// 设备在使用排他锁的情况下被另一个相机拒绝访问。
    /**
     * The MJPEG and H264 codes 1287–1299 sit at the end of the camera run. A new camera code added
     * after 1299 would collide with nothing, because 1300 is unused.
     */
    public static final int DEV_ERR_1287= 1287;// 发现了一个无效的 MJPEG 文件头。
    public static final int DEV_ERR_1288 = 1288;// 从相机接收的 MJPEG 帧的尺寸过大。
    public static final int DEV_ERR_1289 = 1289;// 该序列中 MJPEG 帧的尺寸过小。
    public static final int DEV_ERR_1290 = 1290;// 该 IFrame 章节无效。
    public static final int DEV_ERR_1291 = 1291;// MJPEG 章节无效。
    /**
     * The missing space before the equals sign does not change anything. The value is still 1292.
     */
    public static final int DEV_ERR_1292= 1292;// 发送查询信息功能的状态出错。
    public static final int DEV_ERR_1293 = 1293;// MJPEG 序列的自动黑板（blackbox）功能状态出错。
    public static final int DEV_ERR_1294 = 1294;// 出现超时，但未发现帧数据。
    public static final int DEV_ERR_1295 = 1295;// 接收到的帧数据没有编码，但其状态为已编码。
    public static final int DEV_ERR_1296 = 1296;// JPEG 编码时出错。
    public static final int DEV_ERR_1297 = 1297;// 无效的包格式用于 JPEG 编码。
    public static final int DEV_ERR_1298 = 1298;// 无效的 H264 分段类型。
    /**
     * Last camera code. 1300 is unassigned between here and DEV_ERR_1301.
     */
    public static final int DEV_ERR_1299 = 1299;// 编码 H264 时出现意外错误。

    //CBIR图片入库相关错误
    public static final int DEV_ERR_1301 = 1301;
    //图片尺寸或包大小错误
    public static final int DEV_ERR_1302 = 1302;
    //图片格式不支持
    public static final int DEV_ERR_1303 = 1303;

    //移动侦测
    public static final int DEV_ERR_1310 = 1310;//移动侦测异常
    /**
     * The motion detection group holds 1310–1312. It is the highest device code range, and it
     * stays far below the parameter codes at 2000.
     */
    public static final int DEV_ERR_1311 = 1311;
    public static final int DEV_ERR_1312 = 1312;


    /** 参数错误 */
    public static final int PARAM_ERR_2000 = 2000;
    /**
     * The parameter errors live in their own thousand, 2000–2002, apart from every database,
     * service and device code, which all stay at 1312 or below.
     */
    public static final int PARAM_ERR_2001 = 2001;
    public static final int PARAM_ERR_2002 = 2002;


    /** 设备状态/配置码 */
    public static final String DEV_FACE_CONFIG_KEY = "face_config_key";

    /** 图片格式 */
    public static final int DEV_FACE_ORIGIN_TYPE_YUV_I420 = 0;
    /**
     * The image format codes run contiguously from 0 to 6. Values 0–4 name raw frame layouts,
     * while 5 and 6 name encoded picture formats.
     */
    public static final int DEV_FACE_ORIGIN_TYPE_YUV_YV12 = 1;
    public static final int DEV_FACE_ORIGIN_TYPE_YUV_NV12 = 2;
    public static final int DEV_FACE_ORIGIN_TYPE_YUV_NV21 = 3;
    public static final int DEV_FACE_ORIGIN_TYPE_YUV_RGB24 = 4;
    public static final int DEV_FACE_PICTURE_TYPE_JPG = 5;
    /**
     * Highest format value. A new format appended here would take 7.
     */
    public static final int DEV_FACE_PICTURE_TYPE_PNG = 6;

    /** 人脸任务状态 */
    /** 空闲状态 */
    public static final int FACE_TASK_EMPTY = 0;
    /** 建模状态(图片建模) */
    public static final int FACE_TASK_PIC_BUILD = 1;
    /** 建模状态(摄像头建模) */
    public static final int FACE_TASK_CAP_BUILD = 2;
    /** 单抓拍状态(摄像头建模) */
    public static final int FACE_TASK_SINGLE_CAPTURE = 3;
    /** 多抓拍状态(摄像头持续抓拍) */
    public static final int FACE_TASK_CAPTURE = 4;
    /** 检测状态（检测人脸） */
    public static final int FACE_TASK_DETECT = 5;
    /** 比对状态(脱机状态的比对,实时) */
    public static final int FACE_TASK_IDENTITY = 6;
    /** 比对状态(联机状态的比对,回调) */
    public static final int FACE_TASK_CERT_IDENTITY = 7;
    /** 身份证读卡状态 */
    public static final int FACE_TASK_CERT_READ = 8;
    /** 一体化抓拍状态(通过移动侦测打开) */
    public static final int FACE_TASK_FULL_CAPTURE = 9;

    /** 移动侦测/手势识别启停 */
    public static final int FACE_START_MOTION_DETECT = 20;
    /**
     * Start and stop come in pairs, with stop equal to start plus one (20/21 for motion, 30/31 for
     * gesture). These values lie outside the FACE_TASK range 0–9, so both can be held in one int
     * without clashing.
     */
    public static final int FACE_STOP_MOTION_DETECT = 21;
    public static final int FACE_START_GESTURE_DETECT = 30;
    public static final int FACE_STOP_GESTURE_DETECT = 31;

    /** 人脸参数值 */
    /** 人脸模型长度 */
    public static final int FACE_MODEL_LENGTH = 272;
    /** LSM回调数据类型 */
    public static final int DEV_SMARTDATA_IDENTIFY = 0;
    /**
     * The callback data types run contiguously from 0 to 7, counting the three commented entries
     * that follow.
     */
    public static final int DEV_SMARTDATA_LOCATION = 1;
    public static final int DEV_SMARTDATA_CAPTURE = 2;
    public static final int DEV_SMARTDATA_CERTFACE = 3;
    public static final int DEV_SMARTDATA_IDCARDINFO = 4;
    //一体化数据源
    public static final int DEV_SMARTDATA_FULL_CAPTURE = 5;
    //移动侦测
    public static final int DEV_SMARTDATA_MOTION_DETECT = 6;
    //手势识别
    public static final int DEV_SMARTDATA_GESTURE_DETECT = 7;

    /**
     * Plain count of 100 with no unit or collection attached in this class.
     */
    public static final int DEV_MAX_SMARTDATA_CACHED = 100;

    /**
     * Folder name only, not a full path. Callers are expected to join it to a base directory.
     */
    public static final String FACE_PIC_DIR = "facePic";
    /**
     * Folder name as it stands, spelling included. Changing the string changes which folder
     * callers look for on the USB side.
     */
    public static final String USB_FACE_LIB_FORLDER_NAME = "smartFaceLib";
    /**
     * Plain file name with the txt extension; it has no directory part.
     */
    public static final String USB_FACE_LIB_IMPORT_LOG = "importLog.txt";
    /**
     * Plain file name with the xls extension; it has no directory part.
     */
    public static final String USB_FACE_LIB_INFO = "faceInfo.xls";
    /**
     * Key text stored alongside USB_FACE_EXCEL_KEY_FACEPIC. The two strings differ, so they can
     * name separate fields.
     */
    public static final String USB_FACE_EXCEL_KEY_FACEID = "faceUuid";
    public static final String USB_FACE_EXCEL_KEY_FACEPIC = "facePicPath";
    /**
     * The import types are 0, 1 and 2, written in hex. They share these values with the
     * DEV_OPERATE codes below, so the two groups must not be mixed in one variable.
     */
    public static final int USB_IMPORT_TYPE_ALLCOVER = 0x00;
    public static final int USB_IMPORT_TYPE_SAVE_LOCAL = 0x01;
    public static final int USB_IMPORT_TYPE_SAVE_USB = 0x02;

    /** 智能回调通知 */
    /** 智能任务通知刷新人脸本地库 */
    public static final int DEV_OPERATE_BUILDMODEL = 0x00;
    /** 智能任务通知usb导入人脸库 */
    public static final int DEV_OPERATE_USB_IMPORT = 0x01;
    /** 智能任务通知usb导出人脸库 */
    public static final int DEV_OPERATE_USB_EXPORT = 0x02;

    /** 人脸底层状态回调 */
    /** 成功数量 */
    public static final int ERRCODE_SUCCESS = 0;
    /** 识别模式 */
    public static final int ERRCODE_SUCCESS_1 = 1;
    /** 未找到人脸设备 */
    public static final int ERRCODE_NODEVICE = -1;
    /** 索引错误 */
    public static final int ERRCODE_INDEXERR = -2;
    /** 操作超时 */
    public static final int ERRCODE_TIMEOUT = -3;
    /**
     * Negative values from -1 to -24 are contiguous and each one is a failure. The two success
     * values are 0 and 1, so within this group any value below zero is a failure.
     */
    public static final int ERRCODE_CANCEL = -4;
    /** 设备被占用 */
    public static final int ERRCODE_DEVBUSY = -5;
    /** 写入错误 */
    public static final int ERRCODE_UPIMAGE = -6;
    /**
     * Has no description, like several of the negative codes after it. Only its value, -7, is
     * fixed here.
     */
    public static final int ERRCODE_DEVLIST = -7;
    /** 发送错误 */
    public static final int ERRCODE_IOSEND = -8;
    /** 接收错误 */
    public static final int ERRCODE_IORECV = -9;
    /**
     * -10 continues the run between the send/receive codes and the CRC code.
     */
    public static final int ERRCODE_HANDLE_NULL = -10;
    /** 数据校验错误 */
    public static final int ERRCODE_CRC = -11;
    /**
     * Codes -12 through -24 follow one another without gaps and end the group.
     */
    public static final int ERRCODE_MEMORY_OVER = -12;
    public static final int ERRCODE_ID_CARD_FIND = -13;
    public static final int ERRCODE_ID_CARD_READ = -14;
    public static final int ERRCODE_ANTENNA_ON = -15;
    public static final int ERRCODE_TCPIOSEND = -16;
    public static final int ERRCODE_TCPIORECV = -17;
    /**
     * Part of the TCP codes, which run from -16 to -19.
     */
    public static final int ERRCODE_TCPSERVER_INI = -18;
    public static final int ERRCODE_TCP_STATE = -19;
    public static final int ERRCODE_SAVE_IDBMP = -20;
    public static final int ERRCODE_READ_ID_MODULE = -21;
    public static final int ERRCODE_RESET_ID = -22;
    public static final int ERRCODE_ID_MSG = -23;
    /**
     * Lowest code in the group. A new failure code appended here would take -25.
     */
    public static final int ERRCODE_ANTENNA_OFF = -24;

    /** 建模比对选项 */
    public static final int MODE_FACE_COMPARE = 0;
    /**
     * The build and compare options run from 0 to 5 and overlap numerically with COMPARE_MODEL and
     * other groups. Only the name at the use site tells them apart.
     */
    public static final int MODE_FACE_CERT_COMPARE = 1;
    public static final int MODE_FACE_CERT_BUILDMODEL = 2;
    public static final int MODE_FACE_DETECT = 3;
    public static final int MODE_FACE_CAPTURE = 4;
    public static final int MODE_FACE_CAPTURE_SINGLE = 5;

    /** 比对模式 */
    public static final int COMPARE_MODEL_0 = 0;
    /**
     * The compare modes are 0, 1 and 2, named only by number.
     */
    public static final int COMPARE_MODEL_1 = 1;
    public static final int COMPARE_MODEL_2 = 2;

    /** handler回调 TASKCALLBACK State*/
    /** 成功启动建模状态 */
    public static final int CERTFACE_MODE_START = 0;
    /** 进入暂停状态 */
    public static final int CERTFACE_MODE_PAUSE = 1;
    /** 完成建模退出 */
    public static final int CERTFACE_MODE_FINISH = 2;

    /** 人脸云交互数据源类型 */
    /** 关闭状态 */
    public static final int SMART_DATASRC_CLOSE = 0;
    /** 摄像头数据源 */
    public static final int SMART_DATASRC_CAMERA = 1;
    /** 图片数据源  */
    public static final int SMART_DATASRC_PICTURE = 2;
    /** 音视频流数据源(解码) */
    public static final int SMART_DATASRC_STREAM = 3;
    /** 实消息流数据源 */
    public static final int SMART_DATASRC_IPC_NORMAL_STREAM = 4;

    /** 设备在线状态 */
    /** 离线状态 */
    public static final int DEV_STATUS_OFFLINE = 0;
    /** 在线状态  */
    public static final int DEV_STATUS_ONLINE = 1;
    /** 升级中 */
    public static final int DEV_STATUS_UPGRADE = 2;
    /** 远程强制离线 */
    public static final int DEV_STATUS_REMOTE_DISCONNECT = 3;
    /** 下载图片 */
    public static final int DEV_STATUS_DOWNLOADFILE = 4;

    /** 设备类型 */
    /** 精寻 */
    public static final int DEV_TYPE_ANDROID = 1;
    /** 显控 */
    public static final int DEV_TYPE_SMARTEYES = 2;
    /** 暗眸 */
    public static final int DEV_TYPE_DARKEYES = 3;
    /** 超脑 */
    public static final int DEV_TYPE_SUPERBRAIN = 4;

    /** 精寻操作状态 */
    /** 操作正常 */
    public static final int SMART_SUCESS = 0;
    /** 等待状态操作成功 */
    public static final int SMART_WAIT_SUCESS = 1;
    /** 需要等待 */
    public static final int SMART_WAIT_NEEDED = 2;
    /** 正在操作,操作被拒绝 */
    public static final int SMART_OPERATE_BUSY = 3;

    /** 接口调用各种参数 */
    public static final int TASK_PARAM_STOP = 10;
    /**
     * Holds the same value, 10, as TASK_PARAM_STOP. The codes below are this base plus 1 to 5:
     * DETECT is 10 + 1 = 11, and so on up to CERTREAD at 15. Because the two constants are equal,
     * a Java switch cannot list both as separate case labels.
     */
    public static final int TASK_PARAM_NEW_BASE = 10;
    /**
     * Values 11–15 follow the base in order, one per task kind.
     */
    public static final int TASK_PARAM_DETECT = 11;
    public static final int TASK_PARAM_CAPTURE = 12;
    public static final int TASK_PARAM_RECOG = 13;
    public static final int TASK_PARAM_CERTCOMPARE = 14;
    public static final int TASK_PARAM_CERTREAD = 15;

    /**
     * The capture counts are 1 for a single capture and 2 for continuous capture. Zero is not
     * defined here.
     */
    public static final int DEV_CAPTURE_ONCE = 1;
    public static final int DEV_CAPTURE_CONTINUE = 2;

    /**
     * A string constant written in package-style dotted form. Code that sends this value and code
     * that receives it must use the identical string.
     */
    public static final String SERVER_BOOT_ACTION = "com.hikvision.smarteyes.BOOT";

    /** 前后端联调接口指令 */
    /** UI控制类指令 */
    public static final int REMOTE_CMD_200 = 200;
    /** 切图指令通知 */
    public static final int REMOTE_CMD_202 = 202;
    /**
     * Follows 202 directly. 201 is not defined among the remote commands.
     */
    public static final int REMOTE_CMD_203 = 203;

    /** 适用于暗眸双目版本 */
    public static final int SOLO_REMOTE_CMD_0 = 0x00;
    /** 图片添加 */
    public static final int SOLO_REMOTE_CMD_1 = 0x01;
    /** 图片删除 */
    public static final int SOLO_REMOTE_CMD_2 = 0x02;
    /** 开启分析移动侦测和手势识别 */
    public static final int SOLO_REMOTE_CMD_3 = 0x03;
    /** 人脸功能接口校验 */
    public static final int SOLO_REMOTE_CMD_4 = 0x04;
    /** 设备IP修改 */
    public static final int SOLO_REMOTE_CMD_5 = 0x05;
    /** 算法模块IP修改 */
    public static final int SOLO_REMOTE_CMD_6 = 0x06;
    /** 停止线程指令 */
    public static final int SOLO_REMOTE_CMD_7 = 0x07;
    /** 焦距调整信息 */
    public static final int SOLO_REMOTE_CMD_8 = 0x08;
    /** 传感器错误值 */
    public static final int SOLO_REMOTE_CMD_9 = 0x09;
    /** 续传文件接口 */
    public static final int SOLO_REMOTE_CMD_10 = 0x0a;
    /** 升级文件接口 */
    public static final int SOLO_REMOTE_CMD_11 = 0x0b;

    /** 抬起屏蔽指令 */
    public static final int HIBOARD_INVALID = 0;
    /** 触发识别指令 */
    public static final int HIBOARD_IDENTITY = 1;
    /** 触发建模指令 */
    public static final int HIBOARD_CAPBUILD = 2;
    /** 触发图片建模指令 */
    public static final int HIBOARD_PICBUILD = 3;

    /**
     * For these commands the number in the name equals the value, from 100 to 110. They stay clear
     * of the REMOTE_CMD values at 200 and above.
     */
    public static final int HIBOARD_REMOTE_CMD_100 = 100;
    public static final int HIBOARD_REMOTE_CMD_101 = 101;
    public static final int HIBOARD_REMOTE_CMD_102 = 102;
    public static final int HIBOARD_REMOTE_CMD_103 = 103;
    public static final int HIBOARD_REMOTE_CMD_104 = 104;
    public static final int HIBOARD_REMOTE_CMD_105 = 105;
    public static final int HIBOARD_REMOTE_CMD_106 = 106;
    public static final int HIBOARD_REMOTE_CMD_107 = 107;
    public static final int HIBOARD_REMOTE_CMD_108 = 108;
    public static final int HIBOARD_REMOTE_CMD_109 = 109;
    public static final int HIBOARD_REMOTE_CMD_110 = 110;
    /**
     * The run jumps from 110 to 120, leaving 111–119 unassigned; 120 and 121 close the group.
     */
    public static final int HIBOARD_REMOTE_CMD_120 = 120;
    public static final int HIBOARD_REMOTE_CMD_121 = 121;


}
