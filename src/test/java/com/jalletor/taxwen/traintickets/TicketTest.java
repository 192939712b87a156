/*
 * Builds MainActivity, finds its TicketFragment and drives the fragment's forms and popups. It
 * covers binding a phone by code, choosing a date through ScreenPopActivity, adding, editing and
 * choosing passengers, uploading a picture, and submitting ticket numbers into TicketListActivity.
 * Each test seeds users and passengers straight into the shared backend's maps, logs in through
 * Prefer, then reads both the fragment's views and what the backend recorded. Screens the fragment
 * starts are built by hand from their intents, and their results are fed back with receiveResult
 * or a pause and resume, because Robolectric does not run started activities itself. setUp clears
 * the recorded requests so sent counts only this test's calls.
 */
package com.jalletor.taxwen.traintickets;

import static com.jalletor.taxwen.traintickets.TestSupport.waitFor;
import static com.jalletor.taxwen.traintickets.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.awen.photo.photopick.ui.PhotoPickActivity;
import com.jalletor.taxwen.traintickets.Activity.pop.ScreenPopActivity;
import com.jalletor.taxwen.traintickets.Activity.pop.VideoPopActivity;
import com.jalletor.taxwen.traintickets.Activity.ticket.AddTicketPeople;
import com.jalletor.taxwen.traintickets.Activity.ticket.TicketListActivity;
import com.jalletor.taxwen.traintickets.Fragment.TicketFragment;
import com.jalletor.taxwen.traintickets.Utils.Prefer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.BackendServer;

