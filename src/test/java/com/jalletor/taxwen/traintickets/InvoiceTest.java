/*
 * Drives the invoice screens under Robolectric against a BackendServer. Each test writes titles or
 * orders straight into the backend's maps, builds an activity from an intent, then types and
 * clicks through the screens. It checks both the rendered views and the requests and invoices the
 * backend recorded. Screens are followed with open(), which reads the intent that the previous
 * activity started, so the starting button must be clicked before open() is called. RecyclerViews
 * are measured and laid out by hand in rv() before any rows are read.
 */
package com.jalletor.taxwen.traintickets;

import static com.jalletor.taxwen.traintickets.TestSupport.answered;
import static com.jalletor.taxwen.traintickets.TestSupport.click;
import static com.jalletor.taxwen.traintickets.TestSupport.type;
import static com.jalletor.taxwen.traintickets.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalletor.taxwen.traintickets.Activity.fapiao.CreateInvoiceActivity;
import com.jalletor.taxwen.traintickets.Activity.fapiao.InvoiceDetailActivity;
import com.jalletor.taxwen.traintickets.Activity.fapiao.RiseListActivity;
import com.jalletor.taxwen.traintickets.Activity.fapiao.editriseActivity;
import com.jalletor.taxwen.traintickets.Activity.my.OrderListActivity;
import com.jalletor.taxwen.traintickets.Activity.ticket.MakeOrderActivity;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.Utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer;

