/*
 * start spawns a thread that opens an upgrade handle through GeneralUpgradeImpl and polls it. Each
 * reading goes to the callback until it reaches 100, turns negative, or stop clears the flag. Once
 * opened, the handle is closed on every path. The callbacks run on the upgrade thread.
 */
package com.hikvision.smarteyes.smartdev.smartboard.upgrade;

/**
 * Runs one board upgrade on its own thread, reporting progress each second and the result once.
 */
public class UpgradeExecute {
    private final String upgradeFile;
    private final int upgradeFlag;
    private final GeneralUpgradeImpl upgrade;
    private final IUpgradeProgress progress;
    /**
     * Volatile, so the polling thread sees a stop() made from another thread.
     */
    private volatile boolean running;

    public UpgradeExecute(String upgradeFile, int upgradeFlag, GeneralUpgradeImpl upgrade, IUpgradeProgress progress) {
        this.upgradeFile = upgradeFile;
        this.upgradeFlag = upgradeFlag;
        this.upgrade = upgrade;
        this.progress = progress;
    }

    public void start() {
        running = true;
        new Thread(this::run, "upgrade-thread").start();
    }

    public void stop() {
        running = false;
    }

    private void run() {
        int handle = upgrade.start(upgradeFile, upgradeFlag);
        // A negative value means no handle was opened. That is why this return comes before the
        // try, whose finally would close the handle.
        if (handle < 0) {
            progress.onResult(false, "upgrade start failed");
            return;
        }
        try {
            while (running) {
                int pro = upgrade.getProgress(handle);
                if (pro < 0) {
                    progress.onResult(false, "upgrade failed: " + pro);
                    return;
                }
                progress.onProgress(pro);
                // A reading of 100 or more ends in success, after onProgress has already reported
                // it.
                if (pro >= 100) {
                    progress.onResult(true, "upgrade done");
                    return;
                }
                // stop() takes effect at the next loop check, up to a second later. Interrupting
                // the thread ends the wait at once.
                Thread.sleep(1000);
            }
            // Reached only when stop() cleared running between polls.
            progress.onResult(false, "upgrade stopped");
        } catch (InterruptedException e) {
            progress.onResult(false, "upgrade interrupted");
        } finally {
            upgrade.close(handle);
        }
    }
}
