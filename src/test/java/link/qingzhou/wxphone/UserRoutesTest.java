/*
 * Walks the user routes in order: register a password, log in with a wrong one and then the right
 * one to get a token, and check that find and getAll answer 10005 without the token but return
 * data with it. The calls share server state, so insert must follow the first getAll: it takes the
 * user count from 1 to 2.
 */
package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

        assertEquals(10005, get("/user/getAll").getIntValue("code"));

        assertEquals("admin", authorized("/user/find?id=1", token).getJSONObject("data").getString("username"));
        assertEquals(1, authorized("/user/getAll", token).getJSONArray("data").size());
        assertEquals("ok", authorized("/user/insert", token).getString("data"));
        assertEquals(2, authorized("/user/getAll", token).getJSONArray("data").size());
    }

    /**
     * Sends a GET carrying the token in the authorization header, which the get calls above leave
     * out.
     */
    private static JSONObject authorized(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8888" + path).openConnection();
        c.setRequestProperty("authorization", token);
        return JSON.parseObject(new String(c.getInputStream().readAllBytes()));
    }
}
