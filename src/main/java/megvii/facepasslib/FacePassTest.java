/*
 * Runs face-engine checks against a FacePassHandler and records the results as files in a
 * caller-given directory. testCompare and testRecognize each write one JSON object to a named
 * file, built by overloaded getJSONObject helpers that flatten compare, detection and recognition
 * results into flat string keys. addFaceInWholeDir registers each decodable image in a directory,
 * binds each new face to a group, and logs one line per image to addFaceResult/addFaceResult.txt.
 * Each public method checks the handler and directory first, and reports failure by logging and
 * returning false.
 */
package megvii.facepasslib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import megvii.facepass.FacePassHandler;
import megvii.facepass.types.FacePassAddFaceResult;
import megvii.facepass.types.FacePassCompareResult;
import megvii.facepass.types.FacePassDetectionResult;
import megvii.facepass.types.FacePassImage;
import megvii.facepass.types.FacePassRecognitionResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FacePassTest {

  private static final String DEBUG_TAG = "FacePassTest";

  /**
   * Writes the result of comparing the two bitmaps to testDirectory/testFileName, replacing any
   * earlier file.
   */
  public static boolean testCompare(FacePassHandler facePassHandler, Bitmap bitmapA, Bitmap bitmapB, boolean feedHighQulityImage,
      String testDirectory, String testFileName) {
    if (facePassHandler == null) {
      Log.e(DEBUG_TAG,"FacePassHandler = null");
      return false;
    }
    if (TextUtils.isEmpty(testDirectory)) {
      Log.e(DEBUG_TAG, "error: dirPath == null");
      return false;
    }
    File dirFile = new File(testDirectory);

    // Existence is not checked separately here; isDirectory is false for a missing path, so that
    // case fails at this check too.
    if (!(dirFile.isDirectory() && dirFile.canRead() && dirFile.canWrite())) {
      Log.e(DEBUG_TAG, "dirPath is invalid");
      return false;
    }

    // testFileName is resolved inside the directory, and an existing file is deleted first so that
    // createNewFile can return true.
    File file = new File(dirFile, testFileName);
    if (file.exists()) {
      file.delete();
    }
    try {
      boolean newFile = file.createNewFile();
      if (!newFile) {
        Log.e(DEBUG_TAG,"create file error");
        return false;
      }
      FacePassCompareResult result = facePassHandler.compare(bitmapA, bitmapB, feedHighQulityImage);
      // A null compare result only logs, leaving the newly created file empty while the method
      // still returns true.
      if (result == null) {
        Log.e(DEBUG_TAG,"compareResult == null");
      } else {
        JSONObject jsonObject = new JSONObject();
        getJSONObject(jsonObject, result);
        PrintWriter writer = new PrintWriter(file);
        writer.print(jsonObject.toString());
        writer.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }
  /**
   * Converts the bitmap once to RGB bytes, then feeds the same frame detectTimes times. Each pass
   * deletes and recreates the output file, so the file ends holding only the last pass's JSON, or
   * nothing if that pass found no face.
   */
  public static boolean testRecognize(FacePassHandler facePassHandler, Bitmap bitmap,int detectTimes,int rotation,String groupName, String testDirectory, String testFileName) {
    if (facePassHandler == null) {
      Log.e(DEBUG_TAG,"FacePassHandler = null");
      return false;
    }
    if (TextUtils.isEmpty(testDirectory)) {
      Log.e(DEBUG_TAG, "error: dirPath == null");
      return false;
    }
    File dirFile = new File(testDirectory);

    if (!(dirFile.isDirectory() && dirFile.canRead() && dirFile.canWrite())) {
      Log.e(DEBUG_TAG, "dirPath is invalid");
      return false;
    }

    File file = new File(dirFile, testFileName);

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // BitmapToRGB recycles the bitmap, so the caller's Bitmap is unusable after this call.
    byte[] rgbByte = FacePassPicUtil.BitmapToRGB(bitmap, width, height);
    // A detectTimes of zero or less skips the loop and returns true without creating the file.
    for(int i=0;i<detectTimes;i++) {
      try {
        if (file.exists()) {
          file.delete();
        }
        boolean newFile = file.createNewFile();
        if (!newFile) {
          Log.e(DEBUG_TAG, "create file error");
          return false;
        }

        FacePassImage image = new FacePassImage(rgbByte,width,height,rotation,FacePassImageType.RGB);
        long startFeedFrameTimeStamp = System.currentTimeMillis();
        FacePassDetectionResult detectionResult = facePassHandler.feedFrame(image);
        long endFeedFrameTimeStamp = System.currentTimeMillis();
        // Only a non-null result with at least one face produces output; recognition additionally
        // needs a non-empty message.
        if(detectionResult != null && detectionResult.faceList.length != 0) {
          JSONObject jsonObject = new JSONObject();
          // feedFrameTime is in milliseconds and covers the feedFrame call alone.
          jsonObject.put("feedFrameTime", endFeedFrameTimeStamp - startFeedFrameTimeStamp);

          if(detectionResult.message.length != 0) {
            FacePassRecognitionResult[] recognize = facePassHandler.recognize(groupName, detectionResult.message);
            if(recognize != null && recognize.length > 0) {
              // recognizeTime is measured from before feedFrame, so it includes the feed time as
              // well as recognition.
              long recognizeTime = System.currentTimeMillis() - startFeedFrameTimeStamp;
              Log.i(DEBUG_TAG,"recognize time is " + recognizeTime);
              getJSONObject(jsonObject, recognize);
              jsonObject.put("recognizeTime", recognizeTime);
            }
          }
          // Detection fields are added last, after any recognition keys, into the same object.
          getJSONObject(jsonObject, detectionResult);
          PrintWriter writer = new PrintWriter(file);
          writer.print(jsonObject.toString());
          writer.close();
        }else {
          Log.e(DEBUG_TAG,"no face");
        }
      } catch (Exception e) {
        Log.e(DEBUG_TAG, "test Recognize error");
        return false;
      }
    }
    return true;
  }

  /**
   * Adds each file directly inside testDirectory as a face, then binds it to testGroup.
   * Subdirectories are skipped, including the addFaceResult directory created here.
   */
  public static boolean addFaceInWholeDir(FacePassHandler facePassHandler, String testDirectory, String testGroup) {
    if (facePassHandler == null) {
      Log.e(DEBUG_TAG, "FacePassHandler = null");
      return false;
    }
    if (TextUtils.isEmpty(testDirectory)) {
      Log.e(DEBUG_TAG, "error: dirPath == null");
      return false;
    }
    File dirFile = new File(testDirectory);

    if (!(dirFile.isDirectory() && dirFile.canRead() && dirFile.canWrite())) {
      Log.e(DEBUG_TAG, "dirPath is invalid");
      return false;
    }
    File addFaceResultDir = new File(dirFile, "addFaceResult");
    if(!addFaceResultDir.exists()) {
      boolean mkdir = addFaceResultDir.mkdir();
      if(!mkdir) {
        Log.e(DEBUG_TAG, "mkdir error");
        return false;
      }
    }

    // Any earlier result file is deleted, so each run starts with an empty log.
    File resultFile = new File(addFaceResultDir,"addFaceResult.txt");

    if (resultFile.exists()) {
      resultFile.delete();
    }
    if (!resultFile.exists()) {
      try {
        boolean newFile = resultFile.createNewFile();
        if (!newFile) {
          Log.e(DEBUG_TAG,"create new file error!");
          return false;
        }
      } catch (IOException e) {
        Log.e(DEBUG_TAG, "create new File error");
        return false;
      }
    }
    BufferedWriter bw = null;
    try {
      FileWriter fileWriter = new FileWriter(resultFile);
      bw = new BufferedWriter(fileWriter);
      facePassHandler.createLocalGroup(testGroup);
      File[] files = dirFile.listFiles();
      for (File file : files) {
        if (!file.isDirectory()) {
          // Files that BitmapFactory cannot decode, such as non-images, are logged and skipped.
          Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
          if (bitmap == null) {
            bw.write("can not decode " + file.getName() + "\n");
            continue;
          }
          Log.i(DEBUG_TAG, "add Face " + file.getName());
          FacePassAddFaceResult result = facePassHandler.addFace(bitmap);
          if (result == null) {
            bw.write(file.getName() + " add Face Failed \n");
          } else {
            // A nonzero result code skips binding and records the code. Zero means the face was
            // added, and result.faceToken is then bound.
            if (result.result != 0) {
              bw.write(file.getName() + " add Face Failed result = " + result.result + "\n");
              continue;
            }
            boolean bindGroup = facePassHandler.bindGroup(testGroup, result.faceToken);
            if (!bindGroup) {
              bw.write(file.getName() + " bind Face Failed \n");
            }
            bw.write(file.getName() + " add Face Success \n");
          }
        }
      }
      // Closing the BufferedWriter also closes the FileWriter it wraps, so the following close has
      // no further effect.
      bw.close();
      fileWriter.close();
    } catch (Exception e) {
      Log.e(DEBUG_TAG, "exception " + e.toString());
      // On an exception the writer is closed, so the lines written so far reach the file.
      if (bw != null) {
        try {
          bw.close();
        } catch (IOException ignored) {
        }
      }
      return false;
    }
    return true;
  }

  /**
   * Copies the top-level scores and thresholds, then the pose, blur and rectangle fields for each
   * side under the detectionResult1- or detectionResult2- prefix; a side that is null is left out.
   * A JSONException stops filling partway and is only printed.
   */
  private static void getJSONObject(JSONObject jsonObject, FacePassCompareResult result) {
    try {
      jsonObject.put("result", result.result);
      jsonObject.put("score", result.score);
      jsonObject.put("compareThreshold", result.compareThreshold);
      jsonObject.put("livenessThreshold", result.livenessThreshold);
      jsonObject.put("livenessScore1", result.livenessScore1);
      jsonObject.put("livenessScore2", result.livenessScore2);
      if(result.detectionResult1 != null) {
        jsonObject.put("detectionResult1-blur", result.detectionResult1.blur);
        jsonObject.put("detectionResult1-pose-pitch", result.detectionResult1.pose.pitch);
        jsonObject.put("detectionResult1-pose-roll", result.detectionResult1.pose.roll);
        jsonObject.put("detectionResult1-pose-yaw", result.detectionResult1.pose.yaw);
        jsonObject.put("detectionResult1-rect-left", result.detectionResult1.rect.left);
        jsonObject.put("detectionResult1-rect-top", result.detectionResult1.rect.top);
        jsonObject.put("detectionResult1-rect-right", result.detectionResult1.rect.right);
        jsonObject.put("detectionResult1-rect-bottom", result.detectionResult1.rect.bottom);
      }
      if(result.detectionResult2 != null) {
        jsonObject.put("detectionResult2-blur", result.detectionResult2.blur);
        jsonObject.put("detectionResult2-pose-pitch", result.detectionResult2.pose.pitch);
        jsonObject.put("detectionResult2-pose-roll", result.detectionResult2.pose.roll);
        jsonObject.put("detectionResult2-pose-yaw", result.detectionResult2.pose.yaw);
        jsonObject.put("detectionResult2-rect-left", result.detectionResult2.rect.left);
        jsonObject.put("detectionResult2-rect-top", result.detectionResult2.rect.top);
        jsonObject.put("detectionResult2-rect-right", result.detectionResult2.rect.right);
        jsonObject.put("detectionResult2-rect-bottom", result.detectionResult2.rect.bottom);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  /**
   * Keys are built by plain concatenation, so face 0 gets keys such as Face0rect-left and
   * Face0trackId.
   */
  private static void getJSONObject(JSONObject jsonObject, FacePassDetectionResult result) {
    try {
      jsonObject.put("faceNum", result.faceList.length);
      for(int i=0;i<result.faceList.length;i++) {
        jsonObject.put("Face" + i + "rect-left", result.faceList[i].rect.left);
        jsonObject.put("Face" + i + "rect-top", result.faceList[i].rect.top);
        jsonObject.put("Face" + i + "rect-right", result.faceList[i].rect.right);
        jsonObject.put("Face" + i + "rect-bottom", result.faceList[i].rect.bottom);
        jsonObject.put("Face" + i + "pose-pitch", result.faceList[i].pose.pitch);
        jsonObject.put("Face" + i + "pose-roll", result.faceList[i].pose.roll);
        jsonObject.put("Face" + i + "pose-yaw", result.faceList[i].pose.yaw);
        jsonObject.put("Face" + i + "blur", result.faceList[i].blur);
        jsonObject.put("Face" + i + "trackId", result.faceList[i].trackId);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  /**
   * Keys embed the trackId, for example "trackId 5 searchScore". Two results with the same trackId
   * overwrite each other's values, since put replaces an existing key. faceToken is stored through
   * String.valueOf.
   */
  private static void getJSONObject(JSONObject jsonObject, FacePassRecognitionResult[] results) {
    try {
      for(int i=0;i<results.length;i++) {
        FacePassRecognitionResult result = results[i];
        jsonObject.put("trackId " + result.trackId + " searchScore", result.detail.searchScore);
        jsonObject.put("trackId " + result.trackId + " searchThreshold", result.detail.searchThreshold);
        jsonObject.put("trackId " + result.trackId + " livenessScore", result.detail.livenessScore);
        jsonObject.put("trackId " + result.trackId + " livenessThreshold", result.detail.livenessThreshold);
        jsonObject.put("trackId " + result.trackId + " faceToken",String.valueOf(result.faceToken));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
