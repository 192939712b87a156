/*
 * Covers MainActivity's two-tab pager, its first-install privacy popup and the double-back exit
 * under Robolectric. open() builds the activity and drains the main looper, so the popup is
 * already shown when a test starts. Because setUp resets Prefer, each test begins as a first
 * install unless it sets the flag itself. The exit test reads MyApplication's private activity
 * stack through reflection.
 */
package com.jalletor.taxwen.traintickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalletor.taxwen.traintickets.Activity.my.AgreementActivity;
import com.jalletor.taxwen.traintickets.Fragment.MyFragment;
import com.jalletor.taxwen.traintickets.Fragment.TicketFragment;
import com.jalletor.taxwen.traintickets.Utils.Prefer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Called for its effect; the returned backend is not used here.
        TestSupport.backend();
        TestSupport.resetPrefer();
    }

    private static MainActivity open() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Background colour of a view whose background is a plain ColorDrawable; any other background
     * type throws ClassCastException.
     */
    private static int color(TextView v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void opensWithBothTabs() {
        MainActivity a = open();
        ViewPager pager = a.findViewById(R.id.vp_main);
        // Page 0 is the ticket tab and page 1 is the me tab; the radio buttons switch between
        // them.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((MainActivity.MainPagerAdapter) pager.getAdapter()).getItem(0) instanceof TicketFragment);
        assertTrue(((MainActivity.MainPagerAdapter) pager.getAdapter()).getItem(1) instanceof MyFragment);
        a.findViewById(R.id.rbtn_me).performClick();
        assertEquals(1, pager.getCurrentItem());
        a.findViewById(R.id.rbtn_news).performClick();
        assertEquals(0, pager.getCurrentItem());
        // A right-to-left drag, which would normally advance a ViewPager, leaves it on page 0 with
        // the news button still checked.
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) a.findViewById(R.id.rbtn_news)).isChecked());
    }

    /**
     * Synthesizes a drag starting 10px inside the right edge at half height. Ten moves step left
     * by width/12 each, 10ms apart, then the finger lifts at x=10 at 110ms; for a width of 1200
     * the steps are 100px. The looper is then idled for a second so any settling runs.
     */
    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, v.getWidth() - 10 - i * v.getWidth() / 12f, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void privacyPopup() {
        MainActivity a = open();
        assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
        ImageView tick = a.yinsipops.findViewById(R.id.iv_yinsipop_statuts);
        TextView agree = a.yinsipops.findViewById(R.id.tv_agree);

        // Closing without the tick is refused with a toast, and the popup stays open.
        a.yinsipops.findViewById(R.id.iv_yinsipop_close).performClick();
        assertEquals("请同意隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());

        // The choose row toggles the tick. Ticked shows public2x and a blue agree button with
        // white text; a second tap restores nopublic2x, a gray button and black69 text.
        a.yinsipops.findViewById(R.id.ll_yinsipop_choose).performClick();
        assertEquals(R.drawable.public2x, shadowOf(tick.getDrawable()).getCreatedFromResId());
        assertEquals(a.getColor(R.color.blue0153255), color(agree));
        assertEquals(a.getColor(R.color.white), agree.getCurrentTextColor());
        a.yinsipops.findViewById(R.id.ll_yinsipop_choose).performClick();
        assertEquals(R.drawable.nopublic2x, shadowOf(tick.getDrawable()).getCreatedFromResId());
        assertEquals(a.getColor(R.color.gray165), color(agree));
        assertEquals(a.getColor(R.color.black69), agree.getCurrentTextColor());

        // Agree is pressed with the tick cleared and still closes the popup and stores "nofrist".
        // A new MainActivity then creates no popup.
        agree.performClick();
        assertFalse(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("nofrist", Prefer.getInstance().getFristInstall());
        assertNull(open().yinsipops);
    }

    @Test
    public void closeWithTickStoresNothing() {
        MainActivity a = open();
        // With the tick set, close dismisses the popup but leaves the flag empty, so the next
        // start still counts as a first install.
        a.yinsipops.findViewById(R.id.ll_yinsipop_choose).performClick();
        a.yinsipops.findViewById(R.id.iv_yinsipop_close).performClick();
        assertFalse(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("", Prefer.getInstance().getFristInstall());
    }

    @Test
    public void backTwiceFinishesRegisteredActivities() throws Exception {
        // The flag is set so that no popup is open during the back presses.
        Prefer.getInstance().setFristInstall("nofrist");
        MainActivity a = open();
        AgreementActivity other = Robolectric.buildActivity(AgreementActivity.class,
                AgreementActivity.createIntent(a, "用户协议")).setup().get();
        // An activity that was destroyed must no longer be in the stack.
        AgreementActivity gone = Robolectric.buildActivity(AgreementActivity.class,
                AgreementActivity.createIntent(a, "隐私条款")).setup().destroy().get();
        Field stack = MyApplication.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        assertFalse(((List<?>) stack.get(null)).contains(gone));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the press-again toast.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("再按一次后退键将退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A second press 300ms later finishes main and every activity still registered, here
        // other.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(a.isFinishing());
        assertTrue(other.isFinishing());
    }
}
