package link.qingzhou.wxphone.utils

import com.tencent.wmpf.cli.api.WMPFClientDefaultExecutor

/**
 * Runs WMPF calls one after another off the caller's thread (the client SDK refuses the main
 * thread).
 */
object WMPFUtil {
    private val executor = WMPFClientDefaultExecutor()

    fun execute(runnable: Runnable) {
        executor.submit { runnable.run() }
    }
}
