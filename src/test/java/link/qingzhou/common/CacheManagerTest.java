/*
 * Starts the device config and then the user and face caches on the local SchoolBackend, and waits
 * until three users and two faces are held. It then looks users up by card, id and telephone and
 * filters faces through a cache filter. Finally it checks that, of the two syncs run later, only
 * one reaches the users endpoint.
 */
package link.qingzhou.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import link.qingzhou.TestEnv;
import link.qingzhou.common.cache.CacheManager;
import link.qingzhou.common.cache.LocalCacheWorker;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.FaceFeatureCache;
import stub.backend.SchoolBackend;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    static final String USERS = "/device/getUserInfoAndFaceBySchoolIdV2";
    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs before and after each test, so singletons left by this test can't reach the next test
     * class.
     */
    @Before
    @After
    public void setUp() throws Exception {
        TestEnv.reset(DeviceConfigV2.class, CacheManager.class, LocalCacheWorker.class);
    }

    @Test
    public void syncsUsersAndFacesOnceTheSchoolIsKnownAndLooksThemUp() throws Exception {
        SchoolBackend backend = TestEnv.backend();
        DeviceConfigV2.get().init(ctx, new String[]{"servier"}, null);
        CacheManager.get().init(ctx, new String[]{"user", "face"});

        LocalCacheWorker worker = LocalCacheWorker.get();
        TestEnv.waitFor(() -> worker.getLocalUserInfo().size() == 3 && worker.getLocalFaceCache().size() == 2);
        assertEquals("Li Lei", worker.getUserInfo("03001001").getName());
        assertEquals("Han Meimei", worker.getUserInfo(1002L).getName());
        assertEquals(1003, worker.getUserInfoByTelephone("13800000003").getId());
        assertNull(worker.getUserInfo("not a card"));
        // The filter keeps only the face of user 1002, and getLocalFaceCache answers through it,
        // so one of the two faces remains.
        worker.setCacheFilter("face", face -> ((FaceFeatureCache) face).getUserId() == 1002);
        List<FaceFeatureCache> faces = worker.getLocalFaceCache();
        assertEquals(5002, faces.get(0).getFaceId());
        assertEquals(1, faces.size());

        // Within five minutes a sync that checks the step asks the backend nothing.
        int asked = backend.received(USERS).size();
        CacheManager.get().syncAllAsync(true);
        CacheManager.get().syncItem("user", false);
        TestEnv.waitFor(() -> backend.received(USERS).size() == asked + 1);
        // The extra wait lets a second, late request be counted before the final check.
        Thread.sleep(300);
        assertEquals(asked + 1, backend.received(USERS).size());
    }
}
