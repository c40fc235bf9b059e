/*
 * Tests SDKConnectorImpl against a VendorServer that TestSupport starts fresh for each test. Setup
 * activates the game package, checks that its game id is 1001 and hands the PackageDetailBean to
 * YLManager, so every test begins from an activated SDK. TestSupport.call waits for a callback's
 * answer and idleUntil runs until a condition holds, so the asynchronous answers are checked
 * without sleeps. The tests cover an activation the server can no longer answer with a package,
 * and a registration whose callback is an EnforceCallBack.
 */
package com.fenmevel.core.network;

import static com.fenmevel.core.TestSupport.call;
import static com.fenmevel.core.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.network.callback.EnforceCallBack;
import com.fenmevel.stub.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Drives SDKConnectorImpl against the vendor-server stand-in; answers arrive on the main thread, an EnforceCallBack included. */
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
        // The package goes to the YLManager singleton, as a game's own activation would leave it,
        // before any test body runs.
        YLManager.getInstance().setPackageDetailBean(pkg);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void activationOfAnUnknownPackageAnswersNull() {
        // With the server's package table emptied, the activation answer holds no package, so
        // call() returns null.
        server.packages.clear();
        assertNull(call(cb -> connector.activateGame(context, cb)));
    }

    @Test
    public void anEnforceCallbackIsHandedTheAnswer() {
        AtomicReference<Object[]> enforced = new AtomicReference<>();
        // Only enforce records anything and callback stays empty, so the assertion proves that the
        // answer reaches enforce.
        connector.registerByAccount(context, "player_02", "secret1", new EnforceCallBack<BaseBean>() {
            @Override
            public void enforce(BaseBean bean) {
                // The bean is wrapped in an array, so the reference is non-null once enforce has
                // run, even if the bean itself were null.
                enforced.set(new Object[]{bean});
            }

            @Override
            public void callback(String flag, boolean ok, BaseBean bean) {
            }
        });
        // This waits until enforce has run, then checks the code 200 of the bean it received.
        idleUntil(() -> enforced.get() != null);
        assertEquals(200, ((BaseBean) enforced.get()[0]).getCode());
    }
}
