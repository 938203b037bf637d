/*
 * Uploads a single stream to a directory on an FTP server using Apache Commons Net.
 * connectFtpServer connects, switches to passive mode and logs in, returning the connected client
 * or null after disconnecting on a non-2xx reply or an IOException. uploadFile checks its
 * arguments, changes to the target directory, stores the stream in binary mode, then logs out, and
 * its finally block always disconnects. Failures are logged rather than thrown.
 */
package link.qingzhou.common.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUtil {

    private static final String TAG = "FtpUtil";

    public static FTPClient connectFtpServer(String hostName, int port, String ftpUserName, String ftpPassword) throws IOException {
        FTPClient ftpClient = new FTPClient();
        ftpClient.setConnectTimeout(30 * 1000);
        // UTF-8 on the control channel lets directory and file names with non-ASCII characters
        // reach the server as UTF-8.
        ftpClient.setControlEncoding("utf-8");
        ftpClient.setUseEPSVwithIPv4(true);
        int replyCode;
        try {
            ftpClient.connect(hostName, port);
            ftpClient.enterLocalPassiveMode();
            ftpClient.login(ftpUserName, ftpPassword);
            // The login result is judged from the last reply code, not from login's return value:
            // 230 passes, while 530 disconnects and returns null.
            replyCode = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(replyCode)) {
                Log.e(TAG, "connect ftp {} failed");
                ftpClient.disconnect();
                return null;
            }
            Log.e(TAG, "replyCode==========={}" + replyCode);
        } catch (IOException e) {
            Log.e(TAG, "connect fail ------->>>{}" + e.getCause());
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException ioe) {
                    Log.e(TAG, "disconnect fail ------->>>{}" + ioe.getCause());
                }
            }
            // An IOException from connect or login is swallowed here, so callers see only a null
            // client.
            return null;
        }
        return ftpClient;
    }

    public static void uploadFile(String hostName, int port, String ftpUserName, String ftpPassword,
                                  String destAddress, InputStream inputStream, String destFileName) throws IOException {
        // Returns without uploading when StringUtils.isEmpty reports any of host, user, password
        // or directory; the file name and stream are not checked.
        if (StringUtils.isEmpty(hostName) || StringUtils.isEmpty(ftpUserName) || StringUtils.isEmpty(ftpPassword)
                || StringUtils.isEmpty(destAddress)) {
            return;
        }
        FTPClient ftpClient = connectFtpServer(hostName, port, ftpUserName, ftpPassword);
        if (null == ftpClient) {
            return;
        }
        try {
            // A missing directory ends the upload early, but the finally block still disconnects.
            if (!ftpClient.changeWorkingDirectory(destAddress)) {
                Log.e(TAG, "上传失败");
                return;
            }
            // 查看目录下文件
            FTPFile[] fTPFiles = ftpClient.listFiles();
            // The listing is only printed to standard output and does not affect the upload.
            for (FTPFile f : fTPFiles) {
                System.out.println(f.getName());
            }
            // Binary type sends the bytes unchanged, with no line-ending translation.
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);

            // storeFile does not close the stream, so the caller still owns it.
            Boolean stored = ftpClient.storeFile(destFileName, inputStream);
            if (!stored) {
                Log.e(TAG, "上传失败");
            } else {
                Log.i(TAG, "上传成功");
            }

            ftpClient.logout();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "上传失败！");
        } finally {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException ioe) {
                    Log.e(TAG, "disconnect fail ------->>>{}" + ioe.getCause());
                }
            }
        }
    }

}
