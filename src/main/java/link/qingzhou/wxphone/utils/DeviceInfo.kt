package link.qingzhou.wxphone.utils

/**
 * The identity this terminal gives the WMPF host: set by MyApp.initDevice (device id from the SN,
 * product id, key version) and by the signature fetched from the backend.
 */
object DeviceInfo {
    var deviceId: String = ""
    var productId: Int = 0
    var keyVersion: Int = 0
    var signature: String? = null
}
