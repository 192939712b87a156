/*
 * Shows an electronic invoice request form, prefilled from extras that callers pack with
 * createIntent, and builds a nested request map when the user commits. onCreate calls initview,
 * then parseIntent, then operation, because operation writes the parsed values into views that
 * initview has already bound. On commit, the header fields go into pztUserInvoice and the order
 * data into pztOrderInvoice; invoiceDTO always holds the order map and holds the header map only
 * when norise is true. The from extra picks the outcome: "orderlist" sends the DTO through
 * CreateInvoicePresenter.saveInvoice, and "postinfos" stores it in Prefer and closes the screen.
 * When the presenter reports tag 0, the stored invoice title and data are cleared whether the call
 * succeeded or failed.
 */
package com.jalletor.taxwen.traintickets.Activity.fapiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.traintickets.Activity.my.OrderListActivity;
import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Presenter.CreateInvoicePresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.View.CreateInvoiceView;

import java.util.HashMap;
import java.util.Map;

/**
 * 电子发票申请
 */
public class CreateInvoiceActivity extends BasemvpActivity<CreateInvoiceView, CreateInvoicePresenter> implements CreateInvoiceView, View.OnClickListener {

    private CreateInvoicePresenter createInvoicePresenter;
    private RelativeLayout mLayActionbarLeft;
    private TextView mTvAgreementTitle;
    private LinearLayout mLlTop;
    private TextView mTvCiaType;
    private ImageView mIvCiaType1;
    private LinearLayout mLlCiaType1;
    private ImageView mIvCiaType2;
    private LinearLayout mLlCiaType2;
    private EditText mEtCiaTitle;
    private EditText mEtCiaShuihao;
    private EditText mEtCiaBankname;
    private EditText mEtCiaBanknumber;
    private EditText mEtCiaCompanyaddress;
    private EditText mEtCiaCompanyphone;
    private LinearLayout mLlCiaNoimportent;
    private TextView mTvCiaOp;
    private LinearLayout mLlCiaShouqizhankai;
    private ImageView mIvCiaChoosestasus;
    private TextView mTvCiaEmil;
    private TextView mTvCiaCommit;
    private LinearLayout mLlCiaShuihao;
    private TextView mTvCiaOrdernumber;
    private TextView mTvCiaMoney;

    private String id = "";
    private String lookUpName = "";
    private String taxNumber = "";
    private String openBankName = "";
    private String bankAccount = "";
    private String companyAddress = "";
    private String companyPhone = "";
    private String email = "";
    private String orderid = "";
    private String money = "";
    private String from = "";
    private int lookUpType = 1;//抬头类型 1:显示税号 2:不显示税号
    private int isDefault = 1;//是否默认
    private int invoiceType = 1;//发票类型
    private boolean norise = false;//是否提交抬头信息
    private boolean iszhankai = false;//展开状态

    /**
     * These maps are fields, not locals, so repeated commits refill the same maps; each branch
     * puts every key again, which overwrites earlier values. invoiceDTO holds the other two maps
     * by reference.
     */
    private Map<String, Object> pztUserInvoice = new HashMap<>();
    private Map<String, Object> pztOrderInvoice = new HashMap<>();
    private Map<String, Object> invoiceDTO = new HashMap<>();


    /**
     * The extra keys here must match the names read in parseIntent; renaming a key on one side
     * only makes parseIntent fall back to its default for that value.
     */
    public static Intent createIntent(Context context,
                                      String id,
                                      String lookUpName,
                                      int lookUpType,
                                      String taxNumber,
                                      String openBankName,
                                      String bankAccount,
                                      String companyAddress,
                                      String companyPhone,
                                      int isDefault,
                                      int invoiceType,
                                      String email,
                                      String orderid,
                                      String money,
                                      boolean norise,
                                      String from) {
        Intent intent = new Intent(context, CreateInvoiceActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("lookUpName", lookUpName);
        intent.putExtra("lookUpType", lookUpType);
        intent.putExtra("taxNumber", taxNumber);
        intent.putExtra("openBankName", openBankName);
        intent.putExtra("bankAccount", bankAccount);
        intent.putExtra("companyAddress", companyAddress);
        intent.putExtra("companyPhone", companyPhone);
        intent.putExtra("isDefault", isDefault);
        intent.putExtra("invoiceType", invoiceType);
        intent.putExtra("email", email);
        intent.putExtra("orderid", orderid);
        intent.putExtra("money", money);
        intent.putExtra("norise", norise);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_invoice);
        initview();
        parseIntent();
        operation();
    }

