/*
 * Robolectric tests of the SMS-code login: input checks and the get-code countdown, how failed
 * requests restore the UI, logging in with the code the test server issues, filling the code from
 * an incoming SMS broadcast, and the report web page opened after login. Helpers chain as a user
 * would. requestCode types the phone, taps get-code and waits for the server to issue a code.
 * login enters that code, taps login and waits for the activity to finish. Failures are simulated
 * by posting BaseEvents carrying an error straight onto the EventBus.
 */
package com.vellator.bodyyoung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.vellator.bodyyoung.activity.LoginActivity;
import com.vellator.bodyyoung.activity.SummitActivity;
import com.vellator.bodyyoung.activity.WebActivity;
import com.vellator.bodyyoung.base.AppCache;
import com.vellator.bodyyoung.base.BodyYoungApplication;
import com.vellator.bodyyoung.entity.BaseEvent;

import java.time.Duration;
import java.util.HexFormat;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** A GSM SMS-DELIVER from +8613800000000 reading "Code 1234". */
    private static final String PDU = "00040D91683108000000F000004210203040502309C337B90C8AC96634";
    private LoginActivity activity;
    /**
     * The shared application cache, read after login or logout to check its state.
     */
    private AppCache cache;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        cache = BodyYoungApplication.mAppCache;
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String requestCode(String phone) throws Exception {
        type(R.id.ed_summit_phone, phone);
        click(R.id.btn_summit_code);
        // Blocks until the test server has issued a code for this phone, which shows the request
        // reached it.
        return TestSupport.awaitSmsCode(phone);
    }

    private Intent login(String phone) throws Exception {
        type(R.id.ed_summit_code, requestCode(phone));
        click(R.id.btn_login);
        // Login completes asynchronously; once the activity is finishing, its next started intent
        // is the report page.
        TestSupport.waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void getCodeChecksThePhoneThenCountsDown() throws Exception {
        final TextView button = (TextView) activity.findViewById(R.id.btn_summit_code);
        click(R.id.btn_summit_code);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        // Ten digits are refused before any request: the button stays enabled and the server has
        // no code for this number.
        type(R.id.ed_summit_phone, "1381111000");
        click(R.id.btn_summit_code);
        assertEquals("您输入的手机号码有误！", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
        assertNull(TestSupport.smsCode("1381111000"));

        requestCode("13811110001");
        // The countdown starts at 119 seconds, so reaching this text shows the timer has begun.
        TestSupport.waitFor(() -> button.getText().toString().equals("119秒后重新获取"));
        assertFalse(button.isEnabled());
        // Advancing the main looper by 120 s runs out the whole countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    private void failRequest(String action) {
        BaseEvent failed = new BaseEvent();
        failed.setAction(action);
        failed.setError("网络连接失败，请稍后重试");
        EventBus.getDefault().post(failed);
        // Subscribers run on the main thread, so idling delivers the event before the toast is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestEnablesTheCodeButtonAgainAndEndsTheLoading() {
        TextView button = (TextView) activity.findViewById(R.id.btn_summit_code);
        // Disabled by hand, as during a countdown, to show that a failed code request turns it
        // back on.
        button.setEnabled(false);
        failRequest("sendSMSCode.json");
        assertTrue(button.isEnabled());
        activity.showLoading(); // 点登录时所显示的
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A failed login hides the loading dialog shown above.
        failRequest("login.json");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginWithTheSmsCodeOpensTheReportPage() throws Exception {
        Intent report = login("13811110002");
        assertTrue(cache.isLogined());
        assertEquals("13811110002", cache.getUserPhone());
        // A token is stored along with the login flag and phone.
        assertNotNull(cache.getToken());
        assertEquals(WebActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(BodyYoungConfig.SERVER_URL + "myReport?tel=13811110002", report.getStringExtra("url"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        String code = requestCode("13811110003");
        // Adds one, wraps at 10000 and pads to four digits, so the typed code differs from the
        // real one; 9999 becomes 0000.
        type(R.id.ed_summit_code, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        click(R.id.btn_login);
        // The refusal comes back from the server, so the test waits for its toast.
        TestSupport.waitFor(() -> "请输入正确的验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cache.isLogined());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nothingIsSentWithoutPhoneCodeAndTerms() {
        // Checks run in the order phone, code, terms, each with its own toast.
        click(R.id.btn_login);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(R.id.ed_summit_phone, "13811110004");
        click(R.id.btn_login);
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        type(R.id.ed_summit_code, "1234");
        // This toggle leaves the terms unaccepted, so login stops at the terms toast and no
        // loading dialog appears.
        click(R.id.iv_login_check);
        click(R.id.btn_login);
        assertEquals("请阅读使用条款！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Tapping the terms text accepts them, and the login request starts with its loading
        // dialog.
        click(R.id.tv_login_check);
        click(R.id.btn_login);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCodeOfAnIncomingSmsFillsTheCodeFields() {
        // A second open activity shows that one broadcast fills both code fields.
        SummitActivity summit = Robolectric.buildActivity(SummitActivity.class).setup().get();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{HexFormat.of().parseHex(PDU)});
        // Sent as the platform's SMS_RECEIVED broadcast with the raw PDU bytes under pdus.
        activity.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234", ((EditText) activity.findViewById(R.id.ed_summit_code)).getText().toString());
        assertEquals("1234", ((EditText) summit.findViewById(R.id.ed_summit_code)).getText().toString());
    }

    @Test
    public void theReportPageKnowsThePhoneAndLogsOut() throws Exception {
        Intent report = login("13811110005");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, report).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webView);
        // The report page exposes the activity to JavaScript as bodyyoung, and getPhone returns
        // the logged-in number.
        assertSame(web, shadowOf(view).getJavascriptInterface("bodyyoung"));
        assertEquals("13811110005", web.getPhone());
        // A link to another host goes to an outside viewer through ACTION_VIEW, while the web view
        // keeps the report page loaded.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
        assertEquals(report.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        WebActivity terms = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "http://terms.example/static/clause.html")).setup().get();
        // The terms page gets no bodyyoung bridge.
        assertNull(shadowOf((WebView) terms.findViewById(R.id.webView)).getJavascriptInterface("bodyyoung"));
        web.showLoading("请稍等", false); // 退出登录时所显示的
        failRequest("logout.json");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A successful logout clears the login flag and returns to LoginActivity.
        web.logout();
        TestSupport.waitFor(web::isFinishing);
        assertFalse(cache.isLogined());
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
