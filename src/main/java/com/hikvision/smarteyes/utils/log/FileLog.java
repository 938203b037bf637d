/*
 * Runs a background thread that appends log lines to a per-process file under the log folder, fed
 * by `write(level, tag, externals)` from any thread. Callers fill an `FLogInfo` taken from the
 * `mCacheObject` pool (or a new one) and queue it on `mCacheLog`; `run()` takes each entry,
 * formats it to disk, clears it and offers it back to the pool. Every 1000th write checks the file
 * size and, past 10 MB, gzips the file into a rotating set of three archives before reopening an
 * empty file. `onDestroy()` queues an exit entry that makes the thread flush, sync and close the
 * file, then stop.
 */
package com.hikvision.smarteyes.utils.log;

import android.os.Process;
import android.util.Log;

import com.hikvision.smarteyes.utils.FlieUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.zip.GZIPOutputStream;

public class FileLog extends Thread {
    private static final String TAG = "FileLog";
    private static final long MAX_LOG_FILE = 10*1024*1024;// 日志文件最大大小  10m
    private static final String DEFAULT_LOG_NAME = "_smartEyes";
    private static final int MAX_CACHE_SIZE = 200;
    private static final String DECODE_TYPE = "utf-8";
    private static final String LOG_FILE_FOLDER = "/log/smartEyes";
    public final SimpleDateFormat LOG_TIMER_FORMATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat LOG_FILE_DATE_FORMATE = new SimpleDateFormat("yyyyMMddHHmmss");

    private String folderPath = LOG_FILE_FOLDER;
    private BufferedWriter mBufferedWriter;
    private String lastFileName = DEFAULT_LOG_NAME;
    private boolean mExit = false;
    private File logFile;
    /**
     * Bounded to 200 entries; caller-side offers fail when it is full.
     */
    private ArrayBlockingQueue<FLogInfo> mCacheLog;
    /**
     * Pool of cleared entries that callers reuse to avoid allocating one per log call.
     */
    private ArrayBlockingQueue<FLogInfo> mCacheObject;
    private FileOutputStream fos;
    /**
     * Starts at 1000 so the first `shouldBackup()` call already checks the file size.
     */
    private int backCheckCount = 1000;
    private String tagSub;

    public FileLog(String processName) {
        mCacheLog = new ArrayBlockingQueue<FLogInfo>(MAX_CACHE_SIZE);
        mCacheObject = new ArrayBlockingQueue<FLogInfo>(MAX_CACHE_SIZE);
        // Colons become dots, so a process name such as "app:remote" gives the file name
        // "app.remote".
        lastFileName = processName.replaceAll(":", ".");
        // For example, pid 1234 gives "(1234): ", placed between the tag and the message text.
        tagSub = "(" + Process.myPid() + "): ";
        // The writer is opened here, before `start()`, so the thread finds it ready on its first
        // entry.
        openLogWriter();
        start();
    }

    // 打开日志写入句柄
    private void openLogWriter() {
        // On any failure below, `logFile` and `mBufferedWriter` are left null, and
        // `write(FLogInfo)` then skips every entry.
        logFile = new File(folderPath, lastFileName);
        if (!logFile.exists()) {
            try {
                File parent = logFile.getParentFile();
                if (!parent.exists()) {
                    boolean mkdir = parent.mkdirs();
                    Log.d(TAG, "mkdir=" + mkdir);
                }
                boolean created = logFile.createNewFile();
                Log.d(TAG, "create file=" + created);
            } catch (IOException e) {
                e.printStackTrace();
                lastFileName = null;
                logFile = null;
                return;
            }
        }

        try {
            // Opened in append mode, so an existing file of the same name keeps its earlier lines.
            fos = new FileOutputStream(logFile, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos, DECODE_TYPE);
            mBufferedWriter = new BufferedWriter(osw);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            lastFileName = null;
            logFile = null;
        } catch (UnsupportedEncodingException e) {
            lastFileName = null;
            logFile = null;
            e.printStackTrace();
        }
    }

    // 退出写入线程
    public void onDestroy() {
        // `put` blocks until the queue has room, so the exit entry is not lost when the queue is
        // full.
        FLogInfo info = mCacheObject.poll();
        if (null == info) {
            info = new FLogInfo();
        }
        // command 2 marks the exit request
        info.setCommand(2);

        try {
            mCacheLog.put(info);
        } catch (InterruptedException e) {
        }
    }

    // 关闭日志写入句柄
    private void closeLogWriter() {
        if (null != mBufferedWriter) {
            try {
                mBufferedWriter.flush();
                if (null != fos) {
                    // Syncing the descriptor pushes the flushed bytes to storage before the stream
                    // is closed.
                    fos.getFD().sync();
                    fos.close();
                }
                mBufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Closing quietly here still releases both handles when flush or sync threw.
                close(mBufferedWriter);
                close(fos);
            }
            // Nulling both lets later checks in `write(FLogInfo)` see that no file is open.
            mBufferedWriter = null;
            fos = null;
        }
        // Both queues are emptied on shutdown, so entries still waiting then are dropped.
        if (mExit) {
            mCacheLog.clear();
            mCacheObject.clear();
        }
    }