    /**
     * A missing int extra falls back to 1 and a missing norise to false, which match the field
     * initialisers; a missing String extra reads as null.
     */
    private void parseIntent() {

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        lookUpName = intent.getStringExtra("lookUpName");
        lookUpType = intent.getIntExtra("lookUpType", 1);
        taxNumber = intent.getStringExtra("taxNumber");
        openBankName = intent.getStringExtra("openBankName");
        bankAccount = intent.getStringExtra("bankAccount");
        companyAddress = intent.getStringExtra("companyAddress");
        companyPhone = intent.getStringExtra("companyPhone");
        isDefault = intent.getIntExtra("isDefault", 1);
        invoiceType = intent.getIntExtra("invoiceType", 1);
        norise = intent.getBooleanExtra("norise", false);
        email = intent.getStringExtra("email");
        orderid = intent.getStringExtra("orderid");
        money = intent.getStringExtra("money");
        from = intent.getStringExtra("from");


        if (TextUtils.isEmpty(email)) {
            email = Prefer.getInstance().getBindphone() + "@invoice.example";
        }

    }

    private void operation() {

        // This uses the same drawables and visibility as the two radio cases in onClick, so the
        // form opens in the state of the lookUpType it was given.
        if (lookUpType == 1) {
            mIvCiaType1.setImageDrawable(getDrawable(R.drawable.radio_check));
            mIvCiaType2.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
            mLlCiaShuihao.setVisibility(View.VISIBLE);
        } else {
            mIvCiaType2.setImageDrawable(getDrawable(R.drawable.radio_check));
            mIvCiaType1.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
            mLlCiaShuihao.setVisibility(View.GONE);
        }
        mEtCiaTitle.setText(lookUpName);
        mEtCiaShuihao.setText(taxNumber);
        mEtCiaBankname.setText(openBankName);
        mEtCiaBanknumber.setText(bankAccount);
        mEtCiaCompanyaddress.setText(companyAddress);
        mEtCiaCompanyphone.setText(companyPhone);
        mTvCiaOrdernumber.setText(orderid);
        mTvCiaMoney.setText(money);

        // iszhankai is still false at this point, so the optional company fields always start
        // collapsed; the toggle in onClick opens them.
        if (!iszhankai) {
            mLlCiaNoimportent.setVisibility(View.GONE);
        }

        // isDefault is 1 by default; only the exact value 1 shows moren_y, and any other value
        // shows moren_n.
        if (isDefault == 1) {
            mIvCiaChoosestasus.setImageDrawable(getDrawable(R.drawable.moren_y));
        } else {
            mIvCiaChoosestasus.setImageDrawable(getDrawable(R.drawable.moren_n));
        }

        mTvCiaEmil.setText(email);
    }

    @Override
    public CreateInvoicePresenter initPresenter() {
        return createInvoicePresenter = new CreateInvoicePresenter(this);
    }

