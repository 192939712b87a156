/*
 * Collects a recipient's name, phone, region and street address for a shipped order, shows the
 * item price plus postage, submits the order, and then pays for it through Alipay or WeChat. The
 * starting intent supplies the goods price in hundredths, a count and an order id. Postage and
 * invoice titles are fetched at start, and postage is fetched again whenever a district is picked
 * in the three-level region popup. Submitting the order opens PayPop, and its two rows start the
 * payment. The Alipay result comes back through mHandler and the WeChat result through a
 * broadcast, and either one opens the result screen and closes this one. Invoice choices are
 * shared with the invoice screens through Prefer and are cleared on back and when request type 2
 * reports back.
 */
package com.jalletor.taxwen.traintickets.Activity.ticket;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.jalletor.taxwen.traintickets.Bean.Constants;
import com.jalletor.taxwen.traintickets.Activity.fapiao.CreateInvoiceActivity;
import com.jalletor.taxwen.traintickets.Activity.fapiao.RiseListActivity;
import com.jalletor.taxwen.traintickets.Activity.my.MyPayResultActivity;
import com.jalletor.taxwen.traintickets.Base.BaseRVAdapter;
import com.jalletor.taxwen.traintickets.Base.BaseViewHolder;
import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Model.AddressBean;
import com.jalletor.taxwen.traintickets.Model.AddressPriceBean;
import com.jalletor.taxwen.traintickets.Model.AlipayBean;
import com.jalletor.taxwen.traintickets.Model.MakeOrderBean;
import com.jalletor.taxwen.traintickets.Model.RiseListBean;
import com.jalletor.taxwen.traintickets.Model.WeChatBean;
import com.jalletor.taxwen.traintickets.Presenter.MakeOrderPresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.traintickets.Utils.PayUtils.PayResult;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.Utils.StatusBarHeightView;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;
import com.jalletor.taxwen.traintickets.View.MakeOrderView;
import com.lzy.okgo.OkGo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;

