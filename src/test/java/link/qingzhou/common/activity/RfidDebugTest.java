package link.qingzhou.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import link.qingzhou.TestEnv;
import link.qingzhou.common.R;

@RunWith(RobolectricTestRunner.class)
public class RfidDebugTest {
    @Test
    public void showsTheLastCodeAndItsInputDeviceInsteadOfPostingIt() {
        RfidDebug debug = Robolectric.setupActivity(RfidDebug.class);
        TestEnv.Events events = new TestEnv.Events();
        TestEnv.type(debug, 7, "3001001\n");
        assertEquals("7", ((TextView) debug.findViewById(R.id.device_id)).getText().toString());
        assertEquals("3001001", ((TextView) debug.findViewById(R.id.code)).getText().toString());
        assertTrue(events.posted.isEmpty());
    }
}
