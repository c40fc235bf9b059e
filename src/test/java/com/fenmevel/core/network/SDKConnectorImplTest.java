package com.fenmevel.core.network;

import static com.fenmevel.core.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.stub.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drives SDKConnectorImpl's activation against the vendor-server stand-in; answers arrive on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class SDKConnectorImplTest {

    private VendorServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final SDKConnectorImpl connector = SDKConnectorImpl.getInstance();

    @Before
    public void activate() throws Exception {
        server = TestSupport.startServer();
        PackageDetailBean pkg = call(cb -> connector.activateGame(context, cb));
        assertNotNull(pkg);
        assertEquals(1001, pkg.getGameid());
        YLManager.getInstance().setPackageDetailBean(pkg);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void activationOfAnUnknownPackageAnswersNull() {
        server.packages.clear();
        assertNull(call(cb -> connector.activateGame(context, cb)));
    }
}
