package com.jalletor.taxwen.traintickets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.lzy.okgo.OkGo;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.Dispatcher;

/** Shared by the tests: the stand-in backend, the main looper and the app's static state. */
public final class TestSupport {
    private static BackendServer backend;

    private TestSupport() {
    }

    /** The stand-in backend, started once, with the app's server setting pointed at it. */
    public static BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("traintickets.server", backend.baseUrl());
        }
        return backend;
    }

    /** Runs the main looper until the condition holds: answers come from OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no OkGo call is running and their answers have been handled. */
    public static void answered() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        do {
            waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (d.runningCallsCount() + d.queuedCallsCount() > 0);
    }

    /** Waits until a toast with this text shows. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Prefer keeps its instance, bound to one test's application, in a static field. */
    public static void resetPrefer() throws Exception {
        Field field = Prefer.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Logs in a new user "u" + phone, bound to that phone (the prefix and a number); answers the phone. */
    public static String boundUser(String prefix) throws Exception {
        resetPrefer();
        String phone = prefix + (10000000 + backend().orders.size());
        Prefer.getInstance().setUserid("u" + phone);
        Prefer.getInstance().setBindphone(phone);
        return phone;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
