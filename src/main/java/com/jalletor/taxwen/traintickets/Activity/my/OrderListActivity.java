/*
 * Shows the user's orders as a paged, pull-to-refresh list and lets them cancel, pay for, open or
 * invoice each one. The presenter fetches order pages and invoice titles and calls back
 * setOrderList and setList; page 1 builds a new adapter, later pages are appended. Paying opens a
 * PayPop whose two rows route back to onClick, which asks the presenter for an Alipay or WeChat
 * payment. setAlipay runs the Alipay SDK on a worker thread and posts its result to mHandler,
 * while WeChat results arrive as broadcasts in onReceive. The pages, orderID and paytype fields
 * carry state between these callbacks, and onDestroy cancels pending requests and unregisters the
 * receiver.
 */
package com.jalletor.taxwen.traintickets.Activity.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.jalletor.taxwen.traintickets.Bean.Constants;
import com.jalletor.taxwen.traintickets.Activity.fapiao.CreateInvoiceActivity;
import com.jalletor.taxwen.traintickets.Activity.fapiao.InvoiceDetailActivity;
import com.jalletor.taxwen.traintickets.Activity.fapiao.RiseListActivity;
import com.jalletor.taxwen.traintickets.Activity.ticket.TicketListActivity;
import com.jalletor.taxwen.traintickets.Base.BaseRVAdapter;
import com.jalletor.taxwen.traintickets.Base.BaseViewHolder;
import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Model.AlipayBean;
import com.jalletor.taxwen.traintickets.Model.OrderListBean;
import com.jalletor.taxwen.traintickets.Model.RiseListBean;
import com.jalletor.taxwen.traintickets.Model.WeChatBean;
import com.jalletor.taxwen.traintickets.Presenter.OrderlistPresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.traintickets.Utils.PayUtils.PayResult;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;
import com.jalletor.taxwen.traintickets.View.OrderlistView;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;

/**
 * The activity is its own presenter view, its own click listener for the back button and the popup
 * rows, and its own broadcast callback, so every result below lands on this one instance.
 */
public class OrderListActivity extends BasemvpActivity<OrderlistView, OrderlistPresenter> implements OrderlistView, View.OnClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {
    private RelativeLayout mLayActionbarLeft;
    private RelativeLayout mLlOrderlistEmpty;
    private SmartRefreshLayout mSmartrefreshlayout;
    private RecyclerView mRvOrderlist;
    private BaseRVAdapter orderadapter;
    /**
     * Replaced by each page the presenter delivers rather than accumulated; after a page-1 load it
     * is the list the new adapter is built over.
     */
    private List<OrderListBean.DataBean> orderlist = new ArrayList<>();
    /**
     * Invoice titles from getRiseList; only its size is read, to choose between the title list and
     * a new invoice form. It starts empty, so an invoice tap before setList arrives goes straight
     * to CreateInvoiceActivity.
     */
    private List<RiseListBean.DataBean> riselistcopy = new ArrayList<>();
    /**
     * Set only in onClick and read when a PayPop is built, so each new popup preselects the
     * channel chosen last time.
     */
    private int paytype = 0;//0支付宝 1微信

    private OrderlistPresenter orderlistPresenter;

    /**
     * Refresh and onSuccess reset it to 1, load-more increments it before requesting, and
     * setOrderList reads it to choose between rebuilding the adapter and appending.
     */
    private int pages = 1;//页数
    private BroadcastReceiver broadcastReceiver;
    /**
     * Written when a row's pay button is tapped and read later by onClick, so the channel picked
     * in the popup applies to that order.
     */
    private String orderID = "";

