package com.fenmevel.core.network;

import static com.fenmevel.core.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.TestSupport;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.stub.VendorServer;
import com.plugin.sdk.persenter.PresenterImpl;
import com.plugin.sdk.view.LoginView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Drives SDKConnectorImpl and PresenterImpl against the vendor-server stand-in. */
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

    @Test
    public void registerThenLoginWithWrongAndRightPasswordThenAutoLogin() {
        BaseBean<UserBean> reg = call(cb -> connector.registerByAccount(context, "player_01", "secret1", cb));
        assertEquals(200, reg.getCode());
        assertEquals(1, reg.getResult().getIsfst());

        BaseBean<UserBean> wrong = call(cb -> connector.login(context, "player_01", "secret2", cb));
        assertNotEquals(200, wrong.getCode());
        assertNull(wrong.getResult());

        BaseBean<UserBean> right = call(cb -> connector.login(context, "player_01", "secret1", cb));
        assertEquals(200, right.getCode());
        assertEquals(reg.getResult().getUid(), right.getResult().getUid());

        UserBean user = right.getResult();
        BaseBean<UserBean> auto = call(cb -> connector.autoLogin(context, user.getToken(), user.getUid(), cb));
        assertEquals(200, auto.getCode());
        assertEquals(user.getUid(), auto.getResult().getUid());

        BaseBean<UserBean> forged = call(cb -> connector.autoLogin(context, "not-a-token", user.getUid(), cb));
        assertNotEquals(200, forged.getCode());
    }

    @Test
    public void phoneCodeLogin() {
        BaseBean<?> sent = call(cb -> connector.getVerificationCode(DriveEnum.MOBILE, VerifyEnum.LOGIN, "13800000001", cb));
        assertEquals(200, sent.getCode());
        String code = server.codeFor("13800000001", VerifyEnum.LOGIN.name());
        assertNotNull(code);

        BaseBean<UserBean> wrong = call(cb -> connector.loginAndRegWithPhone("13800000001", "000000".equals(code) ? "111111" : "000000", cb));
        assertNotEquals(200, wrong.getCode());
        BaseBean<UserBean> login = call(cb -> connector.loginAndRegWithPhone("13800000001", code, cb));
        assertEquals(200, login.getCode());
        assertEquals("13800000001", login.getResult().getMobile());
    }

    @Test
    public void orderStaysUnpaidUntilTheServerMarksItPaid() {
        BaseBean<UserBean> reg = call(cb -> connector.registerByAccount(context, "buyer_01", "secret1", cb));
        YLManager.getInstance().userBean = reg.getResult();
        YLPayParams params = new YLPayParams();
        params.setProductid("gem60");
        params.setProductname("60 gems");
        params.setMoney(6f);
        BaseBean<PayBean> order = call(cb -> connector.getPayOrder(params, cb));
        assertEquals(200, order.getCode());
        String orderNo = order.getResult().getOut_trade_no();

        BaseBean<PayResultBean> unpaid = call(cb -> connector.getPayResult(orderNo, cb));
        assertEquals(200, unpaid.getCode());
        assertEquals(0, unpaid.getResult().getStatus());

        assertTrue(server.markPaid(orderNo));
        BaseBean<PayResultBean> paid = call(cb -> connector.getPayResult(orderNo, cb));
        assertEquals(1, paid.getResult().getStatus());
        assertEquals(600f, paid.getResult().getMoney(), 0.001f);
    }

    @Test
    public void channelLoginThroughThePresenter() {
        AtomicReference<UserBean> user = new AtomicReference<>();
        new PresenterImpl().loadChannelLogin("52", "banmaAndroid", "{\"userid\":\"jz42\",\"token\":\"t42\"}",
                new LoginView() {
                    @Override
                    public void addChannelLogin(UserBean userBean) {
                        user.set(userBean);
                    }
                });
        TestSupport.idleUntil(() -> user.get() != null);
        assertEquals("jz42", user.get().getChannel_data().getOpenid());
        assertEquals("t42", user.get().getChannel_data().getAccess_token());
    }
}
