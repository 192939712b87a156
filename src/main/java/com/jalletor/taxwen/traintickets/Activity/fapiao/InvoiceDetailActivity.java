/*
 * Shows the stored details of one invoice request, looked up by an id passed in through the
 * launching Intent. onCreate binds the views, reads the id, then asks the presenter for the detail
 * by that id. The data comes back through setdetail, which fills the text views and picks which
 * radio image is checked and whether the tax-number row is shown. A toggle row expands and
 * collapses a block of secondary fields, tracked by a boolean flag.
 */
package com.jalletor.taxwen.traintickets.Activity.fapiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Model.InvoiceDetailBean;
import com.jalletor.taxwen.traintickets.Presenter.InvoiceDetailPresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.TimeUtils;
import com.jalletor.taxwen.traintickets.View.InvoiceDetailView;

public class InvoiceDetailActivity extends BasemvpActivity<InvoiceDetailView,InvoiceDetailPresenter> implements InvoiceDetailView, View.OnClickListener {

    private RelativeLayout mLayActionbarLeft;
    private TextView mTvAgreementTitle;
    private LinearLayout mLlTop;
    private TextView mTvDetailType;
    private ImageView mIvDetailType1;
    private ImageView mIvDetailType2;
    private TextView mTvDetailTitle;
    private TextView mTvDetailShuihao;
    private TextView mTvDetailBankname;
    private TextView mTvDetailBanknumber;
    private TextView mTvDetailCompanyaddress;
    private TextView mTvDetailCompanyphone;
    private LinearLayout mLlCiaNoimportent;
    private TextView mTvDetailOrdernumber;
    private TextView mTvDetailMoney;
    private TextView mTvDetailTiemname;
    private TextView mTvDetailTime;
    private TextView mTvCiaOp;
    private LinearLayout mLlDetailShouqizhankai;
    private InvoiceDetailPresenter invoiceDetailPresenter;
    private String id;
    private LinearLayout mLlDetailShuihao;
    private TextView mTvDetailEmil;

    @Override
    public InvoiceDetailPresenter initPresenter() {
        // Kept in a field as well as returned, so operation() can call getDetail on it directly;
        // the presenter is given this activity as its view.
        invoiceDetailPresenter=new InvoiceDetailPresenter(this);
        return invoiceDetailPresenter;
    }