    @Override
    public void run() {
        for (; ; ) {
            if (mExit) {
                closeLogWriter();
                break;
            }

            try {
                // Blocks until an entry arrives; an interrupt is only printed and the loop waits
                // again.
                FLogInfo info = mCacheLog.take();
                if (info.isExit()) {
                    mExit = true;
                    closeLogWriter();
                    break;
                }
                write(info);
                info.clear();
                // When the pool already holds 200 entries, the cleared entry is simply dropped.
                if (!mCacheObject.offer(info)) {
                    Log.i(TAG, "mCacheObject.offer false");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Log.i(TAG, "file log exit");
    }

    private void write(FLogInfo info) {
        // If the file was removed while open, closing and reopening recreates it at the same path.
        if (null != logFile && !logFile.exists()) {
            closeLogWriter();
            openLogWriter();
        }

        if (null == mBufferedWriter) {
            return;
        }

        if (shouldBackup()) {
            closeLogWriter();
            clearOldLog();
            // The rotation keeps at most three archives: `_2` is deleted, `_1` moves to `_2`, the
            // plain archive moves to `_1`, and the current log becomes the new plain archive.
            File lastBackupFile = new File(folderPath, lastFileName + ".zip");
            File lastBackupFile_1 = new File(folderPath, lastFileName + "_1" + ".txt.zip");
            File lastBackupFile_2 = new File(folderPath, lastFileName + "_2" + ".txt.zip");
            if (lastBackupFile_2.exists()) {
                lastBackupFile_2.delete();
            }
            if (lastBackupFile_1.exists()) {
                lastBackupFile_1.renameTo(lastBackupFile_2);
            }
            if (lastBackupFile.exists()) {
                lastBackupFile.renameTo(lastBackupFile_1);
            }

            // Despite the ".zip" names, the archive is written with GZIP compression.
            boolean zipped = zipFile(logFile, lastBackupFile);
            Log.d(TAG, "zipFile backfile=" + zipped);
            // The current log is deleted only after successful compression, and the reopen then
            // starts an empty file.
            if (zipped) {
                // If compression failed, the file stays and is reopened in append mode, so it
                // keeps growing until the next size check 1000 writes later.
                logFile.delete();
            }
            openLogWriter();
            if (null == mBufferedWriter) {
                return;
            }
        }

        try {
            // Each line reads "time level/tag(pid): message", with the time in "yyyy-MM-dd
            // HH:mm:ss".
            mBufferedWriter.write(getTime(LOG_TIMER_FORMATE)
                    + " " + info.getLevel()
                    + "/" + info.getTag()
                    + tagSub + info.getExternal());
            mBufferedWriter.newLine();
            // Flushing after every line keeps the file current at the cost of a write per entry.
            mBufferedWriter.flush();
        } catch (IOException e) {
            DFLog.e(TAG, "cause:" + e.getCause(), false);
            // A failed write is treated as a full disk, and `.bak` files found by the helper under
            // the log folder are deleted to free space.
            deleteLogFile();
            e.printStackTrace();
        }
    }

    private void deleteLogFile() {
        DFLog.e(TAG, "write failed: ENOSPC (No space left on device) delete bak file");
        List<File> files = FlieUtils.listFilesInDirWithFilenameFilter(LOG_FILE_FOLDER, new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".bak");
            }
        }, true);
        if (files == null) return;
        for (File file : files) {
            if (!FlieUtils.deleteFile(file)) {
                DFLog.e(TAG, "DELETE FILE :" + file.getName() + " error!");
            }
        }
    }

    public void write(String level, String tag, Object externals) {
        // Once the writer thread has handled the exit entry, new entries are ignored.
        if (mExit) {
            return;
        }
        FLogInfo info = mCacheObject.poll();
        if (null == info) {
            info = new FLogInfo();
        }
        info.setLevel(level)
                .setTag(tag)
                .setExternal(externals);

        try {
            // `offer` does not block; on a full queue it returns false and this entry is discarded
            // without a message.
            mCacheLog.offer(info);
        } catch (Exception e) {
            Log.e(TAG, "write log " + mCacheLog.size() + " e:" + e.toString());
        }
    }

    private void clearOldLog() {
        // Only the log file's own directory is scanned, without descending into subfolders.
        File lastDir = logFile.getParentFile();
        File[] files = lastDir.listFiles();
        if (files == null)
            return;
        int count = files.length;
        for (int i = 0; i < count; i++) {
            if (files[i] == null)
                continue;
            if (files[i].getName().endsWith(".bak"))
                files[i].delete();
        }
    }

    private boolean shouldBackup() {
        // Checks the size on one call in 1000: the counter resets to 0 and reaches 1000 again on
        // the 1000th call after that.
        if (++backCheckCount >= 1000) {
            backCheckCount = 0;
            if (logFile == null) {
                return false;
            }
            if (logFile.length() >= MAX_LOG_FILE) {
                return true;
            }
        }
        return false;
    }

    private static String getTime(SimpleDateFormat time) {
        Date now = new Date();
        return time.format(now);
    }

    /**
     * Returns true only when the whole input was copied and the GZIP trailer written.
     */
    public boolean zipFile(File inputFile, File zipOutputFile) {
        boolean retval = false;
        if (inputFile == null || zipOutputFile == null) {
            Log.i(TAG, "zipFile: null path." );
            return retval;
        }
        GZIPOutputStream out = null;
        FileInputStream in = null;
        try {
            out = new GZIPOutputStream(new FileOutputStream(zipOutputFile));
            in = new FileInputStream(inputFile);
            // Copies in 1 KB chunks until `read` returns -1 at end of file.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // `finish` writes the GZIP trailer; without it the archive would be incomplete.
            out.finish();
            retval = true;
        } catch (Exception e) {
            Log.i(TAG, "zipFile: " );
        } finally {
            // Complete the GZIP file
            close(out);
            close(in);
        }
        return retval;
    }

    /**
     * Exceptions from `close` are swallowed so cleanup can go on after a failure.
     */
    public void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
