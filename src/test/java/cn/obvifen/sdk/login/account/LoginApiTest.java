/*
 * Runs the LoginApi singleton against the SdkServer test server, which SdkRule.start resets before
 * each test. Each test drives a step of the account flow: game login, register and login, phone
 * binding, generated and one-key accounts, captcha, page fetch, pay list and charge. Each reply's
 * code is checked, and so is what the calls leave in BaseInfoStore and SessionInfo, the app-wide
 * stores that later calls read back. The tests share these stores and the server, so the server
 * reset in start comes before the API is fetched.
 */
package cn.obvifen.sdk.login.account;

import static cn.obvifen.sdk.SdkRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import example.service.sdk.SdkServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obvifen.sdk.SdkRule;
import cn.obvifen.sdk.common.utils.BitmapUtil;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.data.LoginResponseWrapper;
import cn.obvifen.sdk.data.ResultInfo;
import cn.obvifen.sdk.data.SessionInfo;
import cn.obvifen.sdk.pay.entity.ChargeResult;
import cn.obvifen.sdk.pay.entity.PayInfo;
import cn.obvifen.sdk.pay.entity.TelecomPay;
import cn.obvifen.sdk.pay.entity.TelecomPayResult;
import cn.obvifen.sdk.pay.status.OrderStatusPoller;
import cn.obvifen.sdk.request.GameLoginRequest;
import cn.obvifen.sdk.response.GenerateAccountResponse;
import cn.obvifen.sdk.response.LoginVerifyCodeResponse;
import cn.obvifen.sdk.response.OneKeyGameResponse;
import cn.obvifen.sdk.response.UserLoginResponse;
import cn.obvifen.sdk.response.UserRegResponse;