/** Invoice titles, applying for an invoice, the invoice detail. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    /**
     * Every title, order and request in this class is keyed on this phone, and setUp removes
     * whatever an earlier test left under it.
     */
    private static final String PHONE = "13900000017";
    private BackendServer b;

    @Before
    public void setUp() throws Exception {
        b = TestSupport.backend();
        TestSupport.resetPrefer();
        // The removals hold the backend's monitor, the same lock title() takes, so they cannot
        // interleave with other code that synchronizes on it.
        synchronized (b) {
            b.titles.remove(PHONE);
            // Orders are matched by their phone property rather than by map key, so each order
            // this phone owns is dropped whatever id it is stored under.
            b.orders.values().removeIf(o -> PHONE.equals(o.get("phone").getAsString()));
            // Requests are cleared for every phone, not only this one, so paths() only sees calls
            // made by the current test.
            b.requests.clear();
        }
        // User id "17" is the same id that addOrder receives in paidOrder and in the order tests.
        Prefer.getInstance().setUserid("17");
        Prefer.getInstance().setUserPhone(PHONE);
        Prefer.getInstance().setBindphone(PHONE);
    }

    // ---- cases

    @Test
    public void addTitle() {
        // One default title is seeded, so the list starts with exactly one row and the new title
        // must appear as the second row.
        title(1, "甲公司", 1);
        ActivityController<RiseListActivity> rise = riseList("1");
        assertEquals(1, rv(rise.get(), R.id.rt_ticlist).getChildCount());
        click(rise.get(), R.id.tv_riselist_add);
        // The list is paused before the edit screen opens and resumed after it finishes, as when
        // returning to it. The count only rises from 1 to 2 after the resume.
        rise.pause();
        editriseActivity edit = open(rise.get(), editriseActivity.class).get();
        type(edit, R.id.et_editrise_title, "杭州西湖示例");
        type(edit, R.id.et_editrise_shuihao, "91330106EXAMPLE001");
        commit(edit, "添加成功");
        assertTrue(edit.isFinishing());
        // Adding a title also queries the company search endpoint with the typed name, read back
        // here from the recorded request parameters.
        assertEquals("杭州西湖示例", paths("/companyInfo/searchCompany").get(0).get("companyName"));
        rise.resume();
        answered();
        assertEquals(2, rv(rise.get(), R.id.rt_ticlist).getChildCount());
        assertEquals("杭州西湖示例", text(row(rise.get(), 1), R.id.tv_riseitem_title));
    }

    @Test
    public void editTitleIsDeleteThenAdd() {
        title(1, "甲公司", 1);
        title(2, "乙公司", 0);
        RiseListActivity rise = riseList("1").get();
        // Row 1 is the non-default title 乙公司 (id 2), so its edit icon opens the form already
        // filled with that title.
        row(rise, 1).findViewById(R.id.iv_riseitem_edit).performClick();
        editriseActivity edit = open(rise, editriseActivity.class).get();
        assertEquals("乙公司", text(edit, R.id.et_editrise_title));
        type(edit, R.id.et_editrise_title, "乙公司二");
        commit(edit, "添加成功");
        // Saving an edit first deletes the old title by its id, 2 here, and then adds it again
        // under the new name.
        assertEquals("2", paths("/pzt/pztInvoice/deleteUserInvoice").get(0).get("userInvoiceId"));
        List<JsonObject> titles = b.titles.get(PHONE);
        // After the delete and the add the phone still has two titles. The renamed one is now last
        // and is still non-default (isDefault 0).
        assertEquals(2, titles.size());
        assertEquals("乙公司二", titles.get(1).get("lookUpName").getAsString());
        assertEquals(0, titles.get(1).get("isDefault").getAsInt());
    }

    @Test
    public void deleteTitleButNotTheDefaultNorTheOnlyOne() {
        title(1, "甲公司", 1);
        title(2, "乙公司", 0);
        RiseListActivity rise = riseList("1").get();
        // Row 0 is the default title: deleting it is refused with a toast, and no delete request
        // reaches the backend.
        row(rise, 0).findViewById(R.id.tv_riseitem_delete).performClick();
        waitForToast("默认不能删除");
        answered();
        assertTrue(paths("/pzt/pztInvoice/deleteUserInvoice").isEmpty());
        // Row 1 is not the default, so its delete goes through and leaves one title.
        row(rise, 1).findViewById(R.id.tv_riseitem_delete).performClick();
        waitForToast("删除成功");
        answered();
        assertEquals(1, b.titles.get(PHONE).size());
        assertEquals(1, rv(rise, R.id.rt_ticlist).getChildCount());
        // With a single title left, its row hides the delete button, so the only title cannot be
        // removed.
        assertEquals(View.GONE, row(rise, 0).findViewById(R.id.tv_riseitem_delete).getVisibility());
    }

    @Test
    public void chosenTitleIsAppliedAndTheOrderShowsIt() {
        title(1, "甲公司", 1);
        title(2, "乙公司", 0);
        JsonObject order = paidOrder();
        ActivityController<RiseListActivity> c = riseList(order.get("orderid").getAsString());
        RiseListActivity rise = c.get();
        // Tapping a row's body selects it; the reload that follows decides which row stays
        // checked.
        row(rise, 1).findViewById(R.id.ll_riseitem_all).performClick();
        c.pause().resume(); // back from 添加抬头: onResume reloads the list
        answered();
        click(rise, R.id.tv_riselist_commit);
        // After the reload the test does not assume which row is checked; it compares the title
        // passed to CreateInvoiceActivity with the title of the row whose radio is on.
        assertEquals(checked(rise), text(open(rise, CreateInvoiceActivity.class).get(), R.id.et_cia_title));
        // Selecting row 1 again after the reload makes the second commit carry 乙公司.
        row(rise, 1).findViewById(R.id.ll_riseitem_all).performClick();
        click(rise, R.id.tv_riselist_commit);
        CreateInvoiceActivity create = open(rise, CreateInvoiceActivity.class).get();
        assertEquals("乙公司", text(create, R.id.et_cia_title));
        click(create, R.id.tv_cia_commit);
        answered();
        // The invoice is stored under the order's orderInvoiceId. Its amount 12.50 matches the
        // "12.50" that riseList passes and the price 1250 that paidOrder sets.
        JsonObject inv = b.invoices.get(order.get("orderInvoiceId").getAsString());
        assertEquals("乙公司", inv.get("lookUpName").getAsString());
        assertEquals("12.50", inv.get("amount").getAsString());
        // Submitting starts the order list. The phone has only this one order, so row 0 is that
        // order and shows the invoicing-in-progress label.
        OrderListActivity again = open(create, OrderListActivity.class).get();
        answered();
        assertEquals("开票中", text(row(again, R.id.rv_orderlist, 0), R.id.tv_orderirem_kaipiao));
    }

    @Test
    public void applyFromMakeOrderIsSentWithTheOrder() {
        JsonObject order = b.addOrder(PHONE, "17");
        ActivityController<MakeOrderActivity> make = makeOrder(order);
        click(make.get(), R.id.ll_makeorder_gokaipiao);
        CreateInvoiceActivity create = open(make.get(), CreateInvoiceActivity.class).get();
        // The second type option is picked and only a title is typed, with no tax number.
        click(create, R.id.ll_cia_type2);
        type(create, R.id.et_cia_title, "丙某");
        click(create, R.id.tv_cia_commit);
        assertTrue(create.isFinishing());
        // From the order screen the form only hands its data back: no saveInvoice call is made at
        // this point.
        assertTrue(paths("/pzt/pztInvoice/saveInvoice").isEmpty());
        // Only after the order screen resumes does its invoice row show the chosen title.
        make.pause().resume();
        assertEquals("丙某", text(make.get(), R.id.tv_makeorder_fapiao));
        type(make.get(), R.id.et_order_name, "张三");
        type(make.get(), R.id.et_order_phone, PHONE);
        type(make.get(), R.id.tv_order_address1, "浙江省杭州市西湖区");
        type(make.get(), R.id.et_order_address2, "示例路1号");
        // Submitting the order is what creates the invoice in the backend, with the typed title
        // and an empty tax number.
        click(make.get(), R.id.tv_makeorder_ok);
        answered();
        JsonObject inv = b.invoices.get(order.get("orderInvoiceId").getAsString());
        assertEquals("丙某", inv.get("lookUpName").getAsString());
        assertEquals("", inv.get("taxNumber").getAsString());
        // Prefer's invoice name is empty after the order is submitted, so the next order's form
        // does not start from it.
        assertEquals("", Prefer.getInstance().getInvoiceName());
        // For a second order the invoice button opens the title list rather than the form, and its
        // first row is the title used before.
        MakeOrderActivity again = makeOrder(b.addOrder(PHONE, "17")).get();
        click(again, R.id.ll_makeorder_gokaipiao);
        RiseListActivity rise = open(again, RiseListActivity.class).get();
        answered();
        assertEquals("丙某", text(row(rise, 0), R.id.tv_riseitem_title));
    }

    /** The first invoice's title, sent through CreateInvoiceActivity, is kept for the next order. */
    @Test
    public void applyWithoutTitlesThenSeeTheInvoice() {
        // With no titles stored, the order list's invoice button goes straight to
        // CreateInvoiceActivity.
        JsonObject order = paidOrder();
        CreateInvoiceActivity create = applyFromList(CreateInvoiceActivity.class).get();
        type(create, R.id.et_cia_title, "丁公司");
        type(create, R.id.et_cia_shuihao, "91330106EXAMPLE004");
        click(create, R.id.tv_cia_commit);
        answered();
        OrderListActivity again = open(create, OrderListActivity.class).get();
        answered();
        // Once the invoice is applied for, the same button opens the invoice detail instead.
        row(again, R.id.rv_orderlist, 0).findViewById(R.id.tv_orderirem_kaipiao).performClick();
        InvoiceDetailActivity detail = open(again, InvoiceDetailActivity.class).get();
        answered();
        assertEquals("丁公司", text(detail, R.id.tv_detail_title));
        assertEquals("91330106EXAMPLE004", text(detail, R.id.tv_detail_shuihao));
        assertEquals(order.get("orderid").getAsString(), text(detail, R.id.tv_detail_ordernumber));
        // The money field is the amount followed by 元.
        assertEquals("12.50元", text(detail, R.id.tv_detail_money));
        assertEquals("申请时间", text(detail, R.id.tv_detail_tiemname));
        long date = b.invoices.get(order.get("orderInvoiceId").getAsString()).get("createDate").getAsLong();
        // The expected time is the backend's createDate formatted with
        // TimeUtils.getDateTimeFromMillisecondbd.
        assertEquals(TimeUtils.getDateTimeFromMillisecondbd(date), text(detail, R.id.tv_detail_time));
        // The expected email is the phone number followed by a fixed domain.
        assertEquals(PHONE + "@invoice.example", text(detail, R.id.tv_detail_emil));
        // A second paid order finds the title saved by the first application, so its invoice
        // button now opens the list with that single title.
        paidOrder();
        RiseListActivity rise = applyFromList(RiseListActivity.class).get();
        assertEquals(1, rv(rise, R.id.rt_ticlist).getChildCount());
        assertEquals("丁公司", text(row(rise, 0), R.id.tv_riseitem_title));
    }

    // ---- rules

    @Test
    public void titleChecksInOrderThenPersonalSendsNoTaxNumber() {
        // All-empty intent arguments give a blank form. The toasts below are asserted in the order
        // the checks run, and each field that is corrected moves on to the next message.
        editriseActivity e = Robolectric.buildActivity(editriseActivity.class, editriseActivity.createIntent(RuntimeEnvironment.getApplication(),
                "", "", 1, "", "", "", "", "", 1, 1, true, false, "", "", "", "orderlist", false)).setup().get();
        commit(e, "请输入发票抬头");
        type(e, R.id.et_editrise_title, "戊公司");
        // 14 digits is one short of the 15 to 20 range, so it gets the length message.
        type(e, R.id.et_editrise_shuihao, "12345678901234");
        commit(e, "税号长度为15-20位");
        type(e, R.id.et_editrise_shuihao, "");
        commit(e, "请输入税号");
        // 15 digits is the shortest length the range accepts.
        type(e, R.id.et_editrise_shuihao, "123456789012345");
        click(e, R.id.iv_editrise_clearemail);
        commit(e, "请输入邮箱");
        type(e, R.id.et_editrise_emil, "a@b");
        commit(e, "邮箱格式错误");
        answered();
        // None of the refused saves reached the backend.
        assertTrue(b.requests.isEmpty());
        type(e, R.id.et_editrise_emil, "a@b.cn");
        // Switching to the second title type sends lookUpType 2 with an empty taxNumber, even
        // though a 15-digit tax number is still typed.
        click(e, R.id.ll_editrise_type2);
        commit(e, "添加成功");
        assertEquals("2", paths("/pzt/pztInvoice/addUserInvoice").get(0).get("lookUpType"));
        assertEquals("", paths("/pzt/pztInvoice/addUserInvoice").get(0).get("taxNumber"));
    }

    // ---- helpers

    private void title(int id, String name, int isDefault) {
        // Seeds a type-1 title straight into the phone's list in the backend. The tax number ends
        // in the id, so id 2 gives 91330106EXAMPLE002. The tests read rows in the order titles are
        // seeded here.
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("userPhone", PHONE);
        t.addProperty("lookUpType", 1);
        t.addProperty("lookUpName", name);
        t.addProperty("taxNumber", "91330106EXAMPLE00" + id);
        t.addProperty("isDefault", isDefault);
        t.addProperty("email", "a@b.cn");
        // Same lock that setUp holds while clearing the maps.
        synchronized (b) {
            b.titles.computeIfAbsent(PHONE, k -> new ArrayList<>()).add(t);
        }
    }

    /**
     * Marks a fresh order as paid with price 1250. The invoice tests then expect an amount of
     * 12.50.
     */
    private JsonObject paidOrder() {
        JsonObject o = b.addOrder(PHONE, "17");
        o.addProperty("paystatus", "1");
        o.addProperty("price", 1250);
        return o;
    }

    /**
     * Opens the title list for the given order id, with amount "12.50" and source "orderlist".
     */
    private static ActivityController<RiseListActivity> riseList(String orderid) {
        ActivityController<RiseListActivity> a = Robolectric.buildActivity(RiseListActivity.class,
                RiseListActivity.createIntent(RuntimeEnvironment.getApplication(), orderid, "12.50", "orderlist")).setup();
        // Every builder here calls answered() right after setup, before the caller reads any
        // views.
        answered();
        return a;
    }

    /**
     * Opens the order screen for the given order's id. The other arguments are fixed for every
     * test.
     */
    private static ActivityController<MakeOrderActivity> makeOrder(JsonObject order) {
        ActivityController<MakeOrderActivity> a = Robolectric.buildActivity(MakeOrderActivity.class,
                MakeOrderActivity.createIntent(RuntimeEnvironment.getApplication(), 1000, "2", order.get("orderid").getAsString())).setup();
        answered();
        return a;
    }

    /** Opens the order list (我的订单) and clicks the first order's invoice button. */
    private <T extends Activity> ActivityController<T> applyFromList(Class<T> next) {
        // Row 0 is the only order when a single paid order exists for the phone.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        answered();
        row(list, R.id.rv_orderlist, 0).findViewById(R.id.tv_orderirem_kaipiao).performClick();
        ActivityController<T> c = open(list, next);
        answered();
        return c;
    }

    /**
     * Takes the intent that the last click started from "from" and checks that it targets cls. It
     * then builds that activity from the same intent, so the real extras arrive. The intent is
     * removed from the queue, so each open() matches exactly one start, and a click that started
     * nothing fails with a NullPointerException.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup();
    }

    /**
     * Parameters of each recorded request to exactly this path, in request order, so index 0 is
     * the first call.
     */
    private List<Map<String, String>> paths(String path) {
        return b.requests.stream().filter(r -> r.path.equals(path)).map(r -> r.params).collect(Collectors.toList());
    }

    /**
     * A RecyclerView only creates child rows during layout, so the list is measured and laid out
     * at 1080×1920 on every call. Doing it on each call also picks up data that changed since the
     * last read.
     */
    private static RecyclerView rv(Activity a, int id) {
        RecyclerView v = a.findViewById(id);
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    /**
     * getChildAt returns null past the rows that fit in the 1920px layout, so the index must be
     * one that was laid out.
     */
    private static View row(Activity a, int list, int i) {
        return rv(a, list).getChildAt(i);
    }

    private static View row(RiseListActivity a, int i) {
        return row(a, R.id.rt_ticlist, i);
    }

    /** Title of the row whose radio is checked. */
    private static String checked(RiseListActivity a) {
        // Returns the title of the first row whose radio image was created from radio_check, or
        // null when no row is checked.
        for (int i = 0; i < rv(a, R.id.rt_ticlist).getChildCount(); i++) {
            ImageView radio = row(a, i).findViewById(R.id.iv_riseitem_choose);
            if (shadowOf(radio.getDrawable()).getCreatedFromResId() == R.drawable.radio_check) return text(row(a, i), R.id.tv_riseitem_title);
        }
        return null;
    }

    /**
     * Clicks save and waits for the expected toast; validation messages and success both arrive
     * this way.
     */
    private static void commit(editriseActivity e, String toast) {
        click(e, R.id.tv_editrise_commit);
        waitForToast(toast);
    }

    /**
     * Throws ClassCastException if the view under that id is not a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so any view in the activity's window can be found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
