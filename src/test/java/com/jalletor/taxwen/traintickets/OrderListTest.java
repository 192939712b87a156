package com.jalletor.taxwen.traintickets;

import static com.jalletor.taxwen.traintickets.TestSupport.backend;
import static com.jalletor.taxwen.traintickets.TestSupport.waitFor;
import static com.jalletor.taxwen.traintickets.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalletor.taxwen.traintickets.Activity.my.MyPayResultActivity;
import com.jalletor.taxwen.traintickets.Activity.my.OrderListActivity;
import com.jalletor.taxwen.traintickets.Activity.ticket.TicketListActivity;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.wxapi.WXPayEntryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private BackendServer b;
    private String phone;
    private OrderListActivity a;

    @Before
    public void setUp() throws Exception {
        // The backend is started once for the whole run, so its recorded requests include other
        // tests' calls; listRequests filters by phone for that reason.
        b = backend();
        // boundUser stores user "u" + phone with that phone bound. The number grows with the
        // backend's order count, so phones differ once earlier tests have added orders.
        phone = TestSupport.boundUser("137");
    }

    /**
     * Adds one order for the phone and owner "u" + phone, then overwrites the three fields the row
     * view reads; price is fixed at 1250. The returned object is the backend's own record, so
     * later reads, such as status after a cancel, show server-side changes.
     */
    private JsonObject seed(String paystatus, int status, int invoiceStatus) {
        JsonObject o = b.addOrder(phone, "u" + phone);
        o.addProperty("paystatus", paystatus);
        o.addProperty("status", status);
        o.addProperty("invoiceStatus", invoiceStatus);
        o.addProperty("price", 1250);
        return o;
    }

    private int listRequests() {
        return listRequests(null);
    }

    /** Order-list requests for this test's phone, of one page when pageNo is given. */
    private int listRequests(String pageNo) {
        return (int) b.requests.stream().filter(r -> r.path.endsWith("/getTrainOrderList") && r.get("phone").equals(phone)
                && (pageNo == null || r.get("pageNo").equals(pageNo))).count();
    }

    private void open(int rows) {
        a = Robolectric.buildActivity(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)).setup().get();
        // Polls until the adapter exists and holds exactly rows items. count() reports -1 before
        // an adapter is set, so a loaded empty list (0) is never confused with one not yet loaded.
        waitFor(() -> count() == rows);
    }

    private int count() {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(R.id.rv_orderlist)).getAdapter();
        return ad == null ? -1 : ad.getItemCount();
    }

    /** Row as the app's adapter binds it: one holder bound to each position in turn, as on recycling. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private View row(int... positions) {
        RecyclerView rv = a.findViewById(R.id.rv_orderlist);
        RecyclerView.Adapter ad = rv.getAdapter();
        // The view type comes from the first position, and every later position is bound onto that
        // same holder, so a view left visible by an earlier bind shows up unless the adapter
        // resets it.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(positions[0]));
        for (int position : positions) ad.bindViewHolder(h, position);
        return h.itemView;
    }

    private static String text(View v, int id) {
        TextView t = v.findViewById(id);
        // Hidden views (GONE or INVISIBLE) read as "-", so the labels string records visibility as
        // well as text.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "-";
    }

    /** Status label, then the invoice, cancel and pay buttons ("-" when hidden). */
    private String labels(int position) {
        View r = row(position);
        return text(r, R.id.tv_orderitem_status) + "|" + text(r, R.id.tv_orderirem_kaipiao) + "|"
                + text(r, R.id.tv_orderirem_cancel) + "|" + text(r, R.id.tv_orderirem_topay);
    }

    private void settle() {
        // Advances the main looper's clock by two seconds so posts delayed up to that long run,
        // which a plain idle() would leave queued.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static PopupWindow popup() {
        // Robolectric keeps the last PopupWindow shown anywhere in the app, so a dismissed one may
        // still be returned; callers check isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Intent started(android.app.Activity from) {
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents with no component are
        // consumed and passed over until one naming a screen appears.
        waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null && i[0].getComponent() != null); // skips permission asks
        return i[0];
    }

    /** 我的 tab, 我的订单: 请登录 and nothing opened until a user is stored, then the list of the bound phone. */
    @Test
    public void browseTwoPagesRefreshAndOpenTickets() {
        // Twelve orders fill the first page of ten and leave two for page two.
        for (int i = 0; i < 12; i++) seed("0", 0, 0);
        // With the stored user id cleared, 我的订单 only toasts 请登录 and starts nothing.
        Prefer.getInstance().setUserid("");
        Prefer.getInstance().setFristInstall("1");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.rbtn_me).performClick();
        waitFor(() -> m.findViewById(R.id.ll_my_order) != null);
        m.findViewById(R.id.ll_my_order).performClick();
        waitForToast("请登录");
        assertNull(shadowOf(m).getNextStartedActivity());
        // Once a user id is stored, the same click starts the list screen, which is then built
        // from that very intent.
        Prefer.getInstance().setUserid("u" + phone);
        m.findViewById(R.id.ll_my_order).performClick();
        Intent intent = started(m);
        a = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        waitFor(() -> count() == 10);

        SmartRefreshLayout srl = a.findViewById(R.id.smartrefreshlayout);
        srl.autoLoadMore();
        settle();
        // Loading more asks for page two and appends its two orders: 10 + 2 = 12 rows.
        waitFor(() -> count() == 12);
        srl.autoLoadMore();
        settle();
        // A third load-more makes the third list request, for a page that comes back empty.
        waitFor(() -> listRequests() == 3);
        // Waits for the empty page's answer to be handled before checking that load-more has been
        // turned off.
        TestSupport.answered();
        assertFalse(srl.autoLoadMore()); // the empty page ended loading more
        settle();
        assertEquals(3, listRequests());
        // Cancelling row 0 reloads the list, which is the fourth request.
        row(0).findViewById(R.id.tv_orderirem_cancel).performClick();
        waitFor(() -> listRequests() == 4);
        TestSupport.answered();
        assertTrue(srl.autoLoadMore()); // the reload after a cancel lets page 2 be asked for again
        settle();
        // After that reload, page two is requested for the second time in this test.
        waitFor(() -> listRequests("2") == 2);
        TestSupport.answered();
        settle();

        // A thirteenth order added now shows only after a pull-to-refresh, landing in row 0 as its
        // order number shows.
        String newest = seed("0", 0, 0).get("orderid").getAsString();
        srl.autoRefresh();
        settle();
        waitFor(() -> count() == 10 && text(row(0), R.id.tv_orderitem_ordernum).equals("订单号：" + newest));
        // The row's check area opens TicketListActivity with the order's id as the orderId extra.
        row(0).findViewById(R.id.ll_orderlist_check).performClick();
        intent = started(a);
        assertEquals(TicketListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(newest, intent.getStringExtra("orderId"));
    }

    @Test
    public void cancelUnpaidOrderReloads() {
        JsonObject o = seed("0", 0, 0);
        open(1);
        row(0).findViewById(R.id.tv_orderirem_cancel).performClick();
        waitForToast("取消成功");
        // Cancelling sets the stored order's status to -1 on the backend.
        assertEquals(-1, o.get("status").getAsInt());
        // The second list request is the reload after the cancel; the row is reread until its
        // label changes.
        waitFor(() -> listRequests() == 2 && labels(0).startsWith("订单已取消"));
        assertEquals("订单已取消|-|-|-", labels(0));
    }

    @Test
    public void payFromRowByAlipayAndWeChat() {
        String id = seed("0", 0, 0).get("orderid").getAsString();
        open(1);
        row(0).findViewById(R.id.tv_orderirem_topay).performClick();
        // The pay button opens a popup offering Alipay and WeChat.
        waitFor(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.ll_order_ali).performClick();
        // The Alipay path hands its result status to MyPayResultActivity as the resultstatus
        // extra.
        Intent result = started(a);
        assertEquals(MyPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("6001", result.getStringExtra("resultstatus"));
        row(0).findViewById(R.id.tv_orderirem_topay).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.ll_order_weixin).performClick();
        // The WeChat path starts WXPayEntryActivity, which the test builds from that intent. After
        // that, the 支付失败 toast shows and the list starts the result screen with its own
        // resultstatus.
        Robolectric.buildActivity(WXPayEntryActivity.class, started(a)).setup();
        waitForToast("支付失败");
        result = started(a);
        assertEquals(MyPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("9001", result.getStringExtra("resultstatus"));
        // Both payments reach the backend with this order's id: Alipay's /appPay/pay as pid with
        // the user id as openid, and WeChat's /appWechatPay as orderId.
        assertTrue(b.requests.stream().anyMatch(r -> r.path.endsWith("/appPay/pay") && r.get("pid").equals(id) && r.get("openid").equals("u" + phone)));
        assertTrue(b.requests.stream().anyMatch(r -> r.path.endsWith("/appWechatPay") && r.get("orderId").equals(id)));
    }

    @Test
    public void labelsAndButtonsByPayStatusStatusAndInvoice() {
        // Nine orders with differing paystatus, status and invoiceStatus. Rows show newest first,
        // as the refresh step of browseTwoPagesRefreshAndOpenTickets checks, so row 8 is the first
        // seed and row 0 the last.
        seed("0", 0, 0);
        seed("1", 3, 0);
        seed("1", 1, 1);
        seed("1", 5, 2);
        seed("1", 2, 3);
        seed("1", 7, 0);
        seed("1", 8, 0);
        seed("2", 7, 0);
        seed("2", 3, 0);
        open(9);
        // The last seed ("2", 3, 0) binds an empty status label with all three buttons hidden.
        assertEquals("|-|-|-", labels(0));
        // Both ("2", 7, 0) in row 1 and ("1", 7, 0) in row 3 read 已退款.
        assertEquals("已退款|-|-|-", labels(1));
        assertEquals("打印失败|-|-|-", labels(2));
        assertEquals("已退款|-|-|-", labels(3));
        // Among these rows, the invoice button follows invoiceStatus: 3 gives 查看发票, 2 gives 开票中, 1
        // gives 已开票 and 0 gives 申请开票. It stays hidden for ("1", 8, 0) and the 已退款 rows.
        assertEquals("订单处理中|查看发票|-|-", labels(4));
        assertEquals("订单已提交打印|开票中|-|-", labels(5));
        assertEquals("订单处理已完结|已开票|-|-", labels(6));
        assertEquals("订单已寄出|申请开票|-|-", labels(7));
        // Of the nine, only the unpaid order ("0", 0, 0) shows the cancel and pay buttons.
        assertEquals("未支付|-|取消订单|去支付", labels(8));
        assertEquals("-", text(row(4, 3), R.id.tv_orderirem_kaipiao)); // a refunded row on the view that showed 查看发票
    }
}