    /**
     * True while the secondary block is shown. It starts false, so the first tap on the toggle row
     * makes the block visible.
     */
    private boolean iszhankai=false;
    /**
     * The "id" extra key written here must match the key parseIntent reads.
     */
    public static Intent createIntent(Context context,String id){
        Intent intent=new Intent(context,InvoiceDetailActivity.class);
        intent.putExtra("id",id);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        initview();
        // parseIntent must run before operation, because operation passes the id field to the
        // presenter; in the other order the request would go out with a null id.
        parseIntent();
        operation();
    }
    private void parseIntent(){
        Intent intent =getIntent();
        id=intent.getStringExtra("id");
    }
    private void initview(){
        mLayActionbarLeft=(RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mTvAgreementTitle=(TextView)findViewById(R.id.tv_agreement_title);
        mLlTop=(LinearLayout)findViewById(R.id.ll_top);
        mTvDetailType=(TextView)findViewById(R.id.tv_detail_type);
        mIvDetailType1=(ImageView)findViewById(R.id.iv_detail_type1);
        mIvDetailType2=(ImageView)findViewById(R.id.iv_detail_type2);
        mTvDetailTitle=(TextView)findViewById(R.id.tv_detail_title);
        mTvDetailShuihao=(TextView)findViewById(R.id.tv_detail_shuihao);
        mTvDetailBankname=(TextView)findViewById(R.id.tv_detail_bankname);
        mTvDetailBanknumber=(TextView)findViewById(R.id.tv_detail_banknumber);
        mTvDetailCompanyaddress=(TextView)findViewById(R.id.tv_detail_companyaddress);
        mTvDetailCompanyphone=(TextView)findViewById(R.id.tv_detail_companyphone);
        mLlCiaNoimportent=(LinearLayout)findViewById(R.id.ll_cia_noimportent);
        mTvDetailOrdernumber=(TextView)findViewById(R.id.tv_detail_ordernumber);
        mTvDetailMoney=(TextView)findViewById(R.id.tv_detail_money);
        mTvDetailTiemname=(TextView)findViewById(R.id.tv_detail_tiemname);
        mTvDetailTime=(TextView)findViewById(R.id.tv_detail_time);
        mTvCiaOp=(TextView)findViewById(R.id.tv_cia_op);
        mLlDetailShouqizhankai=(LinearLayout)findViewById(R.id.ll_detail_shouqizhankai);
        mTvDetailEmil=(TextView)findViewById(R.id.tv_detail_emil);
        mLlDetailShuihao=(LinearLayout)findViewById(R.id.ll_detail_shuihao);
        // Only the back area and the expand/collapse row get this listener, and onClick switches
        // on exactly these two ids.
        mLayActionbarLeft.setOnClickListener(this);
        mLlDetailShouqizhankai.setOnClickListener(this);
    }
    private void operation(){
        invoiceDetailPresenter.getDetail(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.ll_detail_shouqizhankai:
                // Sets visibility from the current flag, then inverts the flag. For example, with
                // the flag false the block is made VISIBLE and the flag becomes true, so the next
                // tap hides it.
                if (iszhankai){
                    mLlCiaNoimportent.setVisibility(View.GONE);
                }else {
                    mLlCiaNoimportent.setVisibility(View.VISIBLE);
                }
                iszhankai=!iszhankai;
                break;
        }

    }

    /**
     * onSuccess and onError are empty, so results reported through them do not change this screen.
     */
    @Override
    public void onSuccess(int type) {

    }

    @Override
    public void onError(int type) {

    }

    @Override
    public void setdetail(InvoiceDetailBean bean) {
        // lookUpType 1 checks the first radio image and shows the tax-number row; any other value
        // checks the second image and hides that row. bean.getData() is dereferenced without a
        // null check, so the bean must carry data.
        if (bean.getData().getLookUpType()==1){
            mIvDetailType1.setImageDrawable(getDrawable(R.drawable.radio_check));
            mIvDetailType2.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
            mLlDetailShuihao.setVisibility(View.VISIBLE);
        }else {
            mIvDetailType1.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
            mIvDetailType2.setImageDrawable(getDrawable(R.drawable.radio_check));
            mLlDetailShuihao.setVisibility(View.GONE);
        }
        mTvDetailTitle.setText(bean.getData().getLookUpName());
        mTvDetailShuihao.setText(bean.getData().getTaxNumber());
        mTvDetailBankname.setText(bean.getData().getOpenBankName());
        mTvDetailBanknumber.setText(bean.getData().getBankAccount());
        mTvDetailCompanyaddress.setText(bean.getData().getCompanyAddress());
        mTvDetailCompanyphone.setText(bean.getData().getCompanyPhone());
        mTvDetailOrdernumber.setText(bean.getData().getOrderId());
        // The amount is shown with the yuan unit "元" appended.
        mTvDetailMoney.setText(bean.getData().getAmount()+"元");
        // Status 1 labels the time as the issue time and status 2 as the application time; for any
        // other status the label keeps its layout text. The time shown is always createDate,
        // formatted through TimeUtils.
        if (bean.getData().getStatus()==1){
            mTvDetailTiemname.setText("开票时间");
        }else if (bean.getData().getStatus()==2){
            mTvDetailTiemname.setText("申请时间");
        }
        mTvDetailTime.setText(TimeUtils.getDateTimeFromMillisecondbd(bean.getData().getCreateDate()));
        mTvDetailEmil.setText(bean.getData().getEmail());
    }
}
