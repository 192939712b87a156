/*
 * Walks an existing order from TicketListActivity into MakeOrderActivity and fills the delivery
 * form with a region picked through a three-level popup. It checks validation, the stored address
 * and price, and both payment paths. setUp binds a fresh phone and gives its order two tickets on
 * the shared backend; makeOrder opens the ticket list and moves on, submit adds the region and
 * form fields, and next follows each screen the previous one starts. The order object is the
 * backend's record, so assertions read what the app sent, and editing it before a submit changes
 * how the backend answers.
 */
package com.jalletor.taxwen.traintickets;

import static com.jalletor.taxwen.traintickets.TestSupport.text;
import static com.jalletor.taxwen.traintickets.TestSupport.type;
import static com.jalletor.taxwen.traintickets.TestSupport.backend;
import static com.jalletor.taxwen.traintickets.TestSupport.waitFor;
import static com.jalletor.taxwen.traintickets.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalletor.taxwen.traintickets.Activity.my.MyPayResultActivity;
import com.jalletor.taxwen.traintickets.Activity.my.OrderListActivity;
import com.jalletor.taxwen.traintickets.Activity.ticket.MakeOrderActivity;
import com.jalletor.taxwen.traintickets.Activity.ticket.TicketListActivity;
import com.jalletor.taxwen.traintickets.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private BackendServer b;
    private String phone;
    private JsonObject order;

    @Before
    public void setUp() throws Exception {
        b = backend();
        phone = TestSupport.boundUser("139");
        order = b.addOrder(phone, "u" + phone);
        // Two tickets, named 张三0 and 张三1, under the order's id. makeOrder waits for the list to
        // show this count of 2, and the price checks in submit rest on it.
        for (int i = 0; i < 2; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("idcardname", "张三" + i);
            t.addProperty("tickettradeno", "E123456789");
            b.tickets.get(id()).add(t);
        }
    }

    private String id() {
        return order.get("orderid").getAsString();
    }

    /** Builds the next screen that from started (waiting for it, skipping permission asks). */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] i = new Intent[1];
        // Intents without a component, such as permission requests, are taken off the queue and
        // skipped.
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null && i[0].getComponent() != null);
        // Fails the test when the first screen started is a different one.
        assertEquals(type.getName(), i[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, i[0]).setup().get();
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null when no popup is showing, so waits on popup() != null also wait for the
        // popup to open.
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    /** Clicks the row with this text in the region popup, once the stand-in's list shows it. */
    private static void pick(String name) {
        // The list is filled from a backend answer, so the row is waited for. Each lookup starts
        // again from popup(), because the same popup replaces its rows between picks.
        waitFor(() -> find(popup().findViewById(R.id.rlv_listdata), name) != null);
        find(popup().findViewById(R.id.rlv_listdata), name).performClick();
    }

    private static View find(View v, String text) {
        // Searches depth-first and returns the first TextView whose whole text matches; null means
        // no match anywhere under v.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    private MakeOrderActivity makeOrder() {
        TicketListActivity list = Robolectric.buildActivity(TicketListActivity.class,
                TicketListActivity.createIntent(RuntimeEnvironment.getApplication(), id(), "ticket")).setup().get();
        // Waits until the list shows its two tickets before taking the next step.
        waitFor(() -> text(list, R.id.preview).equals("2"));
        list.findViewById(R.id.radioButton).performClick();
        return next(list, MakeOrderActivity.class);
    }

    /** Picks a region, fills the form and submits it; the pay popup shows. */
    private MakeOrderActivity submit() {
        MakeOrderActivity a = makeOrder();
        waitFor(() -> text(a, R.id.tv_makeorder_price).equals("¥18.00")); // 2 x 5.00 + Zhejiang's 8.00
        region(a);
        waitFor(() -> text(a, R.id.tv_makeorder_price).equals("¥20.00")); // + Guangdong's 10.00
        type(a, R.id.et_order_name, "李四");
        type(a, R.id.et_order_phone, "13800000000");
        type(a, R.id.et_order_address2, "某路1号");
        // Submission is waited for by the pay popup showing its Alipay row.
        a.findViewById(R.id.tv_makeorder_ok).performClick();
        waitFor(() -> popup() != null && popup().findViewById(R.id.ll_order_ali) != null);
        return a;
    }

    private static void region(Activity a) {
        a.findViewById(R.id.tv_order_address1).performClick();
        // Province, city and district are picked in that order, each level loading into the same
        // popup.
        pick("广东省");
        pick("深圳市");
        pick("南山区");
    }

    @Test
    public void placeOrderWithPickedRegion() {
        submit();
        assertEquals("李四", order.get("receiptname").getAsString());
        // The backend stores ¥20.00 as 2000, in hundredths.
        assertEquals(2000, order.get("price").getAsInt());
        // The province is stored as a code, while the district is stored by its name.
        assertEquals("440000", order.get("province").getAsString());
        assertEquals("南山区", order.get("area").getAsString());
    }

    @Test
    public void submitChecksNameThenPhoneThenRegionThenAddress() {
        MakeOrderActivity a = makeOrder();
        // Each submit follows one more filled field, so each toast names the first check still
        // failing.
        a.findViewById(R.id.tv_makeorder_ok).performClick();
        waitForToast("请输入收件人姓名");
        type(a, R.id.et_order_name, "李四");
        a.findViewById(R.id.tv_makeorder_ok).performClick();
        waitForToast("请输入联系电话");
        type(a, R.id.et_order_phone, "13800000000");
        a.findViewById(R.id.tv_makeorder_ok).performClick();
        waitForToast("请选择地区");
        region(a);
        // The region text is waited for because it is set only after the last pick is handled.
        waitFor(() -> !text(a, R.id.tv_order_address1).isEmpty());
        a.findViewById(R.id.tv_makeorder_ok).performClick();
        waitForToast("请填写详细地址");
        // The failed checks sent no address update for this order.
        assertTrue(b.requests.stream().noneMatch(r -> r.path.endsWith("/updateOrderAddr") && r.get("orderid").equals(id())));
    }

    /** A region left at its new province is no region; an update the server refuses is reported. */
    @Test
    public void halfPickedRegionRefusedAndRefusedUpdateReported() {
        MakeOrderActivity a = makeOrder();
        region(a);
        type(a, R.id.et_order_name, "李四");
        type(a, R.id.et_order_phone, "13800000000");
        type(a, R.id.et_order_address2, "某路1号");
        // Reopens the region popup and picks only a province.
        a.findViewById(R.id.tv_order_address1).performClick();
        pick("浙江省");
        TestSupport.answered(); // its cities
        // Closing here, before a city is picked, leaves the form without a usable region, so
        // submit stops at 请选择地区.
        popup().findViewById(R.id.iv_chooseaddress_close).performClick();
        a.findViewById(R.id.tv_makeorder_ok).performClick();
        waitForToast("请选择地区");
        region(a);
        waitFor(() -> !text(a, R.id.tv_order_address1).isEmpty());
        // Marking the order paid on the backend before submit makes it refuse the address update,
        // which the app reports as 提交订单失败.
        order.addProperty("paystatus", "1");
        a.findViewById(R.id.tv_makeorder_ok).performClick();
        waitForToast("提交订单失败");
    }

    /** A paid answer (made here, never by the stand-ins) reaches MakeOrderActivity as the success broadcast. */
    @Test
    public void paidWeChatAnswerShowsSuccess() {
        MakeOrderActivity a = makeOrder();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // WXPayEntryActivity is built without an intent and handed the answer directly through
        // onResp.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        waitForToast("支付成功");
        // MakeOrderActivity, not the entry screen, starts the result screen.
        MyPayResultActivity r = next(a, MyPayResultActivity.class);
        assertEquals("支付成功", text(r, R.id.tv_payresult_tip));
    }

    @Test
    public void payByAlipayThenWeChat() {
        MakeOrderActivity a = submit();
        popup().findViewById(R.id.ll_order_ali).performClick();
        MyPayResultActivity r = next(a, MyPayResultActivity.class);
        // Alipay's answer here reaches the result screen as 支付失败.
        assertEquals("支付失败", text(r, R.id.tv_payresult_tip));
        // The result screen's check button opens OrderListActivity.
        r.findViewById(R.id.tv_payresult_check).performClick();
        next(r, OrderListActivity.class);

        // A second submit on the same order opens a new MakeOrderActivity for the WeChat path.
        MakeOrderActivity w = submit();
        popup().findViewById(R.id.ll_order_weixin).performClick();
        // The WeChat path starts WXPayEntryActivity, which is built here; the failure toast then
        // shows and w starts the result screen.
        next(w, WXPayEntryActivity.class);
        waitForToast("支付失败");
        assertEquals("支付失败", text(next(w, MyPayResultActivity.class), R.id.tv_payresult_tip));
    }
}
