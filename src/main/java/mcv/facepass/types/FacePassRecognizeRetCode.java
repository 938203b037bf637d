/*
 * Raw return codes, numbered 0 to 57 in declaration order with no gaps, so each constant's value
 * equals its ordinal. FacePassLivenessResult and FacePassRecognitionResult compare an incoming int
 * against getValue, not against the ordinal. They translate only FP_RET_OK, FP_RET_DET_NO_FACE,
 * FP_RET_DET_RUNTIME_ERROR, FP_RET_PF_NO_FACE, FP_RET_PF_RUNTIME_ERROR and the four liveness IR,
 * matching and runtime codes. Every other constant here reaches callers as retCode 100.
 */
package mcv.facepass.types;

public enum FacePassRecognizeRetCode {
    FP_RET_OK(0),                              ///< 调用成功
    FP_RET_NULL_PTR(1),                        ///< 传入的指针为空
    FP_RET_HANDLE_UNINIT(2),                   ///< 句柄未初始化
    FP_RET_SPECIAL_COLORSPACE(3),              ///< 不一致的灰度图
    FP_RET_MESSAGE_OUT_OF_DATE(4),             ///< 消息过期
    FP_RET_MESSAGE_ALREADY_DONE(5),            ///< 消息已处理
    FP_RET_AUTHORIZE_FAILED(6),                ///< license 鉴权失败
    FP_RET_FEATURE_LENTHT_NOT_MATTCH(7),             ///< 特征长度不匹配
    FP_RET_TRACK_INIT_ERROR(8),                ///< 跟踪模型初始化失败
    FP_RET_TRACK_UNINIT(9),                    ///< 使用跟踪模型前未初始化
    /**
     * FP_RET_NO_FACE at 53 has the same description, but the result classes translate only value
     * 10; 53 becomes 100.
     */
    FP_RET_DET_NO_FACE(10),                    ///< 检测时没有人脸
    FP_RET_DET_MODEL_INIT_ERROR(11),           ///< 检测模型初始化失败
    FP_RET_DET_MODEL_UNINIT(12),               ///< 使用检测模型前未初始化
    FP_RET_DET_RUNTIME_ERROR(13),              ///< 检测模型运行报错
    FP_RET_PF_NO_FACE(14),                     ///< 人脸点定位时人脸没有
    FP_RET_PF_MODEL_INIT_ERROR(15),            ///< 人脸点定位模型初始化失败
    FP_RET_PF_MODEL_UNINIT(16),                ///< 使用人脸点定位模型前未初始化
    FP_RET_PF_RUNTIME_ERROR(17),               ///< 人脸点定位模型运行报错
    FP_RET_PB_MODEL_INIT_ERROR(18),            ///< 脸型点模型初始化失败
    FP_RET_PB_MODEL_UNINIT(19),                ///< 使用脸型点模型前未初始化
    FP_RET_PB_RUNTIME_ERROR(20),               ///< 脸型点模型运行报错
    FP_RET_OCC_MODEL_INIT_ERROR(21),           ///< 遮挡检测模型初始化失败
    FP_RET_OCC_MODEL_UNINIT(22),               ///< 使用遮挡检测前未初始化
    FP_RET_OCC_MODEL_NOT_LOAD(23),             ///< 遮挡检测未开启
    FP_RET_OCC_RUNTIME_ERROR(24),              ///< 遮挡检测模型运行报错
    FP_RET_RC_MODEL_INIT_ERROR(25),            ///< 人脸属性模型初始化失败
    FP_RET_RC_MODEL_UNINIT(26),                ///< 使用人脸属性前未初始化
    FP_RET_RC_MODEL_NOT_LOAD(27),              ///< 人脸属性未开启
    FP_RET_RC_DISABLED(28),                    ///< 人脸属性模型未开启
    FP_RET_RC_RUNTIME_ERROR(29),               ///< 人脸属性模型运行报错
    FP_RET_FEATURE_MODEL_INIT_ERROR(30),       ///< 人脸特征模型初始化失败
    FP_RET_FEATURE_MODEL_UNINIT(31),           ///< 使用人脸特征前未初始化
    FP_RET_FEATURE_RUNTIME_ERROR(32),          ///< 人脸特征模型运行报错
    FP_RET_LIVENESS_MODEL_INIT_ERROR(33),      ///< 双目活体模型初始化失败
    FP_RET_LIVNESSRGBIR_MODEL_NOT_LOAD(34),    ///< 双目活体未开启
    FP_RET_LIVENESS_MODEL_UNINIT(35),          ///< 使用双目活体前未初始化
    FP_RET_LIVENESS_IR_NO_FACE(36),            ///< 双目活体时没有人脸
    FP_RET_LIVENESS_IR_MISS(37),               ///< 双目活体红外人脸缺失
    FP_RET_LIVENESS_MATCHING_FAIL(38),         ///< 双目活体人脸匹配失败
    FP_RET_LIVENESS_DISABLED(39),              ///< 未开启双目活体
    FP_RET_LIVENESS_RUNTIME_ERROR(40),         ///< 双目活体模型运行报错
    FP_RET_DB_INIT_ERROR(41),                  ///< 人脸库未打开
    FP_RET_DB_MISSING(42),                     ///< 数据库没找到
    FP_RET_DB_BUSY(43),                        ///< 数据库忙, 操作被抛弃
    FP_RET_DB_CONSTRAINT(44),                  ///< 数据库操作返回错误
    FP_RET_DB_MISUSE(45),                      ///< 数据库操作错误
    FP_RET_DB_FACE_EXIST(46),                  ///< 人脸已经存在
    FP_RET_DB_NO_FACE(47),                     ///< 人脸库不存在此人
    FP_RET_DB_FEAT_LEN_ERR(48),                ///< 特征值长度错误
    FP_RET_DB_UNKNOWN_TYPE(49),                ///< 特征值类型未知
    FP_RET_DB_UNKNOWN_ERR(50),                 ///< 未知错误
    FP_RET_BLOB_FULL(51),                      ///< 数据库的id用完
    FP_RET_NO_GROUP(52),                       ///< 该用户组不存在
    FP_RET_NO_FACE(53),                        ///< 检测时没有人脸
    FP_RET_GRAY_NOT_SUPPORT(54),               ///< 目前不支持检测灰度图
    /**
     * Shares its description with FP_RET_DB_UNKNOWN_ERR at 50, yet the two stay distinct numbers.
     */
    FP_RET_ERROR(55),                          ///< 未知错误
    FP_RET_INVALID_PARAM(56),                  ///< 传入的参数错误
    FP_RET_GROUP_LIMIT(57);                    ///< 分组数量达到上限

    /**
     * Set once from the constant's declaration; values must stay unique, because the result
     * classes pick a branch by equality on them.
     */
    private int value;
    FacePassRecognizeRetCode(int value) {
        this.value = value;
    }
    /**
     * Returns the raw code used in those comparisons, for example 37 for FP_RET_LIVENESS_IR_MISS.
     */
    public int getValue() {
        return this.value;
    }
}
