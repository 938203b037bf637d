/*
 * Small test target: hello() logs entry under the TestController tag and returns a
 * CommonReturnType wrapping the fixed text hello world.
 */
package link.qingzhou.wxphone.controller;

import android.util.Log;

import java.io.IOException;

import link.qingzhou.wxphone.response.CommonReturnType;

public class TestController {
    private static String TAG = "TestController";

    public CommonReturnType hello() throws IOException {
        Log.d(TAG, "进入接口调用====>");
        return CommonReturnType.create("hello world");
    }
}
