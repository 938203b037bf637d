/*
 * Reads and writes legacy .xls workbooks through Apache POI's HSSF classes. Reading uses only the
 * first sheet and treats row 0 as the header row. getExcelHeader collects the header texts into a
 * Set. getExcelData turns each later row into a ContentValues keyed by header text and keeps only
 * rows with some content. writeExcelData builds a new one-sheet workbook with a header row and one
 * row per result string, then writes it over the target file. Each method opens and closes its own
 * streams, and no state is shared beyond the log tag.
 */
package com.hikvision.smarteyes.utils;

import android.content.ContentValues;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelUtil {

    private static final String TAG = "ExcelUtil";
    /**
     * 获取excel的标题
     * @param excelFile 需要读取的excel文件
     * @return excel中标题组成的Set集合，如果excel文件错误返回null
     */
    public static Set<String> getExcelHeader(File excelFile) {
        FileInputStream inputStream = null;
        Set<String> headers = null;
        try {
            // An IOException from opening or parsing leaves headers null, so the caller receives
            // null. Identical header texts collapse into one Set entry.
            inputStream = new FileInputStream(excelFile);
            HSSFSheet sheet = new HSSFWorkbook(inputStream).getSheetAt(0);

            if(sheet == null){
                Log.i(TAG, "getExcelHeader: sheet == null");
                return null;
            }

            // A missing row 0 counts as no header columns.
            Row titleRow = sheet.getRow(0);
            // getPhysicalNumberOfCells counts only cells that exist, and the loop below reads them
            // by indices 0..count-1.
            int sheetColumns = titleRow == null ? 0 : titleRow.getPhysicalNumberOfCells();

            if(sheetColumns == 0){
                Log.i(TAG, "getExcelHeader: sheetColumns == 0");
                return null;
            }

            headers = new HashSet<>();

            // Header cells are read only through getStringCellValue here, unlike getExcelData,
            // which also formats numeric and boolean headers.
            for (int i = 0; i < sheetColumns; i++) {
                Cell cell = titleRow.getCell(i);
                headers.add(cell.getStringCellValue());
            }

        } catch (IOException e) {
            e.printStackTrace();
         } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return headers;
    }


    /**
     * 获取excel文件中的内容
     * @param excelFile 需要读取的excel文件
     * @return 返回List<ContentValues>,如果文件错误返回null
     */
    public static List<ContentValues> getExcelData(File excelFile){
        FileInputStream inputStream = null;
        List<ContentValues> personInfoList = null;

        try{
            inputStream = new FileInputStream(excelFile);
            HSSFWorkbook workbook = new HSSFWorkbook(inputStream);
            HSSFSheet sheet = workbook.getSheetAt(0);

            if(sheet == null){
                Log.i(TAG, "getExcelHeader: sheet == null");
                return null;
            }

            //获取表格中的行数
            int rowCount = sheet.getLastRowNum() + 1;
            //获取表格中第一行
            Row titleRow = sheet.getRow(0);

            int sheetColumns = titleRow == null ? 0 : titleRow.getPhysicalNumberOfCells();

            if(sheetColumns == 0){
                Log.i(TAG, "getExcelHeader: sheetColumns == 0");
                return null;
            }

            personInfoList = new ArrayList<>();

            // 逐行扫描表格
            for (int rowID = 1; rowID < rowCount; rowID++) {
                ContentValues cv = new ContentValues();
                Row row = sheet.getRow(rowID);
                // Rows that were never written come back null and are skipped.
                if (row == null) {
                    continue;
                }
                // 按列读取每一行中的单元格
                for (int columnID = 0; columnID < sheetColumns; columnID++) {

                    // The header row decides the columns, so data cells past sheetColumns are
                    // never read.
                    Cell titleCell = titleRow.getCell(columnID);
                    if (titleCell != null) {
                        // 获取第一行的内容的类型和内容
                        String titleCellContent;
                        int cellTypeTitle = titleCell.getCellType();
                        switch (cellTypeTitle) {
                            case Cell.CELL_TYPE_NUMERIC: {
                                double num = titleCell.getNumericCellValue();
                                // Whole numbers lose their ".0": 3.0 gives "3", while 2.5 stays
                                // "2.5".
                                boolean end = String.valueOf(num).endsWith(".0");
                                if(end){
                                    titleCellContent = String.valueOf((int)num);
                                }else {
                                    titleCellContent = String.valueOf(num);
                                }
                                break;
                            }
                            case Cell.CELL_TYPE_STRING: {
                                titleCellContent = titleCell.getStringCellValue();
                                break;
                            }
                            case Cell.CELL_TYPE_BOOLEAN: {
                                titleCellContent = String.valueOf(titleCell.getBooleanCellValue());
                                break;
                            }
                            default: {
                                // Formula, blank and error header cells give an empty title, so
                                // that column is skipped below.
                                titleCellContent = "";
                                break;
                            }
                        }

                        if(titleCellContent.isEmpty()){
                            continue;
                        }

                        Cell cell = row.getCell(columnID);
                        // The "#" default survives only for date-formatted numeric cells, which
                        // the NUMERIC case leaves unchanged.
                        String resultString = "#";
                        if (cell != null) {
                            // 获取单元格内容的类型和内容
                            int cellType = cell.getCellType();
                            switch (cellType) {
                                case Cell.CELL_TYPE_NUMERIC: {
                                    if(!HSSFDateUtil.isCellDateFormatted(cell)){
                                        double num = cell.getNumericCellValue();
                                        boolean end = String.valueOf(num).endsWith(".0");
                                        if(end){
                                            resultString = String.valueOf((int)num);
                                        }else {
                                            resultString = String.valueOf(num);
                                        }
                                    }

                                    break;
                                }
                                case Cell.CELL_TYPE_STRING: {
                                    resultString = cell.getStringCellValue();
                                    // One leading "#" is removed: "#001" is stored as "001", and
                                    // "##" as "#".
                                    if(resultString.startsWith("#")){
                                        resultString = resultString.substring(1,resultString.length());
                                    }
                                    break;
                                }
                                case Cell.CELL_TYPE_FORMULA: {
                                    // 公式单元格记为 "="
                                    resultString = "=";
                                    break;
                                }
                                case Cell.CELL_TYPE_BOOLEAN: {
                                    resultString = String.valueOf(row.getCell(columnID).getBooleanCellValue());
                                    break;
                                }
                                case Cell.CELL_TYPE_BLANK:
                                default: {
                                    resultString = "";
                                    break;
                                }
                            }
                        } else {
                            // A missing cell is stored as "", the same as a blank cell.
                            resultString = "";
                        }
                        // When two header cells have the same text, the later column overwrites
                        // the earlier value.
                        cv.put(titleCellContent,resultString);
                    }
                }

                // Rows whose every value is "" are dropped. Values such as "#" and "=" count as
                // content.
                if(!isCvDataEmpty(cv)){
                    personInfoList.add(cv);
                    Log.i(TAG, "getExcelData: cv =  " + cv);
                }else {
                    Log.i(TAG, "getExcelData: cv is empty ");
                }
            }

        }catch (IOException e) {
            // An IOException from opening or parsing the workbook leaves personInfoList null, so
            // null is returned.
            e.printStackTrace();
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return personInfoList;
    }

    private static boolean isCvDataEmpty(ContentValues cv){
        // Returns true for null, for no keys, or when every value is "". The first non-empty value
        // ends the loop with false.
        if(cv == null || cv.size() == 0){
            return true;
        }
        Set<String> keys = cv.keySet();
        for(String key : keys){
            if(!cv.getAsString(key).isEmpty()){
                return false;
            }
        }
        return true;
    }

    /**
     * @param filePath 要写入excel文件所在路径。
     * @param fileName 导出excel的文件名
     * @return 写入正确返回 0；写入错误返回 其他
     *
     * 返回结果的含义如下：
     * 返回值code=1120：表示路径不存在，可以调用File.exists()方法判断是否存在，如果不存在，返回给用户；
     * 返回值code=1121：表示文件不存在，需要创建文件；如果创建失败，返回给用户；
     * 返回值code=1122：表示写入excel文件失败，可能是excel遇到错误，或者数据写入错误，需要重新写入；
     */
    public static int writeExcelData(String filePath, String fileName, String[] columns, List<String> results ){
        File resultPath = new File(filePath);
        // Checks the directory first, so 1120 is returned before any file is created.
        if(!resultPath.exists()){
            return 1120;
        }
        File resultFile = new File(filePath,fileName);
        // An existing file is not recreated; its contents are replaced when the workbook is
        // written below.
        if(!resultFile.exists()){
            boolean createFile = false;
            try {
                createFile = resultFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return 1121;
            }

            if(!createFile){
                return 1121;
            }
        }

        // The output is always HSSF (.xls) format, whatever extension fileName carries.
        Workbook workbook = new HSSFWorkbook();
        Sheet sheet = workbook.createSheet();
        workbook.setSheetName(0,"faceInfo");
        Row titleRow = sheet.createRow(0);
        for (int i = 0; i < columns.length; i++) {
            titleRow.createCell(i).setCellValue(columns[i]);
        }

        if(results != null && !results.isEmpty() ){
            // Data rows start at 1, under the header row. Column 0 holds the result and column 1
            // holds it with ".jpg" appended: "1001" gives "1001.jpg". Any further header columns
            // stay empty.
            for (int i = 0; i < results.size(); i++) {
                Row row = sheet.createRow(i + 1);
                row.createCell(0).setCellValue(results.get(i));
                row.createCell(1).setCellValue(results.get(i) + ".jpg");
            }
        }

        FileOutputStream outputStream = null;
        int res = 0;
        try {
            // FileOutputStream truncates the file before the workbook is written.
            outputStream = new FileOutputStream(resultFile);
            workbook.write(outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            res = 1122;
        }finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The workbook is closed after the output stream, and a close failure is only printed,
            // so res is unchanged.
            if(workbook != null){
                try {
                    workbook.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }

        return res;
    }
}