/** The 车票 tab (TicketFragment) and the screens it opens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    private BackendServer b;
    /**
     * Kept so back() can pause and resume the same MainActivity.
     */
    private ActivityController<MainActivity> ctrl;
    private MainActivity main;
    /**
     * Found in open; tests read its public lists and popups directly.
     */
    private TicketFragment f;

    @Before
    public void setUp() throws Exception {
        b = TestSupport.backend();
        TestSupport.resetPrefer();
        Prefer.getInstance().setFristInstall("nofrist");
        b.requests.clear();
    }

    /** A user of the stand-in, logged in on the app; bound to the phone when bind is true. */
    private String login(String phone, boolean bind) {
        JsonObject u = new JsonObject();
        // The user id is the phone past its fifth digit: "13704060601" gives "060601".
        u.addProperty("userid", phone.substring(5));
        b.users.put(phone, u);
        Prefer.getInstance().setUserid(phone.substring(5));
        Prefer.getInstance().setUserPhone(phone);
        if (bind) {
            // Only a bound user has bindPhone on the backend and in Prefer; bindChecks and
            // submitChecks start unbound.
            u.addProperty("bindPhone", phone);
            Prefer.getInstance().setBindphone(phone);
        }
        return phone;
    }

    /** A passenger of that phone on the stand-in. */
    private void person(String phone, int id, String name, int type) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        // idcardno is "ID" plus the id, so 70201 gives "ID70201", as editAndDeletePassenger
        // checks.
        p.addProperty("idcardno", "ID" + id);
        p.addProperty("phone", phone);
        p.addProperty("idcardType", type);
        p.addProperty("sex", 1);
        // Passengers are kept per phone, in a list created on first use.
        b.passengers.computeIfAbsent(phone, k -> new java.util.ArrayList<>()).add(p);
    }

    private View open() {
        ctrl = Robolectric.buildActivity(MainActivity.class).setup();
        main = ctrl.get();
        // Keeps the last TicketFragment among the manager's fragments.
        for (Fragment x : main.getSupportFragmentManager().getFragments())
            if (x instanceof TicketFragment) f = (TicketFragment) x;
        return f.getView();
    }

    /** A bound user with one passenger, the form opened with that passenger as its adult. */
    private View openWithOne(String phone, int id) {
        login(phone, true);
        person(phone, id, "丙", 1);
        View v = open();
        // Waits until the fragment has loaded the one passenger as its adult.
        waitFor(() -> f.bigdatalists.size() == 1);
        return v;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after each click lets posted work and toasts run before the test reads them,
        // which toast() relies on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row i of a RecyclerView (laid out first). */
    private static View row(View root, int id, int i) {
        RecyclerView rv = root.findViewById(id);
        // An unspecified height lets the list lay out all its rows rather than one screenful, so
        // getChildAt(i) reaches later rows and gives null past the last.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv.getChildAt(i);
    }

    /** The latest start of that screen (activities also start permission requests). */
    private Intent started(Class<?> c) {
        Intent[] in = {null};
        waitFor(() -> {
            // Drains every started intent and keeps the last one with no action that names the
            // class; permission requests carry an action and are passed over.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
                if (i.getAction() == null && c.getName().equals(i.getComponent().getClassName())) in[0] = i;
            return in[0] != null;
        });
        return in[0];
    }

    private long sent(String path) {
        // Counts by path suffix over the requests recorded since setUp cleared them.
        return b.requests.stream().filter(r -> r.path.endsWith(path)).count();
    }

    private void toast(String text) {
        // Reads the latest toast at once, without waiting, so it must follow a click that has
        // already idled.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindPhone() {
        String phone = login("13704060601", false);
        View v = open();
        type(v, R.id.et_phone, phone);
        click(v, R.id.tv_verification_getyzm);
        // Waits for the backend to hold a code for this phone, then types that exact code into the
        // code popup.
        waitFor(() -> b.lastCode(phone) != null);
        View pop = f.yzmpop.getContentView();
        type(pop, R.id.et_pop_yzm, b.lastCode(phone));
        click(pop, R.id.tv_yzmpop_ok);
        waitForToast("绑定成功");
        // Prefer's bound phone is updated only once the bind answer is handled.
        waitFor(() -> phone.equals(Prefer.getInstance().getBindphone()));
        assertEquals(phone, b.users.get(phone).get("bindPhone").getAsString());
        // After binding, the code button is hidden and the phone field can no longer take focus.
        assertEquals(View.GONE, v.findViewById(R.id.tv_verification_getyzm).getVisibility());
        assertFalse(v.findViewById(R.id.et_phone).isFocusable());
    }

    @Test
    public void bindChecks() {
        View v = open();
        type(v, R.id.et_phone, "13704060602");
        click(v, R.id.tv_verification_getyzm);
        // Without a stored user, asking for a code only toasts 请登录.
        toast("请登录");
        String phone = login("13704060602", false);
        // Ten digits, one short of the eleven in the other numbers, fails the phone check and
        // sends no /sendMessage.
        type(v, R.id.et_phone, "1380000060");
        click(v, R.id.tv_verification_getyzm);
        toast("请输入正确手机号");
        assertEquals(0, sent("/sendMessage"));
        type(v, R.id.et_phone, phone);
        click(v, R.id.tv_verification_getyzm);
        waitFor(() -> b.lastCode(phone) != null);
        View pop = f.yzmpop.getContentView();
        click(pop, R.id.tv_yzmpop_ok);
        // An empty code is refused before any /bindPhone is sent.
        toast("请输入验证码");
        assertEquals(0, sent("/bindPhone"));
        // Picks a code that differs from the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        type(pop, R.id.et_pop_yzm, b.lastCode(phone).equals("000000") ? "111111" : "000000");
        click(pop, R.id.tv_yzmpop_ok);
        // The wrong code is sent once, and after its answer the user stays unbound on both sides
        // with the code button still shown.
        waitFor(() -> sent("/bindPhone") == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.users.get(phone).has("bindPhone"));
        assertEquals("", Prefer.getInstance().getBindphone());
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_verification_getyzm).getVisibility());
    }

    /** Opens the date screen from the date row, picks the day and hands its result back. */
    private DatePickerDialog pickDate(View v, Calendar day) {
        click(v, R.id.ll_ticketdata);
        // The date row starts ScreenPopActivity, which shows a DatePickerDialog during setup.
        Intent in = started(ScreenPopActivity.class);
        ActivityController<ScreenPopActivity> c = Robolectric.buildActivity(ScreenPopActivity.class, in).setup();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months and updateDate months are both zero-based, so the fields pass straight
        // through.
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming finishes the date screen, and its result is passed back to main by hand.
        assertTrue(c.get().isFinishing());
        shadowOf(main).receiveResult(in, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        return d;
    }

    private static String ymd(Calendar c) {
        // Gives the yyyy-MM-dd form that the date row shows.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void pickDate() {
        View v = open();
        Calendar day = Calendar.getInstance();
        // Three days back lies inside the allowed range.
        day.add(Calendar.DAY_OF_MONTH, -3);
        DatePickerDialog d = pickDate(v, day);
        assertEquals(ymd(day), text(v, R.id.tv_ticket_data));
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(d.getDatePicker().getMinDate());
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, -31);
        // The earliest pickable day is 31 days before today.
        assertEquals(ymd(first), ymd(min));
    }

    /** AddTicketPeople as the passenger popup opens it: from its add row, or the edit icon of row i. */
    private AddTicketPeople people(int i) {
        click(f.getView(), R.id.tv_ticket_people);
        View pop = f.peoplepop.getContentView();
        if (i < 0) click(pop, R.id.tv_pop_addpeople);
        else row(pop, R.id.mrv_prople, i).findViewById(R.id.iv_peoplelist_bianji).performClick();
        // Builds the AddTicketPeople screen from the intent the popup started.
        AddTicketPeople a = Robolectric.buildActivity(AddTicketPeople.class, started(AddTicketPeople.class)).setup().get();
        // Waits until the new screen has asked for /trainIdCards/get, then idles once so its
        // answer can be applied.
        waitFor(() -> sent("/trainIdCards/get") > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private void back() {
        // Pausing and resuming MainActivity mimics coming back from AddTicketPeople; addPassenger
        // then waits for the fragment to list the new passenger.
        ctrl.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addPassenger() {
        String phone = login("13704060701", true);
        View v = open();
        AddTicketPeople a = people(-1);
        View s = a.getWindow().getDecorView();
        type(s, R.id.collapseActionView, "张三");
        type(s, R.id.closePop, "G1234567");
        type(s, R.id.collapsed, "13900000000");
        click(s, R.id.normal);
        // The id-type popup is the application's latest PopupWindow; its row 1 is 护照.
        View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        row(pop, R.id.iv_orderpic, 1).performClick();
        assertEquals("护照", text(s, R.id.normal));
        click(s, R.id.noScroll);
        waitForToast("添加成功");
        assertTrue(a.isFinishing());
        JsonObject p = b.passengers.get(phone).get(0);
        assertEquals("张三", p.get("name").getAsString());
        // 护照 is stored as idcardType 2.
        assertEquals(2, p.get("idcardType").getAsInt());
        back();
        waitFor(() -> f.bigdatalists.size() == 1);
        assertEquals("张三", text(row(v, R.id.mrv_choose_big, 0), R.id.tv_bigpeople_name));
    }

    @Test
    public void editAndDeletePassenger() {
        String phone = login("13704060702", true);
        person(phone, 70201, "李四", 2);
        open();
        // Waits for the passenger list to load before using its edit icon.
        waitFor(() -> f.datalist.size() == 1);
        AddTicketPeople a = people(0);
        View s = a.getWindow().getDecorView();
        // The edit screen opens filled from the stored passenger, with type 2 shown as 护照.
        assertEquals("李四", text(s, R.id.collapseActionView));
        assertEquals("ID70201", text(s, R.id.closePop));
        assertEquals("护照", text(s, R.id.normal));
        type(s, R.id.collapseActionView, "李四四");
        click(s, R.id.noScroll);
        waitForToast("修改成功");
        JsonObject p = b.passengers.get(phone).get(0);
        assertEquals("李四四", p.get("name").getAsString());
        // Editing the name keeps the stored type.
        assertEquals(2, p.get("idcardType").getAsInt());
        back();
        a = people(0);
        // A second opening of the same row deletes that passenger.
        click(a.getWindow().getDecorView(), R.id.none);
        waitForToast("删除成功");
        assertTrue(b.passengers.get(phone).isEmpty());
    }

    @Test
    public void passengerChecks() {
        login("13704060703", true);
        open();
        View s = people(-1).getWindow().getDecorView();
        click(s, R.id.noScroll);
        // Checks run in order: name, then ID number, then contact phone. None of these failures
        // sends /addNewTrainTicketUser.
        toast("请输入姓名");
        type(s, R.id.collapseActionView, "王五");
        click(s, R.id.noScroll);
        toast("请输入证件号");
        type(s, R.id.closePop, "110101199001011234");
        click(s, R.id.noScroll);
        toast("请输入联系人手机号");
        assertEquals(0, sent("/addNewTrainTicketUser"));
    }

    @Test
    public void adultsAndChildren() {
        String phone = login("13704060801", true);
        person(phone, 80101, "甲", 1);
        person(phone, 80102, "乙", 1);
        View v = open();
        // With two passengers stored, only one is taken as the adult at first.
        waitFor(() -> f.bigdatalists.size() == 1);
        click(v, R.id.ll_fragmenttic_addchild);
        click(v, R.id.tv_ticket_people);
        View pop = f.peoplepop.getContentView();
        // Ticking both rows and confirming leaves 乙 as adult row 1.
        row(pop, R.id.mrv_prople, 0).findViewById(R.id.iv_peoplelist_choose).performClick();
        row(pop, R.id.mrv_prople, 1).findViewById(R.id.iv_peoplelist_choose).performClick();
        click(pop, R.id.tv_pop_ok);
        assertEquals("乙", text(row(v, R.id.mrv_choose_big, 1), R.id.tv_bigpeople_name));
        click(v, R.id.ll_fragmenttic_addchild);
        // Picking row 1 of the adult chooser adds a child for 乙. The child rows then read 甲 from
        // the earlier add, followed by 乙.
        row(f.chooseBigpeoplepop.getContentView(), R.id.mrv_name, 1).performClick();
        assertEquals("甲", text(row(v, R.id.mrv_choose_small, 0), R.id.tv_childpeople));
        assertEquals("乙", text(row(v, R.id.mrv_choose_small, 1), R.id.tv_childpeople));
    }

    /** 确定 with none ticked (the default passenger shows unticked) leaves no adult row to remove. */
    @Test
    public void confirmingNoneLeavesNoAdult() {
        View v = openWithOne("13704060802", 80201);
        click(v, R.id.tv_ticket_people);
        click(f.peoplepop.getContentView(), R.id.tv_pop_ok);
        assertTrue(f.bigdatalists.isEmpty());
        // The adult list has no row 0.
        assertNull(row(v, R.id.mrv_choose_big, 0));
        // With no adult, the add-people row shows in place of the list.
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_fragmenttic_addpeople).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_fragmenttic_peoplelist).getVisibility());
    }

    @Test
    public void uploadScreenshot() throws Exception {
        login("13704061101", true);
        View v = open();
        File dir = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Gives the picker one 4x4 PNG in the app's external Pictures folder to list.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "ticket.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(v, R.id.iv_orderpic);
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, started(PhotoPickActivity.class)).setup().get();
        // The picker's views are reached by position: the list is child 0 of its content root, and
        // child 1 is clicked to finish the pick.
        ViewGroup root = (ViewGroup) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        ((CheckBox) list.getAdapter().getView(0, null, list)).setChecked(true);
        root.getChildAt(1).performClick();
        // The picked image shows with its delete frame, and the upload then toasts 上传成功.
        assertEquals(View.VISIBLE, v.findViewById(R.id.fl_dele).getVisibility());
        waitForToast("上传成功");
        // The backend stores the upload under a key ending in an underscore and the file name.
        assertTrue(b.files.keySet().stream().anyMatch(k -> k.endsWith("_ticket.png")));
    }

    /** Fills number and date, submits and opens the TicketListActivity the fragment starts. */
    private TicketListActivity submit(View v, String no) {
        type(v, R.id.et_ticket_num, no);
        pickDate(v, Calendar.getInstance());
        click(v, R.id.tv_ticket_sign);
        TicketListActivity t = Robolectric.buildActivity(TicketListActivity.class, started(TicketListActivity.class)).setup().get();
        // Waits until the list shows its ticket count.
        waitFor(() -> !text(t.getWindow().getDecorView(), R.id.preview).isEmpty());
        return t;
    }

    @Test
    public void submitTicket() {
        View v = openWithOne("13704061201", 120101);
        click(v, R.id.tv_ticket_type);
        // The ticket-type control shows string text17 in the text popup.
        assertEquals(main.getString(R.string.text17), ((TextView) f.pops.findViewById(R.id.tv_pop_text)).getText().toString());
        TicketListActivity t = submit(v, "E123456789");
        View s = t.getWindow().getDecorView();
        // The new order is recorded with isgoback 1.
        assertEquals(1, b.orders.get(t.getIntent().getStringExtra("orderId")).get("isgoback").getAsInt());
        assertEquals("1", text(s, R.id.preview));
        // One ticket totals 5.00.
        assertEquals("5.00", text(s, R.id.radio));
        View r = row(s, R.id.iv_yinsipop_statuts, 0);
        assertEquals("丙", text(r, R.id.tv_ticitem_name));
        assertEquals("ID120101", text(r, R.id.tv_ticitem_idcard));
        assertEquals(ymd(Calendar.getInstance()), text(r, R.id.tv_ticitem_date));
        assertEquals("E123456789", text(r, R.id.tv_ticitem_no));
        click(s, R.id.radioButton);
        Intent o = started(com.jalletor.taxwen.traintickets.Activity.ticket.MakeOrderActivity.class);
        // MakeOrderActivity receives 500, the 5.00 total in hundredths, together with the same
        // order id.
        assertEquals(500, o.getIntExtra("price", 0));
        assertEquals(t.getIntent().getStringExtra("orderId"), o.getStringExtra("orderid"));
    }

    @Test
    public void addAnotherTicket() {
        String phone = "13704061301";
        View v = openWithOne(phone, 130101);
        TicketListActivity t = submit(v, "E000000001");
        String id = t.getIntent().getStringExtra("orderId");
        // This control finishes TicketListActivity, and its result is handed back to main by hand.
        click(t.getWindow().getDecorView(), R.id.progress_horizontal);
        assertTrue(t.isFinishing());
        shadowOf(main).receiveResult(t.getIntent(), shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        // After returning, the contact phone row is hidden.
        assertEquals(View.GONE, v.findViewById(R.id.ll_frgamenttic_lianxidianhua).getVisibility());
        View s = submit(v, "E000000002").getWindow().getDecorView();
        // The second number joins the first order rather than making a new one: one order for the
        // phone with two tickets, and 2 x 5.00 = 10.00.
        assertEquals(1, b.orders.values().stream().filter(o -> phone.equals(o.get("phone").getAsString())).count());
        assertEquals(2, b.tickets.get(id).size());
        assertEquals("2", text(s, R.id.preview));
        assertEquals("10.00", text(s, R.id.radio));
    }

    @Test
    public void submitChecks() {
        login("13704061202", false);
        View v = open();
        click(v, R.id.tv_ticket_sign);
        // While unbound, both submitting and opening passengers are refused.
        toast("请绑定手机号");
        click(v, R.id.tv_ticket_people);
        toast("请绑定手机号");
        type(v, R.id.et_phone, "13704061202");
        click(v, R.id.tv_ticket_sign);
        toast("请绑定手机号"); // typed, not bound
        Prefer.getInstance().setBindphone("13704061202");
        // Each case passes the checks before it: an empty number, a wrong first letter, six
        // characters instead of ten, and then a lower-case "e123456789" that passes the number
        // checks and stops at the missing date.
        String[][] cases = {{"", "请输入取票号"}, {"A123456789", "请输入正确格式的取票号"}, {"E12345", "取票号长度只能是十位"}, {"e123456789", "请选择乘车日期"}};
        for (String[] c : cases) {
            type(v, R.id.et_ticket_num, c[0]);
            click(v, R.id.tv_ticket_sign);
            toast(c[1]);
        }
        pickDate(v, Calendar.getInstance());
        click(v, R.id.tv_ticket_sign);
        // With a date but no passenger, the passenger check fails, and no /addNewTicket was sent.
        toast("请选择乘车人");
        assertEquals(0, sent("/addNewTicket"));
    }

    @Test
    public void helpTextsAndVideo() {
        View v = open();
        click(v, R.id.ll_shuoming);
        // The help row shows text mentioning 多个取票号 in the text popup.
        assertTrue(((TextView) f.pops.findViewById(R.id.tv_pop_text)).getText().toString().contains("多个取票号"));
        click(v, R.id.tv_help_video);
        ActivityController<VideoPopActivity> c = Robolectric.buildActivity(VideoPopActivity.class, started(VideoPopActivity.class)).setup();
        // The video view is the first child of the gsy_video container.
        VideoView video = (VideoView) ((ViewGroup) c.get().findViewById(R.id.gsy_video)).getChildAt(0);
        assertEquals("http://vod.example/video/v.f20.mp4", shadowOf(video).getVideoURIString());
        video.performClick();
        // Clicking the video starts playback.
        assertTrue(video.isPlaying());
        c.get().findViewById(R.id.rl_allas).performClick();
        // The outer area finishes the screen, and destroying it stops playback.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertFalse(video.isPlaying());
    }
}