/** S19: the JSON account API against the server stand-in. */
@RunWith(AppTestRunner.class)
public class LoginApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginApi api;

    @Before
    public void start() throws Exception {
        // Runs before the API is fetched, so each test gets the server and session state freshly
        // started rather than what an earlier test left.
        SdkRule.start();
        api = LoginApi.getInstance(app);
    }

    @Test
    public void theGameLoginKeepsTheBaseInfo() {
        // Game 1087's login reply fills BaseInfoStore, and the later asserts read each stored
        // field back from the app rather than from the reply.
        LoginResponseWrapper reply = api.doGameLogin(new GameLoginRequest(1087));
        assertEquals(0, reply.code);
        assertEquals("4008001234", BaseInfoStore.getHotline(app));
        assertEquals("80012345", BaseInfoStore.getQqNumber(app));
        assertEquals("10690001", BaseInfoStore.getSmsNumber(app));
        assertEquals("http://sdk.service.example/pages/terms.html", BaseInfoStore.getTermsUrl(app));
        assertEquals("http://sdk.service.example/pages/service.html", BaseInfoStore.getUserServiceUrl(app));
        assertEquals("梦之谷", BaseInfoStore.getGameName(app));
    }

    @Test
    public void registerAndLoginKeepTheSessionWhichLaterCallsSendBack() {
        UserRegResponse made = api.userRegister("jsonuser1", "jsonpw01", "imei");
        assertEquals(0, made.code);
        assertEquals("jsonuser1", SessionInfo.getLoginAccount(app));
        // A second registration of the same name, even with another password, is answered with 5.
        assertEquals(5, api.userRegister("jsonuser1", "other001", "imei").code);
        assertEquals(0, api.validateUser().code);
        assertEquals(0, api.modifyPassword("jsonuser1", "jsonpw01", "jsonpw02").code);

        // The password was just changed to jsonpw02, so the old one is answered with 3, while a
        // name never registered gets 2.
        assertEquals(3, api.userLogin("jsonuser1", "jsonpw01", 1, "").code);
        assertEquals(2, api.userLogin("nobody0001", "jsonpw01", 1, "").code);
        // With the stored session gone, validateUser and modifyPassword both fail, which shows
        // they send the session kept by the earlier register or login.
        SessionInfo.clearSession(app);
        assertNotEquals(0, api.validateUser().code);
        assertNotEquals("no session, no change", 0, api.modifyPassword("jsonuser1", "jsonpw02", "jsonpw03").code);
        UserLoginResponse in = api.userLogin("jsonuser1", "jsonpw02", 1, "");
        assertEquals(0, in.code);
        // A zero timestamp would mean the login reply's data was left unfilled.
        assertNotEquals(0, in.data.timestamp);
        assertEquals("jsonuser1", SessionInfo.getUserName(app));
        assertEquals(0, api.validateUser().code);
    }

    @Test
    public void aPhoneIsBoundWithTheSmsCodeOnly() {
        api.userRegister("phoneuser", "phonepw1", "imei");
        // "12" is too short to be a phone number and gets 6; the full number is accepted and the
        // server records the SMS it sends.
        assertEquals(6, api.getVerifyCode("12", "phoneuser").code);
        assertEquals(0, api.getVerifyCode("13800138000", "phoneuser").code);
        // A code that was never sent is refused with 7; only the code read back from the server's
        // SMS record binds the phone.
        assertEquals(7, api.bindUnbindPhone("13800138000", "phoneuser", "000000", 1).code);
        String code = SdkServer.sentSms("13800138000");
        assertEquals(0, api.bindUnbindPhone("13800138000", "phoneuser", code, 1).code);
        assertEquals("13800138000", SessionInfo.getBindPhone(app));
    }

    @Test
    public void generatedAndOneKeyAccountsAreNew() {
        GenerateAccountResponse generated = api.generateAccount();
        // A generated name is 6 to 20 lower-case letters or digits, and that same name can then be
        // registered.
        assertTrue(generated.data.account.matches("[a-z0-9]{6,20}"));
        assertEquals(0, api.userRegister(generated.data.account, "genpw001", "imei").code);
        OneKeyGameResponse oneKey = api.oneKeyGame();
        assertEquals(0, oneKey.code);
        assertFalse(oneKey.data.token.isEmpty());
        // One-key play makes a fresh account rather than reusing the generated one, and stores its
        // name as the login account.
        assertNotEquals(generated.data.account, SessionInfo.getLoginAccount(app));
        assertFalse(SessionInfo.getLoginAccount(app).isEmpty());

        LoginVerifyCodeResponse captcha = api.getAccountVerifyCode();
        assertTrue(captcha.data.verifyCode.startsWith("http://sdk.service.example/captcha/"));
        // The captcha field is an image URL, and the assert checks that the image behind it
        // decodes.
        assertNotNull(BitmapUtil.decodeBitmap(captcha.data.verifyCode));
    }

    @Test
    public void aPageIsFetchedAsLinesAndAMissingOneIsNull() {
        assertTrue(api.fetchLines("http://sdk.service.example/pages/terms.html").get(0).toString().contains("terms.html"));
        // A page the server lacks gives null, not an empty list.
        assertEquals(null, api.fetchLines("http://sdk.service.example/no/such/page"));
    }

    @Test
    public void payListAndChargeQueriesFollowTheOrder() throws Exception {
        api.userRegister("payjson01", "payjsonpw", "imei");
        String list = api.getPayList(new cn.obvifen.sdk.pay.entity.ChargeStyle());
        assertTrue(new JSONObject(list).getJSONObject("ChargeStyleResp").getString("b").contains("支付宝"));

        TelecomPay telecom = new TelecomPay();
        telecom.money = 6;
        TelecomPayResult order = api.doYysCharge(new PayInfo(), telecom);
        assertEquals(0, order.code);
        PayInfo query = new PayInfo();
        query.setPayCode(order.orderId);
        // Just after doYysCharge places a 6 yuan order, querying that order gives 8 while the
        // server still reports it unpaid.
        assertEquals(8, ((ResultInfo) cn.obvifen.sdk.common.utils.JsonParser.parse(ResultInfo.class, api.getCharge(query))).code);

        // From here the server reports payments as done, so the poller finds the order paid and
        // its thread ends; finally turns this off again so later tests see unpaid orders.
        SdkServer.payForTest(true);
        try {
            OrderStatusPoller poller = new OrderStatusPoller(app, query, new ChargeResult());
            poller.start();
            await(() -> !poller.isAlive());
        } finally {
            SdkServer.payForTest(false);
        }
    }
}
