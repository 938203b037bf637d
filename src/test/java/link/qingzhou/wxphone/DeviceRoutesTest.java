package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.gt.IGTManager;
import com.tencent.wmpf.cli.api.WMPF;
import com.tencent.wmpf.host.WMPFHost;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import link.qingzhou.TestEnv;
import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.eventbus.EventOnInputting;
import link.qingzhou.common.eventbus.EventRfidCodeReaded;
import link.qingzhou.common.eventbus.EventShowDialog;

/** /device/*. */
public class DeviceRoutesTest extends HttpApiTest {
    @Test
    public void deviceRoutesAnswerAndPassOnWhatTheyAreGiven() throws Exception {
        assertEquals(false, get("/device/getDeviceVersion").getJSONObject("data").getBoolean("faceActive"));
        // Created before the routes it watches, so it sees the events they post.
        TestEnv.Events events = new TestEnv.Events();
        get("/device/sendCard?cardNum=3001001");
        assertEquals("3001001", events.first(EventRfidCodeReaded.class).getCode());
        get("/device/showFaceDialog");
        events.first(EventShowDialog.class);
        get("/device/onInput");
        events.first(EventOnInputting.class);

        // The power schedule goes to the board's service, on time first.
        List<Object> schedule = new ArrayList<>();
        // The proxy appends every argument of setSchedulePower in call order and answers null to
        // any other method.
        IGTManager gt = (IGTManager) Proxy.newProxyInstance(IGTManager.class.getClassLoader(), new Class[]{IGTManager.class},
                (proxy, m, args) -> m.getName().equals("setSchedulePower") ? schedule.addAll(Arrays.asList(args)) : null);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(IGTManager.GT_SERVICE, gt);
        get("/device/autoOnOff?time=" + URLEncoder.encode("ON|07:00|18:00", "UTF-8"));
        // ON|07:00|18:00 becomes hour 7, minute 0, hour 18, minute 0, followed by 126 as the last
        // argument.
        assertEquals(Arrays.asList(7, 0, 18, 0, 126), schedule);

        // The users of the "user" cache with their faces, a page at a time.
        TestEnv.waitFor(() -> LocalCacheWorker.get().getLocalUserInfo().size() == 3 && LocalCacheWorker.get().getLocalFaceCache().size() == 2);
        JSONObject page = call("POST", "/device/getFaceList", "{\"pageNum\":1,\"pageSize\":2}").getJSONObject("data");
        // pageSize 2 over three users gives 2 entries on page 1 and totalPages 2, while
        // userFaceCount counts the two cached faces.
        assertEquals(2, page.getJSONArray("content").size());
        assertEquals(2, page.getIntValue("totalPages"));
        assertEquals(2, page.getIntValue("userFaceCount"));

        // No USB key: the licence check ends with its error.
        assertEquals(30006, get("/device/checkDeviceInfo").getIntValue("code"));
        assertEquals(30006, get("/device/getDeviceInfo").getIntValue("code"));
        // Without a request body the face list route answers code 10002 instead of a page.
        assertEquals(10002, call("POST", "/device/getFaceList", null).getIntValue("code"));
    }
}