    private void initview() {

        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mTvAgreementTitle = (TextView) findViewById(R.id.tv_agreement_title);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        mTvCiaType = (TextView) findViewById(R.id.tv_cia_type);
        mIvCiaType1 = (ImageView) findViewById(R.id.iv_cia_type1);
        mLlCiaType1 = (LinearLayout) findViewById(R.id.ll_cia_type1);
        mIvCiaType2 = (ImageView) findViewById(R.id.iv_cia_type2);
        mLlCiaType2 = (LinearLayout) findViewById(R.id.ll_cia_type2);
        mEtCiaTitle = (EditText) findViewById(R.id.et_cia_title);
        mEtCiaShuihao = (EditText) findViewById(R.id.et_cia_shuihao);
        mEtCiaBankname = (EditText) findViewById(R.id.et_cia_bankname);
        mEtCiaBanknumber = (EditText) findViewById(R.id.et_cia_banknumber);
        mEtCiaCompanyaddress = (EditText) findViewById(R.id.et_cia_companyaddress);
        mEtCiaCompanyphone = (EditText) findViewById(R.id.et_cia_companyphone);
        mLlCiaNoimportent = (LinearLayout) findViewById(R.id.ll_cia_noimportent);
        mTvCiaOp = (TextView) findViewById(R.id.tv_cia_op);
        mLlCiaShouqizhankai = (LinearLayout) findViewById(R.id.ll_cia_shouqizhankai);
        mIvCiaChoosestasus = (ImageView) findViewById(R.id.iv_cia_choosestasus);
        mTvCiaEmil = (TextView) findViewById(R.id.tv_cia_emil);
        mTvCiaCommit = (TextView) findViewById(R.id.tv_cia_commit);
        mTvCiaOrdernumber = (TextView) findViewById(R.id.tv_cia_ordernumber);
        mTvCiaMoney = (TextView) findViewById(R.id.tv_cia_money);
        mLlCiaShuihao = (LinearLayout) findViewById(R.id.ll_cia_shuihao);


        // Five views take clicks: back, the expand toggle, commit and the two header-type rows,
        // and onClick handles each by its id.
        mLayActionbarLeft.setOnClickListener(this);
        mLlCiaShouqizhankai.setOnClickListener(this);
        mTvCiaCommit.setOnClickListener(this);
        mLlCiaType1.setOnClickListener(this);
        mLlCiaType2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            // Each tap flips iszhankai, and the label always names the action the next tap will
            // perform.
            case R.id.ll_cia_shouqizhankai:
                iszhankai = !iszhankai;
                if (iszhankai) {
                    mTvCiaOp.setText("收起");
                    mLlCiaNoimportent.setVisibility(View.VISIBLE);
                } else {
                    mTvCiaOp.setText("展开");
                    mLlCiaNoimportent.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_cia_type1:
                mIvCiaType1.setImageDrawable(getDrawable(R.drawable.radio_check));
                mIvCiaType2.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
                mLlCiaShuihao.setVisibility(View.VISIBLE);
                // Setting lookUpType is what makes commit choose the matching branch; the radio
                // icons alone do not change it.
                lookUpType = 1;
                break;
            case R.id.ll_cia_type2:
                mIvCiaType2.setImageDrawable(getDrawable(R.drawable.radio_check));
                mIvCiaType1.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
                mLlCiaShuihao.setVisibility(View.GONE);
                lookUpType = 2;
                break;
            case R.id.tv_cia_commit:

                // With type 2, blank strings are sent for the tax and company fields whatever the
                // EditTexts hold. The hidden text stays in the views, so switching back to type 1
                // sends it again.
                if (lookUpType == 1) {
                    pztUserInvoice.put("platformType", 1);
                    pztUserInvoice.put("userPhone", Prefer.getInstance().getBindphone());
                    pztUserInvoice.put("invoiceType", invoiceType);
                    pztUserInvoice.put("lookUpType", lookUpType);
                    pztUserInvoice.put("lookUpName", mEtCiaTitle.getText().toString());
                    pztUserInvoice.put("taxNumber", mEtCiaShuihao.getText().toString());
                    pztUserInvoice.put("openBankName", mEtCiaBankname.getText().toString());
                    pztUserInvoice.put("bankAccount", mEtCiaBanknumber.getText().toString());
                    pztUserInvoice.put("companyAddress", mEtCiaCompanyaddress.getText().toString());
                    pztUserInvoice.put("companyPhone", mEtCiaCompanyphone.getText().toString());
                    pztUserInvoice.put("isDeleted", 0);
                    pztUserInvoice.put("isDefault", isDefault);
                    pztUserInvoice.put("email", email);
                } else {
                    pztUserInvoice.put("platformType", 1);
                    pztUserInvoice.put("userPhone", Prefer.getInstance().getBindphone());
                    pztUserInvoice.put("invoiceType", invoiceType);
                    pztUserInvoice.put("lookUpType", lookUpType);
                    pztUserInvoice.put("lookUpName", mEtCiaTitle.getText().toString());
                    pztUserInvoice.put("taxNumber", "");
                    pztUserInvoice.put("openBankName", "");
                    pztUserInvoice.put("bankAccount", "");
                    pztUserInvoice.put("companyAddress", "");
                    pztUserInvoice.put("companyPhone", "");
                    pztUserInvoice.put("isDeleted", 0);
                    pztUserInvoice.put("isDefault", isDefault);
                    pztUserInvoice.put("email", email);
                }
                // The order id and amount come from the intent strings saved in parseIntent, not
                // from the TextViews that show them, and userInvoiceId is the id extra.
                pztOrderInvoice.put("pztType", 1);
                pztOrderInvoice.put("orderId", orderid);
                pztOrderInvoice.put("amount", money);
                pztOrderInvoice.put("userInvoiceId", id);
                // With norise false only the order map is sent, and the edited header fields are
                // left out of invoiceDTO.
                if (norise) {
                    invoiceDTO.put("pztOrderInvoice", pztOrderInvoice);
                    invoiceDTO.put("pztUserInvoice", pztUserInvoice);
                } else {
                    invoiceDTO.put("pztOrderInvoice", pztOrderInvoice);
                }

                // Any from value other than these two makes commit build the maps and then do
                // nothing further.
                if (from.equals("orderlist")) {
                    createInvoicePresenter.saveInvoice(invoiceDTO);
                } else if (from.equals("postinfos")) {

                    Prefer.getInstance().setInvoiceData(invoiceDTO);
                    Prefer.getInstance().setInvoiceName(mEtCiaTitle.getText().toString());
                    finish();
                }

                break;
        }

    }

    /**
     * For tag 0 the stored title becomes empty and the stored data is replaced with an empty map,
     * which drops any draft saved earlier on the postinfos path. The order list is opened only
     * when from is "orderlist", and this screen is not finished here.
     */
    @Override
    public void onSuccess(int tag) {
        if (tag == 0) {
            Prefer.getInstance().setInvoiceName("");
            Map<String, Object> invoiceData = new HashMap<>();
            Prefer.getInstance().setInvoiceData(invoiceData);

            if (from.equals("orderlist")) {
                startActivity(new Intent(CreateInvoiceActivity.this, OrderListActivity.class));
            }
        }


    }

    @Override
    public void onError(int tag) {
        // This does the same cleanup and navigation as onSuccess, so for tag 0 the user ends up on
        // the order list either way.
        if (tag == 0) {

            Prefer.getInstance().setInvoiceName("");
            Map<String, Object> invoiceData = new HashMap<>();
            Prefer.getInstance().setInvoiceData(invoiceData);
            if (from.equals("orderlist")) {
                startActivity(new Intent(CreateInvoiceActivity.this, OrderListActivity.class));
            }
        }
    }
}
