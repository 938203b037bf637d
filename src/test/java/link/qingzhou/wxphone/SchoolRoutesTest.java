/*
 * Checks the /school routes end to end in one test, using the HTTP helpers and backend inherited
 * from HttpApiTest. It covers school and location lookups against the baseApi passed in,
 * downloading and unpacking a zipped site that "/" then serves, and forgetting the saved school.
 * The steps share app state, so order matters: the zip must be on the backend before
 * updateWebsiteUrl, and updateSystemConfig must set a name before delete can be shown to drop it.
 */
package link.qingzhou.wxphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** /school/* and the site behind "/". */
public class SchoolRoutesTest extends HttpApiTest {
    @Test
    public void schoolRoutesAskTheGivenApiAndUnpackTheSite() throws Exception {
        String api = backend.host();
        assertEquals("Sample School", get("/school/getK12School?schoolId=1&baseApi=" + api).getJSONObject("data").getJSONObject("data").getString("name"));
        assertEquals(2, get("/school/getLocation?schoolId=1&baseApi=" + api).getJSONObject("data").getJSONArray("data").size());
        // An address that gives no answer turns into code 20002 instead of data.
        assertEquals(20002, get("/school/getLocation?schoolId=1&baseApi=127.0.0.1:9").getIntValue("code"));

        // Closing the ZipOutputStream at the end of the try block writes the zip's central
        // directory; without that, the bytes are not a readable archive.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>site</html>".getBytes());
        }
        backend.put("site.zip", zip.toByteArray());
        // A URL the backend holds no file for also answers 20002, and nothing is unpacked.
        assertEquals(20002, get("/school/updateWebsiteUrl?url=http://" + api + "/missing.zip").getIntValue("code"));
        get("/school/updateWebsiteUrl?url=http://" + api + "/site.zip");
        // The archive's entries are unpacked under www in the app's files dir, so index.html reads
        // back unchanged.
        assertEquals("<html>site</html>", Files.readString(new File(app.getFilesDir(), "www/index.html").toPath()));
        // The download URL is kept in the school config that /school/info reports.
        assertEquals("http://" + api + "/site.zip", get("/school/info").getJSONObject("data").getJSONObject("schoolConfig").getString("websiteUrl"));
        // "/" goes to the site's index page.
        HttpURLConnection root = (HttpURLConnection) new URL("http://127.0.0.1:8888/").openConnection();
        assertEquals("<html>site</html>", new String(root.getInputStream().readAllBytes()));

        // delete forgets the saved school: the next info makes it anew.
        call("POST", "/school/updateSystemConfig?schoolName=North", "{\"baseApi\":\"" + api + "\",\"schoolId\":1,\"deptId\":1,\"locationId\":11,\"locationName\":\"Gate\"}");
        assertEquals("North", get("/school/info").getJSONObject("data").getString("schoolName"));
        assertEquals(200, get("/school/delete").getIntValue("code"));
        JSONObject school = get("/school/info").getJSONObject("data");
        assertNotEquals("North", school.getString("schoolName"));
        // locationName was set by updateSystemConfig above, so null shows that the whole config
        // was rebuilt, not just the name.
        assertNull(school.getJSONObject("schoolConfig").getString("locationName"));
    }
}
