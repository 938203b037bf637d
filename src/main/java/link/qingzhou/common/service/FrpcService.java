/*
 * Keeps one FRP client process running under a foreground service. onStartCommand checks the
 * binary and config in the app's files dir, starts the process with that config and its output
 * sent to the log file, and then goes foreground; onDestroy ends the process.
 */
package link.qingzhou.common.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import link.qingzhou.common.cache.Keys;
import link.qingzhou.common.utils.FrpcUtil;

/**
 * Runs the FRP client (the binary named by the "filename" extra, copied from the assets) with
 * files/config.ini as a foreground service, its output in files/frpc.log, until the service stops.
 */
public class FrpcService extends Service {
    private static final String TAG = "FrpcService";
    private Process process;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while the client is alive leaves it alone, so repeated starts never spawn
        // a second process.
        if (process != null && process.isAlive()) {
            return START_STICKY;
        }
        // On a sticky restart the intent may be null, and then the default name from Keys is used.
        String filename = intent != null && intent.hasExtra("filename") ? intent.getStringExtra("filename") : Keys.frpFilename;
        File dir = getFilesDir();
        File config = new File(dir, Keys.frpConfigname);
        try {
            FrpcUtil.checkBinary(this, filename);
            // A config written by FrpcUtil.createConfig is kept; the asset's is the default.
            if (!config.exists()) {
                FrpcUtil.checkConfig(this, Keys.frpConfigname);
            }
            // Error output is merged into standard output, and redirecting to a file replaces the
            // old log on each start.
            process = new ProcessBuilder(new File(dir, filename).getAbsolutePath(), "-c", config.getAbsolutePath())
                    .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, Keys.frpLogname)).start();
            Log.i(TAG, "frpc started: " + filename);
        } catch (IOException e) {
            Log.e(TAG, "frpc start failed", e);
            // Any failure to prepare or start stops the service and asks the system not to
            // recreate it.
            stopSelf();
            return START_NOT_STICKY;
        }
        FrpcUtil.createBGNotificationChannel(this);
        // The service goes foreground only after the process has started; the channel is created
        // just before, since the builder names "shell_bg".
        startForeground(1, new Notification.Builder(this, "shell_bg").setContentTitle("frp")
                .setSmallIcon(android.R.drawable.stat_sys_upload).build());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (process != null) {
            process.destroy();
            // Cleared so that a later start makes a new process.
            process = null;
        }
    }
}
