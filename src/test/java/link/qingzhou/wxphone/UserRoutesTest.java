package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import org.junit.Test;
import java.net.HttpURLConnection;
import java.net.URL;

/** /user/* with the login token, and /test/hello. */
public class UserRoutesTest extends HttpApiTest {
    @Test
    public void userRoutesNeedTheLoginToken() throws Exception {
        assertEquals("hello world", get("/test/hello").getString("data"));
        call("POST", "/user/register?password=secret", null);
        assertEquals(10008, call("POST", "/user/login?password=wrong", null).getIntValue("code"));
        String token = call("POST", "/user/login?password=secret", null).getString("data");
        assertEquals(10005, get("/user/find?id=1").getIntValue("code"));

        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8888/user/find?id=1").openConnection();
        c.setRequestProperty("authorization", token);
        assertEquals("admin", JSON.parseObject(new String(c.getInputStream().readAllBytes())).getJSONObject("data").getString("username"));
        assertEquals(1, get("/user/getAll").getJSONArray("data").size());

        c = (HttpURLConnection) new URL("http://127.0.0.1:8888/user/insert").openConnection();
        c.setRequestProperty("authorization", token);
        assertEquals("ok", JSON.parseObject(new String(c.getInputStream().readAllBytes())).getString("data"));
        assertEquals(2, get("/user/getAll").getJSONArray("data").size());
    }
}
