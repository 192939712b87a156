/*
 * Robolectric tests for the feedback screen, run against an in-process backend that records users,
 * feedback, stored files and requests. Each test starts from cleared preferences and a cleared
 * backend. It builds the launcher, opens the 我的 tab and starts the feedback screen from the intent
 * the launcher fired. Pictures are picked through the picker screen, and its result is fed back by
 * hand. The tests then check the toasts, whether the screen finishes and what the backend
 * received.
 */
package com.jalletor.taxwen.traintickets;

import static com.jalletor.taxwen.traintickets.TestSupport.click;
import static com.jalletor.taxwen.traintickets.TestSupport.text;
import static com.jalletor.taxwen.traintickets.TestSupport.type;
import static com.jalletor.taxwen.traintickets.TestSupport.waitFor;
import static com.jalletor.taxwen.traintickets.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.awen.photo.photopick.ui.PhotoPickActivity;
import com.google.gson.JsonObject;
import com.jalletor.taxwen.traintickets.Activity.my.UserfeedbackActivity;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

/** Feedback from 我的 -> 用户反馈, with text alone or with pictures. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * The id is kept as text, and tests compare it with the "userId" the backend records.
     */
    private static final String PHONE = "13900000005", UID = "5005";
    private BackendServer b;

    @Before
    public void setUp() throws Exception {
        b = TestSupport.backend();
        TestSupport.resetPrefer();
        JsonObject u = new JsonObject();
        u.addProperty("userid", UID);
        u.addProperty("username", PHONE);
        // Locked on the backend, since its server threads read and write the same maps.
        synchronized (b) {
            b.users.put(PHONE, u);
            b.feedback.clear();
            // Removes only files stored under "feedback/", so earlier tests' pictures cannot be
            // counted later.
            b.files.keySet().removeIf(k -> k.startsWith("feedback/"));
            b.requests.clear();
        }
        // Stored before any screen is built, since every test starts from MainActivity.
        Prefer.getInstance().setFristInstall("nofrist");
    }

    /** A picture picked and then removed with its ✕ leaves the text to be sent alone. */
    @Test
    public void textAloneIsSent() throws Exception {
        login();
        picture("a.png");
        UserfeedbackActivity f = feedbackScreen();
        // Removes the only picked picture, so the send below has no images.
        pick(f, 1).getChildAt(0).findViewById(R.id.iv_close_feedback_item).performClick();
        type(f, R.id.et_userfeed_content, "打印太慢");
        type(f, R.id.et_userfeed_number, PHONE);
        click(f, R.id.tv_userfeed_sign);
        waitForToast("反馈成功");
        // On success the screen closes itself.
        assertTrue(f.isFinishing());
        JsonObject fb = b.feedback.get(0);
        assertEquals(UID, fb.get("userId").getAsString());
        assertEquals("打印太慢", fb.get("content").getAsString());
        assertEquals(PHONE, fb.get("phone").getAsString());
        assertEquals(0, fb.getAsJsonArray("images").size());
        // No upload request was made at all, not just none kept.
        assertTrue(b.requests.stream().noneMatch(r -> r.path.endsWith("/uploadFeedbackImg")));
    }

    @Test
    public void picturesAreUploadedThenNamedInOneFeedback() throws Exception {
        login();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) picture(name);
        UserfeedbackActivity f = feedbackScreen();
        ViewGroup imgs = pick(f, 3);
        // The counter shows the number of pictures kept: 3 here, then 2 once the middle one is
        // removed.
        assertEquals("3", text(f, R.id.tv_userfeed_picnumber));
        imgs.getChildAt(1).findViewById(R.id.iv_close_feedback_item).performClick();
        // The list is laid out again so that the removal shows before it is read.
        laid(imgs);
        assertEquals("2", text(f, R.id.tv_userfeed_picnumber));
        type(f, R.id.et_userfeed_content, "截图如下");
        click(f, R.id.tv_userfeed_sign);
        // Waits for the stored feedback before the toast, so the backend's record is complete when
        // checked.
        waitFor(() -> b.feedback.size() == 1);
        waitForToast("反馈成功");
        // Exactly two uploads, each with a non-empty "handimg" part, so the removed picture is
        // never sent.
        assertEquals(2, b.requests.stream().filter(r -> r.path.endsWith("/uploadFeedbackImg") && r.files.get("handimg").bytes.length > 0).count());
        String urls = b.feedback.get(0).get("imgUrl").getAsString();
        int n = 0;
        // Counts the stored feedback files whose names appear in imgUrl. Both uploads must be
        // named in the one feedback.
        for (String name : b.files.keySet()) if (name.startsWith("feedback/") && urls.contains(name)) n++;
        assertEquals(urls, 2, n);
        assertEquals(2, b.feedback.get(0).getAsJsonArray("images").size());
    }

    /** A picked file that does not decode is reported; once it is removed, the rest is sent. */
    @Test
    public void undecodablePictureIsReported() throws Exception {
        login();
        // With invalid data not allowed, the shadow decoder fails on the empty file instead of
        // producing a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        picture("a.png");
        // Overwrites b.png with zero bytes.
        new FileOutputStream(picture("b.png")).close();
        UserfeedbackActivity f = feedbackScreen();
        ViewGroup imgs = pick(f, 2);
        type(f, R.id.et_userfeed_content, "截图如下");
        click(f, R.id.tv_userfeed_sign);
        // Reported at once, on the click, with no server round trip.
        assertEquals("图片选择失败", ShadowToast.getTextOfLatestToast());
        // Reads the activity's private list of uploaded names, to wait until a.png's upload has
        // been answered.
        Field urls = UserfeedbackActivity.class.getDeclaredField("imgurl");
        urls.setAccessible(true);
        List<?> got = (List<?>) urls.get(f);
        waitFor(() -> got.size() == 1); // a.png's upload is answered
        imgs.getChildAt(1).findViewById(R.id.iv_close_feedback_item).performClick();
        // A second send, after the bad picture is removed, goes through with the one good image.
        click(f, R.id.tv_userfeed_sign);
        waitForToast("反馈成功");
        assertEquals(1, b.feedback.get(0).getAsJsonArray("images").size());
    }

    /** The server failing (HTTP 500 on a user without an id) on the text is reported. */
    @Test
    public void failedSubmissionIsReported() {
        login();
        UserfeedbackActivity f = feedbackScreen();
        type(f, R.id.et_userfeed_content, "打印太慢");
        JsonObject u;
        synchronized (b) {
            // The user is replaced by an empty object with no id, so the backend answers 500. put
            // returns the old user, which the finally block puts back even if the wait fails.
            u = b.users.put(PHONE, new JsonObject());
        }
        try {
            click(f, R.id.tv_userfeed_sign);
            waitForToast("反馈失败");
        } finally {
            synchronized (b) {
                b.users.put(PHONE, u);
            }
        }
        // On failure the screen stays open and nothing is stored.
        assertFalse(f.isFinishing());
        assertTrue(b.feedback.isEmpty());
    }

    @Test
    public void nothingIsSentWithoutLoginOrText() {
        MainActivity main = mine();
        // Logged out, the tab only shows a toast and starts no activity.
        click(main, R.id.ll_my_yhfk);
        waitForToast("请登录");
        assertNull(shadowOf(main).getNextStartedActivity());
        login();
        UserfeedbackActivity f = feedbackScreen();
        click(f, R.id.tv_userfeed_sign);
        waitForToast("请输入反馈内容");
        // Waits until OkGo has no calls running, so the request check below does not race a late
        // call.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Neither step reached any user endpoint.
        assertTrue(b.requests.stream().noneMatch(r -> r.path.startsWith("/newswjx/user")));
    }

    // ---- helpers

    private void login() {
        Prefer.getInstance().setUserid(UID);
        Prefer.getInstance().setUserPhone(PHONE);
    }

    /**
     * Writes a 40x30 PNG into the app's pictures folder and returns its File, which a caller may
     * overwrite.
     */
    private static File picture(String name) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new File(dir, name);
    }

    /** The launcher with the 我的 tab shown. */
    private static MainActivity mine() {
        // setup runs the creation and resume steps, so the tabs can be clicked straight away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rbtn_me);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static UserfeedbackActivity feedbackScreen() {
        MainActivity main = mine();
        click(main, R.id.ll_my_yhfk);
        // Robolectric records the start without running it, so the screen is built from that
        // recorded intent.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(UserfeedbackActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(UserfeedbackActivity.class, i).setup().get();
    }

    /** Picks the first pictures in the picker stand-in; answers the laid-out picture list. */
    private static ViewGroup pick(UserfeedbackActivity f, int count) {
        click(f, R.id.rl_choose);
        Intent pick = shadowOf(f).getNextStartedActivityForResult().intent;
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, pick).setup().get();
        // The picker's root holds the list. Its first child holds one box per picture, and its
        // second child is the confirm control clicked below.
        ViewGroup list = (ViewGroup) laid(picker.<ViewGroup>findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup boxes = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < count; i++) boxes.getChildAt(i).performClick();
        list.getChildAt(1).performClick();
        ShadowActivity sp = shadowOf(picker);
        // The picker's result is handed back by hand, as if the picker had returned.
        shadowOf(f).receiveResult(pick, sp.getResultCode(), sp.getResultIntent());
        return laid(f.findViewById(R.id.rl_img));
    }

    private static <V extends View> V laid(V v) {
        // Measures and lays out at a fixed 1080x1920, so the children exist and can be clicked
        // without a real window.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }
}
