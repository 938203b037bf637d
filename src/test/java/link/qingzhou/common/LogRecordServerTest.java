package link.qingzhou.common;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import link.qingzhou.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class LogRecordServerTest {
    @Test
    public void rollsOverToNewFilesAndKeepsAtMostFive() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File dir = ctx.getExternalFilesDir("logs");
        assertTrue(new File(dir, "notes").createNewFile());

        new LogRecordServer().startRecord(ctx, 3, 5);

        TestEnv.waitFor(() -> Arrays.stream(dir.list()).anyMatch(n -> n.startsWith("9_")));
        String[] names = dir.list();
        assertTrue(Arrays.toString(names), names.length <= 6);
        assertTrue(Arrays.stream(names).noneMatch(n -> n.equals("notes") || n.startsWith("1_")));
        // The newest file may not have its first line yet; dir.list() is in no order.
        assertTrue(Arrays.stream(names).anyMatch(n -> new File(dir, n).length() > 0));
    }
}
