/*
 * Exercises phone-number login and the logged-out "me" tab under Robolectric. setUp marks first
 * install as done so the privacy popup does not open, builds MainActivity and switches it to the
 * me tab, and tests navigate from there by following the intents it starts. Login attempts are
 * counted from the backend's request log, and pending() reads OkGo's OkHttp dispatcher so a test
 * can tell that a request has finished. The SMS code is read back from the backend, so a login
 * succeeds with whatever code was issued.
 */
package com.jalletor.taxwen.traintickets;

import static com.jalletor.taxwen.traintickets.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jalletor.taxwen.traintickets.Activity.LoginActivity;
import com.jalletor.taxwen.traintickets.Activity.my.AgreementActivity;
import com.jalletor.taxwen.traintickets.Model.PersonalInfoBean;
import com.jalletor.taxwen.traintickets.Presenter.LoginPresenter;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.View.LoginView;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer backend;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.resetPrefer();
        // Without this flag MainActivity opens its privacy popup, as MainActivityTest shows.
        Prefer.getInstance().setFristInstall("nofrist");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Every test starts on the me tab, where the login entry and the profile rows live.
        click(main.get(), R.id.rbtn_me);
    }

    /**
     * Clicks, then drains the main looper so that work posted to the main thread runs before the
     * next assertion.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the intent the last click started and opens that screen. */
    private <T extends Activity> T next(Class<T> type) {
        // Reads only intents started by main, so this follows starts from MainActivity and not
        // from other screens.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private LoginActivity openLogin() {
        click(main.get(), R.id.tv_my_login);
        return next(LoginActivity.class);
    }

    private int loginRequests() {
        int n = 0;
        // Counts by prefix, so both /newswjx/user/login and /newswjx/user/logincode are counted.
        for (BackendServer.Req r : backend.requests) if (r.path.startsWith("/newswjx/user/login")) n++;
        return n;
    }

    private static int pending() {
        // Calls that OkHttp is still running; 0 means no request is in flight.
        return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount();
    }

    /**
     * Types the phone and asks for a code, then waits for the toast naming that phone before
     * taking the code the backend recorded for it.
     */
    private String requestCode(LoginActivity login, String phone) {
        type(login, R.id.et_login_phone, phone);
        click(login, R.id.tv_verification_getyzm);
        TestSupport.waitForToast("验证码已发送至：" + phone);
        return backend.lastCode(phone);
    }

    @Test
    public void logInBySmsCode() {
        String phone = "13912340001";
        LoginActivity login = openLogin();
        String code = requestCode(login, phone);
        TextView getCode = login.findViewById(R.id.tv_verification_getyzm);
        // While the countdown runs, the button cannot be clicked and shows digits followed by "s".
        assertFalse(getCode.isClickable());
        assertTrue(getCode.getText().toString().matches("\\d+s"));

        type(login, R.id.et_login_yam, code);
        click(login, R.id.tv_login_log);
        TestSupport.waitFor(login::isFinishing);
        // The stored user id is the one the backend created for this phone.
        assertEquals(backend.users.get(phone).get("userid").getAsString(), Prefer.getInstance().getUserid());
        assertEquals(phone, Prefer.getInstance().getUserPHone());

        // After a pause and resume, the me tab shows the logged-in block with the phone.
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.rl_loged).getVisibility());
        assertEquals(phone, ((TextView) main.get().findViewById(R.id.tv_my_phone)).getText().toString());
    }

    @Test
    public void wrongCodeIsRefused() {
        String phone = "13912340002";
        LoginActivity login = openLogin();
        String code = requestCode(login, phone);
        // Picks a code sure to differ from the issued one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(login, R.id.et_login_yam, code.equals("000000") ? "111111" : "000000");
        int before = loginRequests();
        click(login, R.id.tv_login_log);
        // Waiting for one more login request and an empty dispatcher means the refused answer has
        // arrived before the looper is drained.
        TestSupport.waitFor(() -> loginRequests() == before + 1 && pending() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertEquals("", Prefer.getInstance().getUserid());
        assertEquals("", Prefer.getInstance().getUserPHone());
        // No user record exists for the phone after the refusal.
        assertNull(backend.users.get(phone));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void failedLoginReachesView() throws Exception {
        // Takes the login route out of the backend's private routes map through reflection, so the
        // login call has no handler. The finally block puts the route back so later tests still
        // have it.
        Field f = BackendServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        Map<String, Object> routes = (Map<String, Object>) f.get(backend);
        Object route = routes.remove("/newswjx/user/login");
        // A one-element array lets the anonymous view write the code; it stays -1 until onError
        // runs.
        int[] error = {-1};
        try {
            new LoginPresenter(new LoginView() {
                public void onSuccess(int code) {}
                public void onError(int code) { error[0] = code; }
                public void setdata(PersonalInfoBean bean) {}
            }).getLoginData("13912340006", "123456");
            // Passes once the presenter reports error code 1 to its view.
            TestSupport.waitFor(() -> error[0] == 1);
        } finally {
            routes.put("/newswjx/user/login", route);
        }
    }

    @Test
    public void closingLoginKeepsOtherScreensAnswers() {
        String phone = "13912340005";
        Prefer.getInstance().setUserid("u" + phone);
        // A login screen is built and then destroyed while MainActivity's own code request is in
        // flight. The sent toast must still appear, so closing one screen does not drop another
        // screen's answer.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(main.get(), R.id.et_phone, phone);
        main.get().findViewById(R.id.tv_verification_getyzm).performClick();
        login.destroy();
        TestSupport.waitForToast("验证码已发送至：" + phone);
    }

    @Test
    public void standInRefusesBadSign() throws Exception {
        // Posts straight to the code endpoint with a made-up sign header. The JSON body must carry
        // a status other than 200, and no code may be recorded for the phone.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/newswjx/user/logincode").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("timestamp", "1700000000");
        c.setRequestProperty("noncestr", "abc");
        c.setRequestProperty("sign", "0123456789abcdef0123456789abcdef");
        c.getOutputStream().write("phone=13912340003&type=0".getBytes());
        String body = new String(c.getInputStream().readAllBytes());
        assertNotEquals(200, JsonParser.parseString(body).getAsJsonObject().get("status").getAsInt());
        assertNull(backend.lastCode("13912340003"));
    }

    @Test
    public void loginChecksSendNothing() {
        LoginActivity login = openLogin();
        int before = loginRequests();
        // Ten digits, one short of an 11-digit mobile number, is refused before any request is
        // made.
        type(login, R.id.et_login_phone, "1391234000");
        click(login, R.id.tv_verification_getyzm);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone, "13912340004");
        // A valid phone with no code is refused with a toast.
        click(login, R.id.tv_login_log);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A code with no phone is refused too.
        type(login, R.id.et_login_phone, "");
        type(login, R.id.et_login_yam, "123456");
        click(login, R.id.tv_login_log);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts left a call running or reached login. The code button stays
        // clickable because no countdown started.
        assertEquals(0, pending());
        assertEquals(before, loginRequests());
        assertTrue(login.findViewById(R.id.tv_verification_getyzm).isClickable());
    }

    @Test
    public void myRowsWithoutLogin() {
        // The toast is reset on each pass, so the second row cannot pass on the first row's toast.
        for (int row : new int[]{R.id.ll_my_order, R.id.ll_my_yhfk}) {
            ShadowToast.reset();
            click(main.get(), row);
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
            // A logged-out click opens nothing.
            assertNull(shadowOf(main.get()).getNextStartedActivity());
        }
    }

    @Test
    public void agreementRows() {
        // Each row opens AgreementActivity with its own title and text resource, and the left
        // action-bar icon closes it.
        click(main.get(), R.id.ll_my_yhxy);
        AgreementActivity a = next(AgreementActivity.class);
        assertEquals("用户协议", ((TextView) a.findViewById(R.id.tv_agreement_title)).getText().toString());
        assertEquals(a.getString(R.string.hint424), ((TextView) a.findViewById(R.id.tv_agreement_context)).getText().toString());
        click(a, R.id.iv_actionbar_left);
        assertTrue(a.isFinishing());
        click(main.get(), R.id.ll_my_yxtk);
        a = next(AgreementActivity.class);
        assertEquals("隐私条款", ((TextView) a.findViewById(R.id.tv_agreement_title)).getText().toString());
        assertEquals(a.getString(R.string.hint423), ((TextView) a.findViewById(R.id.tv_agreement_context)).getText().toString());
    }
}
