/*
 * Prepares files for FrpcService and starts or stops that service. checkBinary and checkConfig
 * copy named assets from the APK into the app's files directory. checkBinary copies only when the
 * target is missing and marks the copy executable, while checkConfig and createConfig rewrite
 * their file on every call. startShell sends an intent naming which binary to use.
 * isServiceRunning checks whether a service is up, and createBGNotificationChannel registers a
 * low-importance channel on API 26 and later.
 */
package link.qingzhou.common.utils

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import link.qingzhou.common.service.FrpcService

object FrpcUtil {
    const val TAG = "FrpcUtil"

    @JvmStatic
    fun checkBinary(context: Context, filename: String) {
        // The file listing is only logged and does not affect the copy.
        val files = context.fileList()
        Log.d("adx", files.joinToString(","))
        val assets = context.resources.assets

        val file = File(context.filesDir, filename)
        // An existing file is left as is, so a changed asset is not copied until the old file is
        // deleted.
        if (!file.exists()) {
            file.createNewFile() //生成新文件
            FileOutputStream(file).use { fos ->
                val asset = assets.open(filename)
                fos.write(asset.use { it.readBytes() })
            }
            // Execute permission lets the copied file be run as a program.
            file.setExecutable(true)
        }
    }


    @JvmStatic
    @Throws(IOException::class)
    fun checkConfig(context: Context, configname: String) {
        val files = context.fileList()
        Log.d("adx", files.joinToString(","))
        val assets = context.resources.assets

        val file = File(context.filesDir, configname)

        // Unlike checkBinary, this truncates and rewrites the file each time. A missing asset
        // throws IOException to the caller.
        FileOutputStream(file).use { fos ->
            val asset = assets.open(configname)
            fos.write(asset.use { it.readBytes() })
        }
    }

    @JvmStatic
    fun createBGNotificationChannel(context: Context) {
        // NotificationChannel exists only from API 26, so on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications meant for this channel must use the id shell_bg. IMPORTANCE_MIN keeps
            // them silent and low in the shade.
            val mChannel = NotificationChannel("shell_bg", "frp后台服务", NotificationManager.IMPORTANCE_MIN)
            mChannel.description = "frp后台服务通知"
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)

        }
    }

    @JvmStatic
    fun isServiceRunning(serviceClass: Class<*>,context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches by fully qualified class name. From API 26, getRunningServices reports only this
        // app's own services.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun startShell(context: Context) {
        val it = Intent(context, FrpcService::class.java)
        // The binary's file name travels to the service as the "filename" extra.
        it.putExtra("filename", "frpc_0.36.2_linux_arm64")
        context.startService(it)
    }

    @JvmStatic
    fun stopShell(context: Context){
        context.stopService(Intent(context, FrpcService::class.java))
    }

    @JvmStatic
    fun createConfig(context: Context, configContent:String){
        try {
            // Always targets config.ini in filesDir, replacing any earlier file. toByteArray
            // encodes the content as UTF-8, and IOException is only printed.
            val file = File(context.filesDir, "config.ini")
            if (file.exists()){
                file.delete()
            }
            file.createNewFile()
            val fos = FileOutputStream(file)
            fos.write(configContent.toByteArray())
            fos.close()
            println("FRP配置文件生成成功！")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
