/*
 * Command-line generator that scaffolds a new sync protocol from text templates in a build
 * directory. main takes the directory and a name, writes request and response classes from the
 * template files, writes a task implementation class under a relative path, and then registers the
 * new stub by inserting lines under "auto gen target" markers in the stub enum file and in a task
 * initialization file. appendToGenTargetFile skips the insertion when its match text already
 * exists, so registration lines are not duplicated. The up-front existence check on the request
 * and response files stops a second run for the same name before anything is written.
 */
package com.tencent.wmpf.cli.model.protocol;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * 协议生成工具，双端协议生成通过解析模板文件，并插入到对应的文件代码中完成
 * 目前的思路：
 * 1. 通用解析模板文件，生成对应的协议文件；
 * 2. 解析代码中的文件锚点，在锚点的文件将相应的数据插入到对应的位置；
 */
public class WMPFCliProtocolGen {

    /**
     * Joined to buildDir with "/" and resolved relative to it; the generated task class and
     * WMPFSyncTaskInitDelegate.java are both placed under this path.
     */
    public static final String RELATIVE_PATH_TO_WMPF = "../../../../../../../../../../wmpf/src/main/java/com/tencent/wmpf/service/task/sync";
    /**
     * Marker text searched for in target files; every line that contains it gets the new content
     * inserted directly after it.
     */
    public static final String AUTO_GEN_TARGET = "auto gen target";

    public static void main(String[] args) throws IOException {
        // 目标生成目录路径
        String buildDir = args[0];

        // 首字母大写
        String gtName = args[1].substring(0, 1).toUpperCase(Locale.getDefault()) + args[1].substring(1);

        File req = new File(buildDir, "WMPF" + gtName + "Request.java");
        File res = new File(buildDir, "WMPF" + gtName + "Response.java");

        // Refuses to run if either output file already exists, so a generated protocol is not
        // overwritten; this check comes before any template is read or any file is written.
        if (req.exists() || res.exists()) {
            throw new IllegalStateException(String.format("%s or %s is existed", req.getAbsolutePath(), res.getAbsolutePath()));
        }

        File templateReq = new File(buildDir, "WMPFRequestTemplate");
        File templateRes = new File(buildDir, "WMPFResponseTemplate");

        // file content
        String reqContent = readFileAsString(templateReq);
        String resContent = readFileAsString(templateRes);

        // For example, the name "getDrivingStatus" gives gtName "GetDrivingStatus" and stub
        // "GET_DRIVING_STATUS".
        String stub = camelToUnder(gtName);
        // replaceAll treats "Template" as a regex, which matches literally here because it has no
        // special characters; the <STUB> placeholder is substituted only in the request content.
        reqContent = reqContent.replaceAll("Template", gtName).replace("<STUB>", stub);
        resContent = resContent.replaceAll("Template", gtName);

        // 写入协议文件
        overwriteFile(req, reqContent);
        overwriteFile(res, resContent);


        // 2. 锚点生成
        // WMPFSyncInvokeImplStub.java
        File stubFile = new File(buildDir, "WMPFSyncInvokeImplStub.java");
        // Match and append strings are the same, so the enum constant is added under each marker
        // once and skipped if it is already present anywhere in the file.
        appendToGenTargetFile(stubFile, "    " + stub + ",", "    " + stub + ",");

        // WMPF<Name>Sync.java
        File impl = new File(buildDir, "WMPFSyncInvokeTaskImplTemplate");
        String implContent = readFileAsString(impl);
        implContent = implContent.replaceAll("Template", gtName);

        String taskFileName = "WMPF" + gtName + "Sync";
        overwriteFile(new File(buildDir + "/" + RELATIVE_PATH_TO_WMPF, taskFileName + ".java"), implContent);
        File taskInit = new File(buildDir + "/" + RELATIVE_PATH_TO_WMPF, "WMPFSyncTaskInitDelegate.java");
        String regContent = String.format("        WMPFSyncInvokeDispatcher.addTaskImpl(WMPFSyncInvokeImplStub.%s, %s.class);", stub, taskFileName);
        // The match text is only the stub reference, so any existing line that mentions this stub
        // prevents a second registration line.
        appendToGenTargetFile(taskInit, "WMPFSyncInvokeImplStub." + stub + ",", regContent);
    }


    /**
     * 追加到指定文件到 tartget 锚点下面
     *
     * @param file 追加文件
     * @param matchStr 匹配的锚点
     * @param appendStr 将要追加的内容
     */
    private static void appendToGenTargetFile(File file, String matchStr, String appendStr) throws IOException {
        if (!file.exists()) {
            throw new IllegalStateException(String.format("file %s not existed", file.getAbsolutePath()));
        }
        final String stubContent = readFileAsString(file);

        // A null matchStr turns off the duplicate check; otherwise, finding the match text
        // anywhere in the file makes this call a no-op.
        if (matchStr != null && stubContent.contains(matchStr)) return;
        // Splitting on newline and adding one newline back per line leaves the content unchanged,
        // because readFileAsString ends every line with a newline; if no line contains the marker,
        // the file is rewritten as it was.
        final String[] split = stubContent.split("\n");

        StringBuilder stubSb = new StringBuilder();
        for (String s : split) {
            stubSb.append(s).append("\n");
            if (s.contains(AUTO_GEN_TARGET)) {
                stubSb.append(appendStr).append("\n");
            }
        }
        overwriteFile(file, stubSb.toString());
    }

    /**
     * camel_to_under
     */
    private static String camelToUnder(String name) {
        StringBuilder result = new StringBuilder();
        char[] chars = name.toCharArray();
        int i = 0;
        for (char ch : chars) {
            // Only ASCII A to Z count as word starts, and the first character gets no leading
            // underscore; digits and other characters are copied uppercased with no break.
            if (i != 0 && ch >= 'A' && ch <= 'Z') {
                result.append("_");
            }
            result.append(Character.toUpperCase(ch));
            i++;
        }
        return result.toString();
    }


    private static String readFileAsString(File file) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        // readLine drops each line terminator and one newline is appended per line, so CRLF files
        // come back with LF endings, and the result ends with a newline even if the source did
        // not.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            String c;
            while ((c = bufferedReader.readLine()) != null) {
                stringBuilder.append(c).append("\n");
            }
        }
        return stringBuilder.toString();
    }

    private static void overwriteFile(File file, String content) {
        // Write errors are rethrown unchecked, so main stops after a failed write.
        System.out.println("overwrite file: " + file.getAbsolutePath());
        // If createNewFile throws IOException, the exception is only printed, and the FileWriter
        // below still tries to open the file.
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    throw new IllegalStateException("create file failed");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // FileWriter without append truncates the file, so the content replaces it entirely,
        // encoded in the platform default charset.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(content);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

    }
}