    @Override
    public OrderlistPresenter initPresenter() {
        // The field copy is what the listeners and callbacks below call directly.
        return orderlistPresenter = new OrderlistPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Listens for both WeChat result actions before any payment can start; the returned
        // receiver is kept so onDestroy can unregister it.
        broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(this, new String[]{Constants.ACTION_WEIXINPAY_SUCCRESS, Constants.ACTION_WEIXINPAY_CANCLE}, this);

        // Views are looked up before the first request, so setOrderList has them to fill.
        initView();
        operation();
        initWXAPI();

    }

    private void initView() {
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mLlOrderlistEmpty = (RelativeLayout) findViewById(R.id.ll_orderlist_empty);
        mSmartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        mRvOrderlist = (RecyclerView) findViewById(R.id.rv_orderlist);
        mLayActionbarLeft.setOnClickListener(this);

        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setHeader();
                // Restarting at page 1 makes setOrderList take the rebuild branch instead of
                // appending.
                pages = 1;
                orderlistPresenter.getOrderlist(pages, Prefer.getInstance().getBindphone(), "2");
                // The spinner is stopped right after the request is issued, not when its data
                // arrives.
                mSmartrefreshlayout.finishRefresh();
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                setHeader();
                // Incremented before the request, e.g. from 1 to 2, so the response takes the
                // append branch in setOrderList.
                pages++;
                orderlistPresenter.getOrderlist(pages, Prefer.getInstance().getBindphone(), "2");
                // As with refresh, the footer is finished as soon as the request is sent.
                mSmartrefreshlayout.finishLoadMore();
            }
        });
        mRvOrderlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        // The first load uses the initial page 1; invoice titles are fetched alongside and stored
        // by setList.
        orderlistPresenter.getOrderlist(pages, Prefer.getInstance().getBindphone(), "2");
        orderlistPresenter.getRiseList();
    }

    private void initWXAPI() {
        // Builds the WeChat API handle and one PayReq that setWeChatpay refills for every payment.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
    }

    //获取订单数据
    @Override
    public void setOrderList(List<OrderListBean.DataBean> dataBeanLists) {
        // Page 1 (first load, refresh or a reload after cancelling) either builds a new adapter
        // over the rows or, when empty, shows the empty layout and detaches the adapter. A later
        // page passes non-empty rows to addDataLs, and an empty one turns off further load-more.
        orderlist = dataBeanLists;
        if (pages == 1) {
            if (dataBeanLists.size() != 0) {
                mLlOrderlistEmpty.setVisibility(View.GONE);

                // onBind sets every button's visibility in each branch, so a recycled holder never
                // keeps another row's buttons.
                orderadapter = new BaseRVAdapter(this, orderlist) {
                            @Override
                            public void onBind(BaseViewHolder holder, int position) {
                                holder.getTextView(R.id.tv_orderitem_ordernum).setText(String.format(getResources().getString(R.string.hint579), dataBeanLists.get(position).getOrderid()));
                                int color;
                                // Default label; the branches below overwrite it except for status
                                // 8, e.g. a paid order with status 8 shows this text in green.
                                String status = "打印失败";
                                // Checked with contains and in this order, so any paystatus
                                // containing "0" takes the unpaid branch before the "1" test is
                                // reached.
                                if (dataBeanLists.get(position).getPaystatus().contains("0")) {
                                    // Unpaid rows are red and show only the pay and cancel
                                    // buttons.
                                    color = getResources().getColor(R.color.red);
                                    status = "未支付";
                                    holder.getTextView(R.id.tv_orderirem_topay).setVisibility(View.VISIBLE);
                                    holder.getTextView(R.id.tv_orderirem_cancel).setVisibility(View.VISIBLE);
                                    holder.getTextView(R.id.tv_orderirem_kaipiao).setVisibility(View.GONE);
                                } else if (dataBeanLists.get(position).getPaystatus().contains("1")) {
                                    color = getResources().getColor(R.color.green);
                                    holder.getTextView(R.id.tv_orderirem_topay).setVisibility(View.GONE);
                                    holder.getTextView(R.id.tv_orderirem_cancel).setVisibility(View.GONE);
                                    switch (dataBeanLists.get(position).getStatus()) {
                                        case 0:
                                            status = "待处理";
                                            break;
                                        case 1:
                                            status = "订单处理已完结";
                                            break;
                                        case 2:
                                            status = "订单处理中";
                                            break;
                                        case 3:
                                            status = "订单已寄出";
                                            break;
                                        case 4:
                                            status = "订单可提交打印";
                                            break;
                                        case 5:
                                            status = "订单已提交打印";
                                            break;
                                        case 6:
                                            status = "待退款";
                                            break;
                                        case 7:
                                            status = "已退款";
                                            break;
                                        case 8:
                                            break;
                                        case 10:
                                            status = "部分退款";
                                            break;
                                        case -1:
                                            status = "订单已取消";
                                            break;
                                        // Any code not listed, e.g. 9, leaves the label blank.
                                        default:
                                            status = "";
                                            break;
                                    }

                                    // Statuses 6, 7, 10, -1 and 8 hide the invoice button. Every
                                    // other paid status shows one of four invoice labels.
                                    if (dataBeanLists.get(position).getStatus() != 6 && dataBeanLists.get(position).getStatus() != 7 && dataBeanLists.get(position).getStatus() != 10 && dataBeanLists.get(position).getStatus() != -1 && dataBeanLists.get(position).getStatus() != 8) {
                                        if (dataBeanLists.get(position).getInvoiceStatus() == 1) {
                                            holder.getTextView(R.id.tv_orderirem_kaipiao).setVisibility(View.VISIBLE);
                                            holder.getTextView(R.id.tv_orderirem_kaipiao).setText(R.string.text112);
                                        } else if (dataBeanLists.get(position).getInvoiceStatus() == 2) {
                                            holder.getTextView(R.id.tv_orderirem_kaipiao).setVisibility(View.VISIBLE);
                                            holder.getTextView(R.id.tv_orderirem_kaipiao).setText(R.string.text113);
                                        } else if (dataBeanLists.get(position).getInvoiceStatus() == 3) {
                                            holder.getTextView(R.id.tv_orderirem_kaipiao).setVisibility(View.VISIBLE);
                                            holder.getTextView(R.id.tv_orderirem_kaipiao).setText(R.string.text114);
                                        } else {
                                            holder.getTextView(R.id.tv_orderirem_kaipiao).setVisibility(View.VISIBLE);
                                            holder.getTextView(R.id.tv_orderirem_kaipiao).setText(R.string.text111);
                                        }
                                        // Invoice statuses 1 to 3 all open the existing invoice by
                                        // its invoice id; any other value starts a new invoice for
                                        // this order.
                                        holder.getTextView(R.id.tv_orderirem_kaipiao).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (dataBeanLists.get(position).getInvoiceStatus() == 1) {
                                                    startActivity(InvoiceDetailActivity.createIntent(OrderListActivity.this, dataBeanLists.get(position).getOrderInvoiceId()));
                                                } else if (dataBeanLists.get(position).getInvoiceStatus() == 2) {
                                                    startActivity(InvoiceDetailActivity.createIntent(OrderListActivity.this, dataBeanLists.get(position).getOrderInvoiceId()));
                                                } else if (dataBeanLists.get(position).getInvoiceStatus() == 3) {
                                                    startActivity(InvoiceDetailActivity.createIntent(OrderListActivity.this, dataBeanLists.get(position).getOrderInvoiceId()));
                                                } else {
                                                    // With saved titles the user first picks one from
                                                    // the title list; with none the invoice form opens
                                                    // directly.
                                                    if (riselistcopy.size() > 0) {
                                                        // The price is multiplied by 0.01 and formatted by
                                                        // df, e.g. 1250 becomes 12.50.
                                                        startActivity(RiseListActivity.createIntent(OrderListActivity.this, dataBeanLists.get(position).getOrderid(), df.format(dataBeanLists.get(position).getPrice() * 0.01), "orderlist"));
                                                    } else {
                                                        // Passes this order's id and formatted price along
                                                        // with the fixed remaining arguments.
                                                        startActivity(CreateInvoiceActivity.createIntent(OrderListActivity.this, "", "", 1, "", "", "", "", "", 1, 1, "", dataBeanLists.get(position).getOrderid(), df.format(dataBeanLists.get(position).getPrice() * 0.01), true, "orderlist"));
                                                    }
                                                }
                                            }
                                        });

                                    } else {
                                        // Refund, cancelled and status-8 rows get no invoice
                                        // button.
                                        holder.getTextView(R.id.tv_orderirem_kaipiao).setVisibility(View.GONE);
                                    }
                                } else {
                                    // A paystatus containing neither "0" nor "1" hides all three
                                    // buttons; only status 7 gets a label, 8 keeps the default
                                    // text and every other code shows blank.
                                    color = getResources().getColor(R.color.green);
                                    holder.getTextView(R.id.tv_orderirem_topay).setVisibility(View.GONE);
                                    holder.getTextView(R.id.tv_orderirem_cancel).setVisibility(View.GONE);
                                    holder.getTextView(R.id.tv_orderirem_kaipiao).setVisibility(View.GONE);
                                    switch (dataBeanLists.get(position).getStatus()) {
                                        case 7:
                                            status = "已退款";
                                            break;
                                        case 8:
                                            break;
                                        default:
                                            status = "";
                                            break;
                                    }
                                }

                                // Every branch above assigns color, so it is always set here.
                                holder.getTextView(R.id.tv_orderitem_status).setTextColor(color);
                                holder.getTextView(R.id.tv_orderitem_status).setText(status);
                                // The order type label is the same fixed text for every row.
                                holder.getTextView(R.id.tv_orderlist_ordertype).setText(String.format(getResources().getString(R.string.hint580), "火车票打印"));
                                holder.getTextView(R.id.tv_orderlist_orderphone).setText(String.format(getResources().getString(R.string.hint581), dataBeanLists.get(position).getPhone()));
                                holder.getTextView(R.id.tv_orderlist_ordertikenum).setText(String.format(getResources().getString(R.string.hint582), dataBeanLists.get(position).getTicketTradeNo()));

                                // A null remark is shown as "无" rather than passing null to the
                                // format.
                                if (dataBeanLists.get(position).getRemark() == null) {
                                    holder.getTextView(R.id.tv_orderlist_orderbeizhu).setText(String.format(getResources().getString(R.string.hint583), "无"));
                                } else {
                                    holder.getTextView(R.id.tv_orderlist_orderbeizhu).setText(String.format(getResources().getString(R.string.hint583), dataBeanLists.get(position).getRemark()));
                                }

                                // The handling remark gets the same null fallback.
                                if (dataBeanLists.get(position).getHandleRemark() == null) {
                                    holder.getTextView(R.id.tv_orderlist_orderbeizhustatus).setText(String.format(getResources().getString(R.string.hint584), "无"));
                                } else {
                                    holder.getTextView(R.id.tv_orderlist_orderbeizhustatus).setText(String.format(getResources().getString(R.string.hint584), dataBeanLists.get(position).getHandleRemark()));
                                }

                                // Same scaling as the invoice amount, e.g. 3000 shows as 30.00.
                                holder.getTextView(R.id.tv_orderitem_price).setText(df.format(dataBeanLists.get(position).getPrice() * 0.01));

                                //取消订单
                                holder.getTextView(R.id.tv_orderirem_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A success reply comes back through onSuccess, which
                                        // reloads page 1 when the code is 0.
                                        orderlistPresenter.cancelOrder(dataBeanLists.get(position).getOrderid());

                                    }
                                });
                                //去支付
                                holder.getTextView(R.id.tv_orderirem_topay).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Stores the tapped order for onClick, then opens a new
                                        // popup preselecting the last used channel.
                                        orderID = dataBeanLists.get(position).getOrderid();
                                        choosePayPop = new PayPop(OrderListActivity.this, paytype);

                                        choosePayPop.showPopupWindow();
                                    }
                                });
                                holder.getView(R.id.ll_orderlist_check).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the row's check area opens the ticket list for
                                        // this order id.
                                        startActivity(TicketListActivity.createIntent(OrderListActivity.this, dataBeanLists.get(position).getOrderid(), "order"));
                                    }
                                });
                            }

                            @Override
                            public int getLayoutId(int viewType) {
                                // Every row uses the same layout whatever the view type.
                                return R.layout.layout_orderlist_item;
                            }
                        }

                ;
                mRvOrderlist.setAdapter(orderadapter);
            } else {
                // An empty first page shows the empty layout and detaches the adapter so rows from
                // an earlier load disappear.
                mLlOrderlistEmpty.setVisibility(View.VISIBLE);
                mRvOrderlist.setAdapter(null);
            }
        } else {
            if (dataBeanLists.size() != 0) {
                // orderlist now holds just this page, and that is what is passed to addDataLs.
                orderadapter.addDataLs(orderlist);
            } else {
                // Turns off further load-more until onSuccess clears the flag. The footer text is
                // a static field on ClassicsFooter, so the new value reaches every footer of that
                // class.
                mSmartrefreshlayout.setNoMoreData(true);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }
    }


    //阿里支付
    @Override
    public void setAlipay(final AlipayBean bean) {
        // Takes the order string from the presenter's response and calls PayTask.pay on a new
        // thread, because that call blocks until the Alipay flow ends. The raw result is posted to
        // mHandler under SDK_PAY_FLAG so the result screen opens on the main thread.
        final String orderInfo = bean.getData().getOrderStr();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OrderListActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                // Tags the raw result string so mHandler can pick it out.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The only message code mHandler acts on; other codes fall through to the base handler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Parses the raw string from PayTask; only the status is used below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // Passed as-is to the result screen, in the same form onReceive uses for
                    // WeChat outcomes.
                    String resultStatus = payResult.getResultStatus();

                    //跳转到支付结果页面
                    Log.e("订单支付", "handleMessage: " + payResult);
                    startActivity(MyPayResultActivity.createIntent(OrderListActivity.this, resultStatus));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //微信支付
    @Override
    public void setWeChatpay(WeChatBean bean) {
        // Refills the shared PayReq from the presenter's prepay data (nonce, prepay id, timestamp,
        // sign) with fixed app, partner and package values, then hands it to WeChat. The outcome
        // returns later as one of the two broadcasts registered in onCreate.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.nonceStr = bean.getData().getNonceStr();
        req.packageValue = "Sign=WXPay";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = bean.getData().getPrepay_id();
        req.timeStamp = bean.getData().getTimeStamp();
        req.sign = bean.getData().getSign();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    @Override
    public void setList(List<RiseListBean.DataBean> dataBeanList) {
        // Keeps the reference; only its size is read, by the invoice button handler.
        riselistcopy = dataBeanList;
    }

    @Override
    public void onClick(View v) {
        // Handles the back button and the two popup rows wired in PayPop; the row cases use
        // choosePayPop and orderID, which the pay button sets before the popup can be shown.
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.ll_order_ali:
                // Storing the choice means the next popup opens with this row marked, e.g. after
                // choosing WeChat the WeChat row is preselected.
                paytype = 0;
                choosePayPop.dismiss();
                // The popup is dismissed first, then payment is requested for the order tapped
                // earlier.
                orderlistPresenter.ToPay(orderID);
                break;
            case R.id.ll_order_weixin:
                paytype = 1;
                choosePayPop.dismiss();
                //微信
                orderlistPresenter.ToWeiXinPay(orderID);
                break;

            default:
                break;
        }

    }

    /**
     * Null until the first pay tap, then replaced by a new PayPop on each tap.
     */
    private BasePopupWindow choosePayPop;

    /**
     * Popup with an Alipay row and a WeChat row whose clicks go to the activity's onClick; its
     * paytype argument only picks which check image is shown.
     */
    public class PayPop extends BasePopupWindow {
        private RelativeLayout mRlAllas;
        private LinearLayout mLlOrderAli;
        private ImageView mIvOrderAplichoose;
        private LinearLayout mLlOrderWeixin;
        private ImageView mIvOrderWeixinchoose;


        public PayPop(Context context, int paytype) {
            super(context);
            mRlAllas = (RelativeLayout) findViewById(R.id.rl_allas);
            mLlOrderAli = (LinearLayout) findViewById(R.id.ll_order_ali);
            mIvOrderAplichoose = (ImageView) findViewById(R.id.iv_order_aplichoose);
            mLlOrderWeixin = (LinearLayout) findViewById(R.id.ll_order_weixin);
            mIvOrderWeixinchoose = (ImageView) findViewById(R.id.iv_order_weixinchoose);

            // Both rows share the activity's listener, which tells them apart by view id.
            mLlOrderAli.setOnClickListener(OrderListActivity.this);
            mLlOrderWeixin.setOnClickListener(OrderListActivity.this);

            bindEvent(paytype);
        }

        @Override
        public View onCreateContentView() {

            // Inflates the pay popup layout that the constructor's lookups read from.
            return createPopupById(R.layout.layout_pay_pop);
        }


        /**
         * 0 marks the Alipay row selected and the WeChat row not; any other value, e.g. 1, does
         * the reverse.
         */
        private void bindEvent(int paytype) {
            if (paytype == 0) {
                mIvOrderAplichoose.setImageResource(R.drawable.goback_selected);
                mIvOrderWeixinchoose.setImageResource(R.drawable.goback_cc);
            } else {
                mIvOrderAplichoose.setImageResource(R.drawable.goback_cc);
                mIvOrderWeixinchoose.setImageResource(R.drawable.goback_selected);
            }

        }

    }


    @Override
    public void onSuccess(int code) {
        if (code == 0) {
            Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
            pages = 1;
            mSmartrefreshlayout.setNoMoreData(false);
            orderlistPresenter.getOrderlist(1, Prefer.getInstance().getBindphone(), "2");
        }
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without an action makes requireNonNull throw a NullPointerException; actions
        // other than the two cases are ignored.
        switch (Objects.requireNonNull(intent.getAction())) {
            case Constants.ACTION_WEIXINPAY_SUCCRESS:
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                // Each WeChat outcome opens the result screen with a fixed status string and
                // closes this list.
                startActivity(MyPayResultActivity.createIntent(this, "9000"));
                finish();
                break;
            case Constants.ACTION_WEIXINPAY_CANCLE:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                startActivity(MyPayResultActivity.createIntent(this, "9001"));
                finish();
                break;

        }
    }


    @Override
    public void onDestroy() {
        // Base cleanup runs first, then this screen's requests are cancelled.
        super.onDestroy();
        // Only the requests this screen's presenter started are stopped.
        OkGo.getInstance().cancelTag(orderlistPresenter);
        // Uses the receiver kept from onCreate, so WeChat broadcasts no longer reach this closed
        // screen.
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this, broadcastReceiver);
    }

    /**
     * Both are created in initWXAPI during onCreate; setWeChatpay reuses the same PayReq for every
     * payment.
     */
    private IWXAPI msgApi;
    private PayReq req;
    /**
     * Prints at least one integer digit and exactly two decimals, e.g. 5 * 0.01 gives 0.05 and
     * 123456 * 0.01 gives 1234.56.
     */
    DecimalFormat df = new DecimalFormat("######0.00");
}
