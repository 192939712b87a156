/*
 * Activity that shows an order form (name, phone and two address fields plus a confirm button) and
 * acts as the view half of an MVP pair. The base activity gets the presenter through
 * initPresenter, and this class receives its results through the MakeOrderView callbacks. Those
 * callbacks cover reply lists, addresses, prices, a placed order and two payment results. The
 * form's back area closes the screen.
 */
package com.jalletor.taxwen.traintickets.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Model.AddressBean;
import com.jalletor.taxwen.traintickets.Model.AddressPriceBean;
import com.jalletor.taxwen.traintickets.Model.AlipayBean;
import com.jalletor.taxwen.traintickets.Model.MakeOrderBean;
import com.jalletor.taxwen.traintickets.Model.RiseListBean;
import com.jalletor.taxwen.traintickets.Model.WeChatBean;
import com.jalletor.taxwen.traintickets.Presenter.MakeOrderPresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.StatusBarHeightView;
import com.jalletor.taxwen.traintickets.View.MakeOrderView;

import java.util.List;

public class MakeOrderActivity extends BasemvpActivity<MakeOrderView, MakeOrderPresenter> implements MakeOrderView, View.OnClickListener {

    private StatusBarHeightView mStatusbar;
    private RelativeLayout mLayActionbarLeft;
    private TextView mTvAddticketpeopleTitle;
    private EditText mEtOrderName;
    private EditText mEtOrderPhone;
    private TextView mTvOrderAddress1;
    private EditText mEtOrderAddress2;
    private TextView mTvMakeorderOk;
    /**
     * Same presenter instance that initPresenter hands to the base class, kept here so this
     * activity can call it directly.
     */
    public MakeOrderPresenter makeOrderPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runs after setContentView because findViewById only finds views in the layout that has
        // been inflated.
        initView();
    }

    @Override
    public MakeOrderPresenter initPresenter() {
        // Builds the presenter with this activity as its view and stores it in the field before
        // returning it.
        makeOrderPresenter = new MakeOrderPresenter(this);
        return makeOrderPresenter;

    }

    private void initView() {
        mStatusbar = findViewById(R.id.middle);
        mLayActionbarLeft = findViewById(R.id.et_userfeed_number);
        mTvAddticketpeopleTitle = findViewById(R.id.notification_main_column);
        mEtOrderName = findViewById(R.id.contentPanel);
        mEtOrderPhone = findViewById(R.id.content_container);
        mTvOrderAddress1 = findViewById(R.id.pager);
        mEtOrderAddress2 = findViewById(R.id.content);
        mTvMakeorderOk = findViewById(R.id.outline);
        // Three views share this activity as their click listener; onClick tells them apart by
        // view id.
        mLayActionbarLeft.setOnClickListener(this);
        mTvOrderAddress1.setOnClickListener(this);
        mTvMakeorderOk.setOnClickListener(this);
    }

    @Override
    public void onSuccess(int statusCode) {

    }

    @Override
    public void onError(int statusCode) {

    }

    @Override
    public void setList(List<RiseListBean.DataBean> dataBeanList) {
    }

    @Override
    public void setAddressData(List<AddressBean.DataBean> addressList) {
    }

    @Override
    public void setAddPreice(AddressPriceBean addressPriceBean) {
        //返回邮寄地址列表
    }

    @Override
    public void setMakeOrder(MakeOrderBean makeOrderBean) {
        //返回预定订单的数据
    }

    @Override
    public void setAlipay(AlipayBean alipayBean) {
        //返回支付宝付款结果
    }

    @Override
    public void setWeChatpay(WeChatBean weChatBean) {
        //返回微信付款详情
    }

    @Override
    public void onClick(View v) {
        // Only the back area's id has a case, and it closes the screen.
        switch (v.getId()) {
            case R.id.et_userfeed_number:
                finish();
                break;
        }
    }
}