public class MakeOrderActivity extends BasemvpActivity<MakeOrderView, MakeOrderPresenter>
        implements MakeOrderView, View.OnClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {


    private StatusBarHeightView mStatusbar;
    private EditText mEtOrderPhone;
    private TextView mTvOrderAddress1;
    private EditText mEtOrderAddress2;
    private RelativeLayout mLayActionbarLeft;
    private TextView mTvMakeorderOk;
    private TextView mTvMakeorderPrice;
    private EditText mEtMakeorderBeizhu;
    private TextView mTvMakeorderFapiao;
    private PopupWindow addresspop;
    private RecyclerView mRlvListdata;
    private TextView mTvChooseaddressPro;
    private TextView mTvChooseaddressCit;
    private TextView mTvChooseaddressDro;
    private ImageView mIvChooseaddressClose;
    public List<AddressBean.DataBean> addresslist = new ArrayList<>();
    private BaseRVAdapter addressadapter;
    private EditText mEtOrderName;
    private LinearLayout mLlMakeorderGokaipiao;
    private List<RiseListBean.DataBean> riselistcopy = new ArrayList<>();
    /**
     * Default province, city and district codes, used by the first postage request in operation()
     * before the user picks a region.
     */
    private String procode = "330000";
    private String citcode = "330100";
    private String daccode = "330106";
    /**
     * Formatted total with two decimals, handed to the invoice screens; it stays empty until
     * setAddPreice has run.
     */
    private String endprice = "";
    private String cumnum = "";
    /**
     * ordeId comes from the intent and is sent with the order, while endOrderID is the id returned
     * by setMakeOrder and is the one both payment calls use.
     */
    private String ordeId = "";
    private String endOrderID = "";
    private String area = "西湖区";
    /**
     * Serialized invoice data copied from Prefer in onResume and saved after the order is created.
     */
    private String invoicedto = "";
    /**
     * Picker level that the next region list from getGov fills; the row click handlers advance it,
     * and it goes back to 0 when the popup opens or a district is chosen.
     */
    private int which = 0;
    /**
     * 0 for Alipay and 1 for WeChat; it is set by the payment row that was tapped and passed to
     * PayPop to decide which icon is shown as selected.
     */
    private int paytype = 0;
    private BasePopupWindow choosePayPop;
    private IWXAPI msgApi;
    private PayReq req;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Tags Alipay result messages so mHandler can tell them apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Current total in hundredths, set to goodsprice plus postage once setAddPreice has run; this
     * is the amount sent with the order.
     */
    private int comeprice = 0;
    // price passed in, without postage
    private int goodsprice = 0;

    /**
     * The extra keys must match those read in parseIntent; price is an int in hundredths.
     */
    public static Intent createIntent(Context context, int price, String comnum, String orderid) {
        Intent intent = new Intent(context, MakeOrderActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("comnum", comnum);
        intent.putExtra("orderid", orderid);
        return intent;
    }

    public MakeOrderPresenter makeOrderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_order);
        // Listens for the WeChat payment success and cancel broadcasts for as long as this screen
        // lives; onDestroy unregisters the receiver.
        broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(this,
                new String[]{
                        Constants.ACTION_WEIXINPAY_SUCCRESS,
                        Constants.ACTION_WEIXINPAY_CANCLE,
                }, this);
        // The views must be bound before operation() writes the price text, and parseIntent must
        // run first so that comeprice holds the passed price.
        initView();
        parseIntent();
        operation();
        initWXAPI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume because the invoice screens write the chosen title and data
        // to Prefer and then return here.
        if (TextUtils.isEmpty(Prefer.getInstance().getInvoiceName())) {
            mTvMakeorderFapiao.setText("本次不开票");
        } else {
            mTvMakeorderFapiao.setText(Prefer.getInstance().getInvoiceName());
        }
        // An empty stored value leaves any earlier invoicedto in place rather than clearing it.
        if (!TextUtils.isEmpty(Prefer.getInstance().getInvoiceData())) {
            invoicedto = Prefer.getInstance().getInvoiceData();
        }
    }

    @Override
    public MakeOrderPresenter initPresenter() {
        // Kept in a field so that operation(), the click handlers and onDestroy all use the same
        // presenter; operation() depends on it being set before it runs.
        makeOrderPresenter = new MakeOrderPresenter(this);
        return makeOrderPresenter;
    }

    private void initView() {
        mStatusbar = (StatusBarHeightView) findViewById(R.id.statusbar);
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mEtOrderName = (EditText) findViewById(R.id.et_order_name);
        mEtOrderPhone = (EditText) findViewById(R.id.et_order_phone);
        mTvOrderAddress1 = (TextView) findViewById(R.id.tv_order_address1);
        mEtOrderAddress2 = (EditText) findViewById(R.id.et_order_address2);
        mTvMakeorderOk = (TextView) findViewById(R.id.tv_makeorder_ok);
        mTvMakeorderPrice = (TextView) findViewById(R.id.tv_makeorder_price);
        mEtMakeorderBeizhu = (EditText) findViewById(R.id.et_makeorder_beizhu);
        mTvMakeorderFapiao = (TextView) findViewById(R.id.tv_makeorder_fapiao);
        mLlMakeorderGokaipiao = (LinearLayout) findViewById(R.id.ll_makeorder_gokaipiao);
        mLayActionbarLeft.setOnClickListener(this);
        mTvOrderAddress1.setOnClickListener(this);
        mLlMakeorderGokaipiao.setOnClickListener(this);
        mTvMakeorderOk.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // A missing extra gives 0, which shows as 0.00.
        comeprice = intent.getIntExtra("price", 0);
        goodsprice = comeprice;
        cumnum = intent.getStringExtra("comnum");
        ordeId = intent.getStringExtra("orderid");
    }

    private void initWXAPI() {
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        //价格
        mTvMakeorderPrice.setText(String.format(getResources().getString(R.string.text45), df.format(comeprice * 0.01)));
        makeOrderPresenter.getPostPrice(procode, citcode);
        // The invoice titles that come back through setList decide which invoice screen the
        // invoice row opens.
        makeOrderPresenter.getRiseList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                // Leaving by the back button wipes the stored invoice so that the next order
                // starts with no invoice.
                Prefer.getInstance().setInvoiceName("");
                Prefer.getInstance().setInvoiceData(new HashMap<>());
                finish();
                break;
            case R.id.tv_order_address1:
                // The popup must be built first because updateaddress sets its adapter on the
                // popup's list; getGov("0") then asks for the top-level list, which arrives in
                // setAddressData.
                ChooseAddressPop();
                which = 0;
                makeOrderPresenter.getGov("0");
                break;
            case R.id.ll_makeorder_gokaipiao:
                Log.d("传递金额1", "onClick: " + endprice);
                // With saved invoice titles the user picks from the list, and otherwise goes
                // straight to creating one; both screens get the order id and the current total
                // text.
                if (riselistcopy.size() > 0) {
                    startActivity(RiseListActivity.createIntent(this, ordeId, endprice, "postinfos"));
                } else {
                    startActivity(CreateInvoiceActivity.createIntent(this, "", "", 1, "", "",
                            "", "", "", 1, 1, "", ordeId, endprice, true, "postinfos"));
                }
                break;
            case R.id.tv_makeorder_ok:
                // The checks run in form order and report only the first empty field. The region
                // text is blanked once a province is picked and filled again only when a district
                // is picked, so a partly made choice fails here.
                if (TextUtils.isEmpty(mEtOrderName.getText().toString())) {
                    Toast.makeText(this, "请输入收件人姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEtOrderPhone.getText().toString())) {
                    Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mTvOrderAddress1.getText().toString())) {
                    Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEtOrderAddress2.getText().toString())) {
                    Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    // The amount sent is comeprice, which already includes postage if a postage
                    // reply has arrived.
                    makeOrderPresenter.getorder(Prefer.getInstance().getBindphone(), mEtOrderPhone.getText().toString(), mEtOrderName.getText().toString(),
                            procode, citcode, mEtOrderAddress2.getText().toString(), mEtMakeorderBeizhu.getText().toString(),
                            area, String.valueOf(comeprice), ordeId, cumnum);
                }
                break;
            case R.id.iv_chooseaddress_close:
                addresspop.dismiss();
                break;
            // These two rows belong to PayPop, which uses this activity as its click listener;
            // both pay for the id returned by setMakeOrder.
            case R.id.ll_order_ali:
                paytype = 0;
                choosePayPop.dismiss();
                makeOrderPresenter.ToPay(endOrderID);

                break;
            case R.id.ll_order_weixin:
                paytype = 1;
                choosePayPop.dismiss();
                makeOrderPresenter.ToWeiXinPay(endOrderID);
                break;
        }
    }

    @Override
    public void setAddressData(List<AddressBean.DataBean> data) {
        // An empty list is ignored, so the popup keeps showing the previous entries.
        if (data.size() != 0) {
            addresslist = data;
            updateaddress();
        }
    }

    /**
     * Always two decimals with at least one integer digit; for example 1250 × 0.01 gives "12.50"
     * and 5 × 0.01 gives "0.05".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    public void setAddPreice(AddressPriceBean data) {
        // With no postage data the total falls back to the goods price alone. Otherwise, for
        // example, goodsprice 1250 and postage 800 give endprice "20.50" and comeprice 2050, and
        // the base is always goodsprice, so picking another region never adds postage twice.
        if (data.getData() == null) {
            comeprice = goodsprice;
            endprice = df.format(comeprice * 0.01);
        } else {
            int price = data.getData().getPrice();
            endprice = df.format((goodsprice + price) * 0.01);
            comeprice = goodsprice + price;
        }
        mTvMakeorderPrice.setText(String.format(getResources().getString(R.string.text45), endprice));
    }

    @Override
    public void setMakeOrder(MakeOrderBean data) {
        // The invoice is saved only when Prefer still holds invoice data, using the copy taken in
        // onResume.
        if (!TextUtils.isEmpty(Prefer.getInstance().getInvoiceData())) {
            makeOrderPresenter.saveInvoice(invoicedto);
        }
        // The response data is the server order id used by both payment calls.
        endOrderID = data.getData();
        // A new popup is built each time; it shows Alipay as selected at first and afterwards the
        // last method tapped.
        choosePayPop = new PayPop(this, paytype);
        choosePayPop.showPopupWindow();

    }

    @Override
    public void setAlipay(AlipayBean data) {
        final String orderInfo = data.getData().getOrderStr();
        // PayTask.pay blocks until the user finishes, so it runs on its own thread and its result
        // string is posted to mHandler to be handled on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MakeOrderActivity.this);
                String result = alipay.pay(orderInfo, true);
                //结果处理
                Message message = new Message();
                message.what = SDK_PAY_FLAG;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void setWeChatpay(WeChatBean data) {
        // Fills the payment request from the fields the server returned for this order; the
        // outcome arrives later as a broadcast in onReceive, not as a return value here.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.nonceStr = data.getData().getNonceStr();
        req.packageValue = "Sign=WXPay";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = data.getData().getPrepay_id();
        req.timeStamp = data.getData().getTimeStamp();
        req.sign = data.getData().getSign();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    @Override
    public void setList(List<RiseListBean.DataBean> list) {
        // The list is stored as given, not copied, and is only checked for being empty when the
        // invoice row is tapped.
        riselistcopy = list;
    }

    @SuppressLint("InflateParams")
    private void ChooseAddressPop() {
        // A new full-screen popup is built each time it opens; its list has no adapter until the
        // first region list arrives and updateaddress sets one.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_address, null);
        addresspop = new PopupWindow(view);
        addresspop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        addresspop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        addresspop.setFocusable(true);
        mIvChooseaddressClose = (ImageView) view.findViewById(R.id.iv_chooseaddress_close);
        mTvChooseaddressPro = (TextView) view.findViewById(R.id.tv_chooseaddress_pro);
        mTvChooseaddressCit = (TextView) view.findViewById(R.id.tv_chooseaddress_cit);
        mTvChooseaddressDro = (TextView) view.findViewById(R.id.tv_chooseaddress_dro);
        mRlvListdata = (RecyclerView) view.findViewById(R.id.rlv_listdata);
        mIvChooseaddressClose.setOnClickListener(this);
        mTvChooseaddressPro.setOnClickListener(this);
        mTvChooseaddressCit.setOnClickListener(this);
        mTvChooseaddressDro.setOnClickListener(this);
        mRlvListdata.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        addresspop.showAsDropDown(mStatusbar);
    }

    // which: 0 = province, 1 = city, 2 = district
    private void updateaddress() {
        // Each branch builds an adapter over the addresslist field, so a row click reads the list
        // that is current at click time. Each click stores the chosen code and advances which
        // before the next list arrives, because setAddressData goes through this method and reads
        // which to pick the level.
        if (which == 0) {
            addressadapter = new BaseRVAdapter(MakeOrderActivity.this, addresslist) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_listdatas).setText(addresslist.get(position).getName());
                    holder.getTextView(R.id.tv_listdatas).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTvChooseaddressPro.setText(addresslist.get(position).getName());
                            // The province code is sent with the order and used for postage.
                            procode = addresslist.get(position).getCodeId();
                            // No region is chosen again until its district is picked.
                            mTvOrderAddress1.setText("");
                            makeOrderPresenter.getGov(procode);
                            which = 1;
                        }
                    });
                }

                @Override
                public int getLayoutId(int layoutId) {
                    return R.layout.address_list_pop;
                }

            };

        } else if (which == 1) {
            addressadapter = new BaseRVAdapter(MakeOrderActivity.this, addresslist) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_listdatas).setText(addresslist.get(position).getName());
                    holder.getTextView(R.id.tv_listdatas).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTvChooseaddressCit.setText(addresslist.get(position).getName());
                            // The city code is kept for the order and the postage request; getGov
                            // with it asks for that city's districts.
                            citcode = addresslist.get(position).getCodeId();
                            makeOrderPresenter.getGov(citcode);
                            which = 2;
                        }
                    });

                }

                @Override
                public int getLayoutId(int layoutId) {
                    return R.layout.address_list_pop;
                }
            };

        } else {
            addressadapter = new BaseRVAdapter(MakeOrderActivity.this, addresslist) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_listdatas).setText(addresslist.get(position).getName());
                    holder.getTextView(R.id.tv_listdatas).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTvChooseaddressDro.setText(addresslist.get(position).getName());
                            daccode = addresslist.get(position).getCodeId();
                            // Builds the displayed region from the three header texts, which fills
                            // the field that submission checks.
                            mTvOrderAddress1.setText(String.format(getResources().getString(R.string.hint585),
                                    mTvChooseaddressPro.getText().toString(), mTvChooseaddressCit.getText().toString(),
                                    mTvChooseaddressDro.getText().toString()));
                            // Only the district name is sent as the order's area.
                            area = addresslist.get(position).getName();
                            // Postage is requested with the province and city codes, and the reply
                            // updates the total through setAddPreice.
                            makeOrderPresenter.getPostPrice(procode, citcode);
                            addresspop.dismiss();
                            which = 0;
                        }
                    });

                }

                @Override
                public int getLayoutId(int layoutId) {
                    return R.layout.address_list_pop;
                }
            };

        }
        mRlvListdata.setAdapter(addressadapter);
    }

    /**
     * An inner class so that its two payment rows can call this activity's onClick.
     */
    public class PayPop extends BasePopupWindow {
        private LinearLayout mLlOrderAli;
        private ImageView mIvOrderAplichoose;
        private LinearLayout mLlOrderWeixin;
        private ImageView mIvOrderWeixinchoose;


        public PayPop(Context context, int paytype) {
            super(context);
            // The views are looked up after super(), which builds the content through
            // onCreateContentView.
            mLlOrderAli = (LinearLayout) findViewById(R.id.ll_order_ali);
            mIvOrderAplichoose = (ImageView) findViewById(R.id.iv_order_aplichoose);
            mLlOrderWeixin = (LinearLayout) findViewById(R.id.ll_order_weixin);
            mIvOrderWeixinchoose = (ImageView) findViewById(R.id.iv_order_weixinchoose);
            mLlOrderAli.setOnClickListener(MakeOrderActivity.this);
            mLlOrderWeixin.setOnClickListener(MakeOrderActivity.this);
            bindEvent(paytype);
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.layout_pay_pop);
        }

        private void bindEvent(int paytype) {
            // Shows the selected icon on the Alipay row when paytype is 0 and on the WeChat row
            // for any other value.
            if (0 == paytype) {
                mIvOrderAplichoose.setImageResource(R.drawable.goback_selected);
                mIvOrderWeixinchoose.setImageResource(R.drawable.goback_cc);

            } else {
                mIvOrderAplichoose.setImageResource(R.drawable.goback_cc);
                mIvOrderWeixinchoose.setImageResource(R.drawable.goback_selected);
            }

        }
    }

    /**
     * Built while the activity is constructed on the main thread, so its messages, including the
     * Alipay result, are handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    // The Alipay status string is passed unchanged to the result screen.
                    String resultStatus = payResult.getResultStatus();
                    Log.e("订单支付", "handleMessage: " + payResult);
                    startActivity(MyPayResultActivity.createIntent(MakeOrderActivity.this, resultStatus));
                    finish();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onReceive(Context receivcontext, Intent reciveintent) {
        // A broadcast with no action makes requireNonNull throw before any case is tried.
        switch (Objects.requireNonNull(reciveintent.getAction())) {
            case Constants.ACTION_WEIXINPAY_SUCCRESS:
                //成功
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                // WeChat gives no status string here, so fixed status strings are passed to the
                // result screen, one for success and one for cancel.
                startActivity(MyPayResultActivity.createIntent(MakeOrderActivity.this, "9000"));
                finish();

                break;
            case Constants.ACTION_WEIXINPAY_CANCLE:
                //失败
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                startActivity(MyPayResultActivity.createIntent(MakeOrderActivity.this, "9001"));
                finish();
                break;

        }
    }

    @Override
    public void onSuccess(int requestType) {
        // Request type 2 clears the stored invoice, and onError does the same for it, so a saved
        // invoice is never sent again with a later order.
        if (requestType == 2) {
            Prefer.getInstance().setInvoiceName("");
            Prefer.getInstance().setInvoiceData(new HashMap<>());
        }
    }

    @Override
    public void onError(int requestType) {
        if (requestType == 2) {
            Prefer.getInstance().setInvoiceName("");
            Prefer.getInstance().setInvoiceData(new HashMap<>());

        } else if (requestType == 3) {
            Toast.makeText(this, "提交订单失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending OkGo requests tagged with the presenter so that no callback reaches
        // this activity after it is destroyed, then removes the payment broadcast receiver.
        OkGo.getInstance().cancelTag(makeOrderPresenter);
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this, broadcastReceiver);
    }
}
