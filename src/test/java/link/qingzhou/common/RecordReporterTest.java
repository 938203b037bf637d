package link.qingzhou.common;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.aliyun.alink.linksdk.tmp.device.payload.ValueWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import link.qingzhou.TestEnv;
import link.qingzhou.common.cache.Keys;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.EntryRecordDO;
import link.qingzhou.common.utils.ACache;
import link.qingzhou.common.utils.RecordReporter;
import stub.backend.SchoolBackend;

@RunWith(RobolectricTestRunner.class)
public class RecordReporterTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void keepsRecordsWhileTheBackendIsDownThenReportsThem() throws Exception {
        TestEnv.reset(RecordReporter.class);
        SchoolBackend backend = TestEnv.backend();
        String reachable = DeviceConfigV2.get().getString("detailServer");
        DeviceConfigV2.configs.put("detailServer", new ValueWrapper<>("127.0.0.1:9"));
        RecordReporter.get().init(ctx);
        EntryRecordDO record = new EntryRecordDO();
        record.setUserId(1001);
        record.setComment("entered");
        RecordReporter.get().reportRecord(record);
        Thread.sleep(1500);
        assertTrue(ACache.get(ctx).getAsString(Keys.KEY_ENTRY_REPORTS).contains("\"userId\":1001"));

        DeviceConfigV2.configs.put("detailServer", new ValueWrapper<>(reachable));
        TestEnv.waitFor(() -> !backend.received("/device/report_record").isEmpty());
        assertTrue(backend.received("/device/report_record").get(0).contains("\"comment\":\"entered\""));
        TestEnv.waitFor(() -> ACache.get(ctx).getAsString(Keys.KEY_ENTRY_REPORTS).equals("[]"));
    }
}
