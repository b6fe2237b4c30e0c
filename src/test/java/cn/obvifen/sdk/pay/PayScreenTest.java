/*
 * Opens PayActivity with a 6 yuan order and pays through each channel the list offers: Alipay,
 * UnionPay, Tenpay and card. The test server and the billing clients answer as each test sets
 * them, and @After resets them. Every successful pay must lead to a success dialog, whose confirm
 * button hands exactly one PayCallbackInfo to the results list and closes the screen. Taps go
 * through tap(), which waits out the screen's double-tap guard in real time and then runs the main
 * looper so the click's posted work is done. open() must come before any view lookup, since it
 * sets controller and pay.
 */
package cn.obvifen.sdk.pay;

import static cn.obvifen.sdk.SdkRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.client.AlipayClient;
import com.obvifen.platform.PlatformConfig;
import com.unionpay.plugin.PaymentActivity;

import example.service.sdk.SdkServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obvifen.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.obvifen.sdk.SdkRule;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.LoginSession;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.status.PayUtils;

/** S12 the pay screen, S13-S16 its four channels, against the server and billing stand-ins. */
@RunWith(AppTestRunner.class)
public class PayScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the callback that open() passes to PayActivity.start and read by the asserts; a
     * concurrent list, so appends made off the test thread are seen.
     */
    private final List<PayCallbackInfo> results = new CopyOnWriteArrayList<>();
    private ActivityController<PayActivity> controller;
    private PayActivity pay;
    /**
     * Time of the previous tap in this test; 0 at first, so the first tap never waits.
     */
    private long lastTap = 0;

    @Before
    public void start() throws Exception {
        SdkRule.start();
        LoginSession.getInstance().buildLoginParams(app, "", "", "login");
        LoginSession.saveCredentials("payer001", "10077", "pw");
    }

    @After
    public void unpaid() {
        // Clears what each test set on the clients and the server, so the next test starts with
        // unpaid orders; the card gateway goes back to 104, the answer the card test's first order
        // is checked against.
        AlipayClient.answerForTest(null);
        PaymentActivity.answerForTest(null);
        SdkServer.payForTest(false);
        SdkServer.cardGatewayForTest(104);
    }

    private void open() {
        // Start only records the intent, so the activity is then built from that intent through
        // its whole setup.
        PayActivity.start(app, "p100", "梦之谷", 6, "60钻石", "剑客@七区", "order-ext", results::add);
        controller = Robolectric.buildActivity(PayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        pay = controller.get();
    }

    private View view(String id) {
        return pay.findViewById(ResUtil.getId(app, id));
    }

    private void channel(int position) {
        ListView list = (ListView) view("obvifen_paylist");
        shadowOf(list).performItemClick(position);
    }

    /** A tap, after the 1500 ms double-tap guard (real time) has passed. */
    private void tap(String id) throws InterruptedException {
        // Waits 1600 ms after the last tap, 100 ms past the guard: with a last tap at 10000 and
        // now at 10400, it sleeps 1200 ms; if 1600 ms have already passed, the difference is
        // negative and max makes it 0.
        Thread.sleep(Math.max(0, lastTap + 1600 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void toast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void paidAndConfirmed() throws InterruptedException {
        // Waits for a showing dialog that has the success confirm button, since a dialog without
        // that button may be the latest one.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(app, "obvifen_paysuccess_comfirm")) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        success.findViewById(ResUtil.getId(app, "obvifen_paysuccess_comfirm")).performClick();
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).statusCode);
        assertEquals(6, results.get(0).money);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theScreenListsTheChannelsOpensTheLastUsedAndBackIsAFailure() {
        // With style 3 recorded as the last one used, the screen opens on the UnionPay view, not
        // on the list's first row.
        PayUtils.recordStyle(app, 3);
        open();
        ListView list = (ListView) view("obvifen_paylist");
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("财付通", ((TextView) row.findViewById(ResUtil.getId(app, "obvifen_pay_paylist_tv"))).getText().toString());
        assertEquals("60钻石", ((TextView) view("obvifen_pay_title")).getText().toString());
        assertTrue(pay.mCurrentView instanceof cn.obvifen.sdk.pay.unionpay.UnionPayChargeView);
        assertEquals("6元", ((TextView) view("obvifen_paydetail_money")).getText().toString());
        assertEquals("payer001", ((TextView) view("obvifen_paydetail_username")).getText().toString());

        // Leaving without paying must still call back, with -1 and the failure text.
        pay.onBackPressed();
        assertEquals(-1, results.get(0).statusCode);
        assertEquals("支付失败", results.get(0).desc);
    }

    @Test
    public void alipayPaysOnlyWhenTheClientSaysSo() throws Exception {
        open();
        channel(0);
        tap("obvifen_paydetail_confirm");
        toast("支付失败");
        assertTrue(results.isEmpty());
        // The latest order request the server received, which is the one made by the tap above.
        Map<String, String> order = SdkServer.received("/api/charge.php").get(SdkServer.received("/api/charge.php").size() - 1);
        assertEquals("alipay_charge", order.get("ac"));
        assertEquals("p100", order.get("productId"));
        assertEquals("6", order.get("money"));

        // The client now answers 9000, and the same confirm goes through to the success dialog.
        AlipayClient.answerForTest("9000");
        tap("obvifen_paydetail_confirm");
        paidAndConfirmed();

        // a later pay screen left without paying still reports its cancel
        int stats = SdkServer.received("/api/statistics.php").size();
        open();
        pay.onBackPressed();
        // skip(stats) ignores records from before this screen, so only the cancel sent when this
        // screen is left can match.
        await(() -> SdkServer.received("/api/statistics.php").stream().skip(stats)
                .anyMatch(m -> "charge".equals(m.get("step")) && "cancel".equals(m.get("params"))));
    }

    /** What the Tenpay page that WebViewActivity shows hands to the JS bridge. */
    private String pageResult(WebViewActivity web) throws Exception {
        String url = shadowOf(web.webView).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Pulls the argument of the page's ObvifenSdk.a('...') call: a page holding
            // ObvifenSdk.a('abc') gives "abc"; (?s) lets .* run across lines, and a page with no
            // such call comes back whole.
            return page.replaceFirst("(?s).*ObvifenSdk\\.a\\('([a-z]+)'\\).*", "$1");
        }
    }

    private WebViewActivity tenpayPage() throws Exception {
        tap("obvifen_paydetail_confirm");
        // The WebView screen is started from the order's reply, so the test waits for it before
        // taking the intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p100", next.getStringExtra("title"));
        return Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
    }

    @Test
    public void tenpayFollowsWhatItsPageReports() throws Exception {
        open();
        channel(2);
        WebViewActivity web = tenpayPage();
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("http://sdk.service.example/pay/tenpay.html?order="));
        WebJsInterface bridge = (WebJsInterface) shadowOf(web.webView).getJavascriptInterface("ObvifenSdk");
        // Hands the bridge the value the page itself passes; while the server reports the order
        // unpaid, this ends in the failure toast and closes the web screen.
        bridge.a(pageResult(web));
        ShadowLooper.idleMainLooper();
        toast("支付失败");
        assertTrue(web.isFinishing());

        SdkServer.payForTest(true);
        web = tenpayPage();
        bridge = (WebJsInterface) shadowOf(web.webView).getJavascriptInterface("ObvifenSdk");
        // This time the server reports the order paid, and the bridge also gets a second,
        // URL-encoded argument.
        bridge.a(pageResult(web), "paid%20ok");
        ShadowLooper.idleMainLooper();
        paidAndConfirmed();
    }

    private void unionPayPlugin() throws Exception {
        tap("obvifen_paydetail_confirm");
        await(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        // The plugin activity runs its own setup, and its result code and intent are then fed back
        // to the pay screen as its activity result.
        Intent plugin = shadowOf(pay).getNextStartedActivityForResult().intent;
        PaymentActivity done = Robolectric.buildActivity(PaymentActivity.class, plugin).setup().get();
        shadowOf(pay).receiveResult(plugin, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unionPayTakesThePluginsResult() throws Exception {
        open();
        channel(1);
        unionPayPlugin();
        toast("支付失败");
        assertTrue(results.isEmpty());
        // The plugin answers success only from here; the first run above ended in the failure
        // toast with no callback.
        PaymentActivity.answerForTest("success");
        unionPayPlugin();
        paidAndConfirmed();
    }

    private void pick(String picker, int position) throws InterruptedException {
        tap(picker);
        Dialog choices = ShadowDialog.getLatestDialog();
        GridView grid = choices.findViewById(ResUtil.getId(app, "obvifen_pay_amount_select"));
        // Picks a cell of the grid in the picker's dialog; in the card test, type position 1 shows
        // as 联通 and sends cardType 1, and amount position 4 gives 100.
        shadowOf((AdapterView) grid).performItemClick(position);
    }

    @Test
    public void cardPayChecksItsFieldsAndShowsTheGatewaysAnswer() throws Exception {
        open();
        channel(3);
        assertEquals(View.VISIBLE, view("obvifen_pay_card_layout").getVisibility());
        // The fields are checked in order: first an empty card number, then an empty password,
        // each with its own toast and no order.
        tap("obvifen_paydetail_confirm");
        toast("卡号不能为空");
        ((EditText) view("obvifen_pay_cardnumEt")).setText("1234567890123456");
        tap("obvifen_paydetail_confirm");
        toast("密码不能为空");
        ((EditText) view("obvifen_pay_cardpwdEt")).setText("987654321");
        pick("obvifen_chargecard", 1);
        pick("obvifen_cardmoney", 4);
        assertEquals("联通", ((EditText) view("obvifen_paydetail_cardtype")).getText().toString());
        assertEquals("100", ((EditText) view("obvifen_paydetail_cardmoney")).getText().toString());

        int before = SdkServer.received("/api/charge.php").size();
        tap("obvifen_paydetail_confirm");
        // A second click straight after the tap falls inside the guard, so the server gets exactly
        // one more order, as the size check below proves.
        view("obvifen_paydetail_confirm").performClick(); // a double tap makes one order
        toast("序列号，密码简单验证失败或之前曾提交过的卡密已验证失败 ");
        assertEquals(before + 1, SdkServer.received("/api/charge.php").size());
        Map<String, String> order = SdkServer.received("/api/charge.php").get(before);
        assertEquals("1", order.get("cardType"));
        assertEquals("100", order.get("cardValue"));

        // gameId is static and shared, so it is put back right after; with it null, no order is
        // made and the screen shows the failure toast.
        LoginSession.gameId = null; // no order can be made, so there is no answer
        tap("obvifen_paydetail_confirm");
        toast("支付失败");
        LoginSession.gameId = PlatformConfig.GameID;

        // With gateway answer 200, the card order is accepted, and the callback text is the one
        // for a submitted card waiting for review.
        SdkServer.cardGatewayForTest(200);
        tap("obvifen_paydetail_confirm");
        await(() -> ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(app, "obvifen_paysuccess_comfirm")) != null);
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(app, "obvifen_paysuccess_comfirm")).performClick();
        assertEquals("订单已提交，审核中", results.get(0).desc);
    }
}
