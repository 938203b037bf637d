/*
 * Captures logcat output into numbered text files under the app's external logs directory.
 * startRecord succeeds once per process and starts a thread that loops forever. Each pass creates
 * the directory if needed, prunes entries down to maxCount and runs logcat. It copies logcat's
 * output into a new file named index_date.txt until fileLength reads finish or the stream ends.
 * Then it kills logcat and starts again with the next index. The path, the limits and the started
 * flag are static, so all callers share them.
 */
package link.qingzhou.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import link.qingzhou.common.utils.DateUtil;

public class LogRecordServer {
    private static LogRecordServer logRecordServer;
    private static final String TAG = "LogRecordServer";
    private static String path;
    /**
     * Counts read() calls per file, not bytes; each read copies at most 1024 bytes.
     */
    private static int fileLength = 50000;
    private static int maxCount = 300;
    private static boolean isStarted = false;
    private static boolean firstLogOnBoot = true;
    /**
     * Matches digits, an underscore, digits and then txt; group 1 is the index used to order and
     * name files.
     */
    public static final String REGEX_LOG_NAME = "^(\\d{1,})[_](\\d{1,}).txt$";

    public static LogRecordServer getInstance() {
        if (logRecordServer == null) {
            logRecordServer = new LogRecordServer();
        }
        return logRecordServer;
    }

    public void startRecord(Context context, int logFileLength, int maxFileCount) {
        // Once recording has started, later calls return here, whatever limits they pass.
        if (isStarted) {
            Log.d(TAG, "log record is started, skip");
            return;
        }

        File logDir = context.getExternalFilesDir("logs");
        // When getExternalFilesDir gives null, recording does not start and isStarted stays false,
        // so a later call can try again.
        path = logDir != null ? logDir.getAbsolutePath() : null;
        Log.d(TAG, "path: " + path);
        if (path == null) {
            Log.d(TAG, "get external file dir fail");
            return;
        }
        fileLength = logFileLength;
        maxCount = maxFileCount;
        Log.d(TAG, "start log record, " + String.format("length: %d, maxCount: %d", fileLength, maxCount));
        isStarted = true;


        new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    File file = new File(path);
                    // If mkdirs fails, the thread pauses 3 ms and carries on with the rest of the
                    // pass.
                    if (!file.exists()) {
                        boolean r = file.mkdirs();
                        if (!r) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    clearUnusedLog(file);
                    try {
                        boolean firstLog = firstLogOnBoot;
                        String cmd = "logcat -v time";


                        // Runs logcat through sh with -v time, so each line carries a timestamp.
                        // The process keeps streaming until it is destroyed below.
                        Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd});

                        InputStream inputStream = process.getInputStream();
                        // The new file's index is one above the highest existing index, e.g. 7
                        // after 6; with no matching files it is 1.
                        String filePath = String.format("%s/%d_%s.txt", path, maxLogIndex() + 1, DateUtil.formatDateString());
                        Log.d(TAG, "file path: " + filePath);

                        FileOutputStream bkFileOutputStream = null;
                        try {
                            bkFileOutputStream = new FileOutputStream(filePath);
                            // 按读取次数限制单个日志文件的大小
                            byte[] buffer = new byte[1024];
                            // Caps each file at fileLength reads. With the default 50000 reads and
                            // full 1024-byte buffers, that is at most 51,200,000 bytes.
                            for (int i = 0; i < fileLength; i++) {
                                int read = inputStream.read(buffer);
                                if (-1 == read) {
                                    break;
                                }

                                bkFileOutputStream.write(buffer, 0, read);
                                bkFileOutputStream.flush();
                                // Flushing and syncing after every chunk pushes each block to
                                // storage, so little is lost if the process dies, at the cost of
                                // one sync per read.
                                bkFileOutputStream.getFD().sync();


                            }
                        } catch (Exception e) {
                            Log.d(TAG, "read logcat process failed. message: " + e.getMessage());
                        } finally {
                            if (bkFileOutputStream != null) {
                                try {
                                    bkFileOutputStream.close();
                                } catch (IOException e) {
                                    // ignore
                                }
                            }
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                // ignore
                            }
                            // Killing logcat ends the current file; the outer loop then starts a
                            // new logcat process writing to a new file.
                            process.destroy();

                        }

                    } catch (Exception ex) {
                        Log.d("writelog", "open logcat process failed. message: " + ex.getMessage());
                    }
                }
            }
        }).start();

    }

    /**
     * Repeats while the directory holds more than maxCount entries. Each pass deletes every name
     * that does not match the pattern. If matching files still exceed maxCount, it also deletes
     * the one with the lowest index, then lists the directory again. E.g. with maxCount 300, 302
     * matching files take two passes, removing the two lowest indices. 300 matching files plus 5
     * others take one pass that deletes only the 5.
     */
    private void clearUnusedLog(File file) {
        File[] files = file.listFiles();
        Pattern namePattern = Pattern.compile(REGEX_LOG_NAME);
        while (files != null && files.length > maxCount) {
            List<File> unKnownFiles = new ArrayList<>();
            List<File> knownFiles = new ArrayList<>();
            for (File file1 : files) {
                Matcher logNameMatcher = namePattern.matcher(file1.getName());
                boolean matches = logNameMatcher.matches();
                if (!matches) {
                    unKnownFiles.add(file1);
                    continue;
                }
                knownFiles.add(file1);
            }
            if (unKnownFiles.size() > 0) {
                for (File unKnownFile : unKnownFiles) {
                    deleteFile(unKnownFile);
                }
            }
            if (knownFiles.size() > maxCount) {
                Collections.sort(knownFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        Integer order1 = Integer.valueOf(o1.getName().replaceAll(REGEX_LOG_NAME, "$1"));
                        Integer order2 = Integer.valueOf(o2.getName().replaceAll(REGEX_LOG_NAME, "$1"));
                        // Sorts ascending by numeric index, so get(0) is the oldest file.
                        return order1 - order2;
                    }
                });
                deleteFile(knownFiles.get(0));
            }
            files = file.listFiles();

        }
    }


    /**
     * Returns the largest index among matching file names, or 0 when no name matches.
     */
    private int maxLogIndex() {
        File file = new File(path);
        File[] files = file.listFiles();
        List<Integer> logIndices = new ArrayList<>();
        Pattern namePattern = Pattern.compile(REGEX_LOG_NAME);
        for (File item : files) {
            Matcher logNameMatcher = namePattern.matcher(item.getName());
            boolean matches = logNameMatcher.matches();
            if (!matches) {
                continue;
            }
            logIndices.add(Integer.valueOf(item.getName().replaceAll(REGEX_LOG_NAME, "$1")));
        }
        Collections.sort(logIndices);
        if (logIndices.size() > 0) {
            return logIndices.get(logIndices.size() - 1);
        }
        return 0;
    }

    private void deleteFile(File file) {
        boolean delete = file.delete();
        // A failed delete is logged and followed by a 3 ms pause; clearUnusedLog then lists the
        // directory again and retries.
        if (!delete) {
            Log.d(TAG, "delete file fail: " + file.getAbsolutePath());
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "delete file success: " + file.getAbsolutePath());
        }
    }
}
