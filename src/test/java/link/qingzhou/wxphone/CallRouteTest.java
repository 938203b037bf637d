/*
 * Posts a call to /device/call once WMPF is up. It checks that the WMPF host launched the call
 * page for user 1001 and that MyApp.currentCall keeps target id 7.
 */
package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tencent.wmpf.cli.api.WMPF;
import com.tencent.wmpf.host.WMPFHost;

import org.junit.Test;

import link.qingzhou.TestEnv;

/** /device/call: the call page through the WMPF host, and the call kept for its record. */
public class CallRouteTest extends HttpApiTest {
    @Test
    public void callLaunchesTheCallPageAndKeepsTheCallForTheRecord() throws Exception {
        app.initWMPF();
        // Both the host's and the client's invoke token must exist before the route can launch the
        // page.
        TestEnv.waitFor(() -> WMPFHost.invokeToken != null && WMPF.getInstance().getDeviceApi().getInvokeToken() != null);
        JSONObject answer = call("POST", "/device/call", "{\"userId\":1001,\"targetId\":7,\"targetName\":\"Mum\",\"type\":\"voice\",\"timeLimit\":5}");
        assertEquals("ok", answer.getString("data"));
        assertTrue(WMPFHost.launched.getPath().contains("userId=1001"));
        assertEquals(7L, MyApp.currentCall.getTargetId());
    }
}
