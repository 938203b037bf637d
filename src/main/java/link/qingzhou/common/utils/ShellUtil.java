/*
 * Starts sh, or su when root is asked for, and writes the command followed by exit to its stdin.
 * Stdout is read on the calling thread while a second thread drains stderr, and both are read
 * before the exit code is awaited. Any failure ends in a result with code -1.
 */
package link.qingzhou.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs a shell command, through su when it needs root, and gives back its exit code and output.
 */
public class ShellUtil {
    public static CommandResult execCommand(String command, boolean isRoot) {
        try {
            final Process process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            // Stderr is drained on its own thread so that a full error pipe cannot stall the shell
            // while stdout is being read here.
            FutureTask<String> errTask = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return read(process.getErrorStream());
                }
            });
            new Thread(errTask).start();
            try (OutputStream os = process.getOutputStream()) {
                // The trailing exit and closing stdin end the shell, so both reads reach end of
                // stream.
                os.write((command + "\nexit\n").getBytes());
            }
            String out = read(process.getInputStream());
            String err = errTask.get();
            return new CommandResult(process.waitFor(), out, err);
        } catch (Exception e) {
            // Any failure to start, write, read or wait gives exit code -1, null output and the
            // exception's message.
            return new CommandResult(-1, null, e.getMessage());
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        // Decodes with the platform's default charset and trims surrounding whitespace, so a
        // trailing newline is dropped.
        return bytes.toString().trim();
    }

    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
