/*
 * Shows a form for creating or editing an invoice title record, fills it from Intent extras built
 * by createIntent, and submits it through EditRisePresenter. onCreate binds the views and click
 * handlers, sets the initial radio and collapsed-section state, then reads the extras and writes
 * them into the fields and views. Clicks switch the title type, open or close the optional
 * section, toggle the default flag and edit the email field, while the commit click validates
 * input, fills the shared pztUserInvoice map and either adds it or deletes the record by id.
 * Presenter callbacks arrive in onSuccess, which finishes on type 0 and resubmits the same map on
 * type 1.
 */
package com.jalletor.taxwen.traintickets.Activity.fapiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Presenter.EditRisePresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.View.EditRiseView;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts both as the view the presenter reports to and as the one click listener for the eight views
 * given listeners in initview.
 */
public class editriseActivity extends BasemvpActivity<EditRiseView,EditRisePresenter>implements EditRiseView ,View.OnClickListener{

    private RelativeLayout mLayActionbarLeft;
    private TextView mTvAgreementTitle;
    private LinearLayout mLlTop;
    private EditText mEtEditriseType;
    private ImageView mIvEditriseType1;
    private LinearLayout mLlEditriseType1;
    private ImageView mIvEditriseType2;
    private LinearLayout mLlEditriseType2;
    private EditText mEtEditriseTitle;
    private EditText mEtEditriseShuihao;
    private EditText mEtEditriseBankname;
    private EditText mEtEditriseBanknumber;
    private EditText mEtEditriseCompanyaddress;
    private EditText mEtEditriseCompanyphone;
    private LinearLayout mLlEditriseNoimportent;
    private TextView mTvEditriseOrdernumber;
    private TextView mTvEditriseMoney;
    private TextView mTvEditriseOp;
    private EditText mEtEditriseEmil;
    private LinearLayout mLlEditriseShouqizhankai;
    private ImageView mIvEditriseChoosestasus;
    private ImageView mIvEditriseClearemail;
    private TextView mTvEditriseResetemil;
    private TextView mTvEditriseCommit;
    private LinearLayout mLlEditriseShuihao;

    /**
     * True while the optional block of bank, address and phone fields is shown; it starts false to
     * match operation hiding that block.
     */
    private boolean iszhankai=false;
    /**
     * Holds the state the default toggle will switch to on the next tap, not the current state.
     */
    private boolean ismoren=true;
    /**
     * Taken from the addnewdata extra; decides whether commit calls addrise or deleterise.
     */
    private boolean isaddew=false;
    private boolean norise=false;
    /**
     * When true the default-flag toggle ignores taps, so isDefault keeps the value from the
     * Intent.
     */
    private boolean isonlyone=false;
    /**
     * 1 shows the tax number row and makes a tax number required on commit; any other value hides
     * the row and skips that check.
     */
    private int lookUpType=1;
    private int isDefault=1;
    private int invoiceType=1;
    /**
     * Reused for every commit and for the resubmission in onSuccess; each commit puts the same
     * fourteen keys, so earlier values are overwritten rather than left behind.
     */
    private Map<String,Object> pztUserInvoice=new HashMap<>();

    private String id="";
    private String lookUpName="";
    private String taxNumber="";
    private String openBankName="";
    private String bankAccount="";
    private String companyAddress="";
    private String companyPhone="";
    private String email="";
    private String orderid="";
    private String money="";
    private String from="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editrise);

        // initview must run first because operation and parseIntent use the bound views. operation
        // runs while lookUpType still holds its field default of 1, so parseIntent repeats the
        // radio setup once the real type is known. The title watcher is attached before
        // parseIntent calls setText, so a passed-in name longer than four characters already
        // starts a company search.
        initview();
        operation();
        parseIntent();
    }

    /**
     * Puts each argument under the key parseIntent reads; a key changed on only one side makes
     * parseIntent fall back to null for strings, 1 for the int extras and false for the booleans.
     */
    public static Intent createIntent(
            Context context,
            String id,
            String lookUpName, int lookUpType,
            String taxNumber, String openBankName,
            String bankAccount,
            String companyAddress, String companyPhone,
            int isDefault, int invoiceType, boolean addnewdata,
            boolean norise,
            String email,
            String orderid,
            String money,
            String from,
            boolean isonlyone){

        Intent intent=new Intent(context,editriseActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("lookUpName",lookUpName);
        intent.putExtra("lookUpType",lookUpType);
        intent.putExtra("taxNumber",taxNumber);
        intent.putExtra("openBankName",openBankName);
        intent.putExtra("bankAccount",bankAccount);
        intent.putExtra("companyAddress",companyAddress);
        intent.putExtra("companyPhone",companyPhone);
        intent.putExtra("isDefault",isDefault);
        intent.putExtra("invoiceType",invoiceType);
        intent.putExtra("addnewdata",addnewdata);
        intent.putExtra("norise",norise);
        intent.putExtra("email",email);
        intent.putExtra("orderid",orderid);
        intent.putExtra("money",money);
        intent.putExtra("from",from);
        intent.putExtra("isonlyone",isonlyone);
        return intent;
    }

    private void parseIntent(){
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        lookUpName=intent.getStringExtra("lookUpName");
        lookUpType=intent.getIntExtra("lookUpType",1);
        taxNumber=intent.getStringExtra("taxNumber");
        openBankName=intent.getStringExtra("openBankName");
        bankAccount=intent.getStringExtra("bankAccount");
        companyAddress=intent.getStringExtra("companyAddress");
        companyPhone=intent.getStringExtra("companyPhone");
        isDefault=intent.getIntExtra("isDefault",1);
        // the toggle must start from the state passed in
        ismoren=isDefault!=1;
        invoiceType=intent.getIntExtra("invoiceType",1);
        isaddew=intent.getBooleanExtra("addnewdata",false);
        norise=intent.getBooleanExtra("norise",false);
        email=intent.getStringExtra("email");
        orderid=intent.getStringExtra("orderid");
        money=intent.getStringExtra("money");
        from=intent.getStringExtra("from");
        isonlyone=intent.getBooleanExtra("isonlyone",false);
        // Same radio logic as operation, applied again with the passed type; for a type other than
        // 1 the tax number is blanked before it is written to its field, so no tax number from the
        // Intent is shown or later submitted.
        if(lookUpType==1){
            mIvEditriseType1.setImageDrawable(getDrawable(R.drawable.radio_check));
            mIvEditriseType2.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
            mLlEditriseShuihao.setVisibility(View.VISIBLE);
        }else{
            mIvEditriseType2.setImageDrawable(getDrawable(R.drawable.radio_check));
            mIvEditriseType1.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
            mLlEditriseShuihao.setVisibility(View.GONE);
            taxNumber="";
        }
        mEtEditriseTitle.setText(lookUpName);
        mEtEditriseShuihao.setText(taxNumber);
        mEtEditriseBankname.setText(openBankName);
        mEtEditriseBanknumber.setText(bankAccount);
        mEtEditriseCompanyaddress.setText(companyAddress);
        mEtEditriseCompanyphone.setText(companyPhone);
        mTvEditriseOrdernumber.setText(orderid);
        mTvEditriseMoney.setText(money);
        if(isDefault==1){
            mIvEditriseChoosestasus.setImageDrawable(getDrawable(R.drawable.moren_y));
        }else{
            mIvEditriseChoosestasus.setImageDrawable(getDrawable(R.drawable.moren_n));
        }
        // A missing or empty email extra is replaced by an address built from the bound phone
        // number, so the email field is always prefilled on first open.
        if(TextUtils.isEmpty(email)){
            email= Prefer.getInstance().getBindphone()+"@invoicemail.example";
        }
        mEtEditriseEmil.setText(email);

    }

    @Override
    public EditRisePresenter initPresenter() {
        // Stores the presenter in the field that the title watcher and the commit handler call;
        // those calls would throw if they ran before this assignment.
        editRisePresenter=new EditRisePresenter(this);
        return editRisePresenter;
    }

    private EditRisePresenter editRisePresenter;



    private void operation(){
        if(lookUpType==1){
            mIvEditriseType1.setImageDrawable(getDrawable(R.drawable.radio_check));
            mIvEditriseType2.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
            mLlEditriseShuihao.setVisibility(View.VISIBLE);
        }else{
            mIvEditriseType2.setImageDrawable(getDrawable(R.drawable.radio_check));
            mIvEditriseType1.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
            mLlEditriseShuihao.setVisibility(View.GONE);
            mEtEditriseShuihao.setText("");
        }
        // The optional block starts hidden and shows the expand label, which matches iszhankai
        // starting false.
        mLlEditriseNoimportent.setVisibility(View.GONE);
        mTvEditriseOp.setText("展开");
        mEtEditriseTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Searches only once the title is longer than four characters; typing a fifth
                // character fires the first search, and every later edit fires another, deletions
                // included, while the length stays above four.
                if(editable.length()>4){
                    editRisePresenter.searchcompany(editable.toString());
                }
            }
        });
    }

    private void initview(){
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mTvAgreementTitle = (TextView) findViewById(R.id.tv_agreement_title);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        mEtEditriseType = (EditText) findViewById(R.id.et_editrise_type);
        mIvEditriseType1 = (ImageView) findViewById(R.id.iv_editrise_type1);
        mLlEditriseType1 = (LinearLayout) findViewById(R.id.ll_editrise_type1);
        mIvEditriseType2 = (ImageView) findViewById(R.id.iv_editrise_type2);
        mLlEditriseType2 = (LinearLayout) findViewById(R.id.ll_editrise_type2);
        mEtEditriseTitle = (EditText) findViewById(R.id.et_editrise_title);
        mEtEditriseShuihao = (EditText) findViewById(R.id.et_editrise_shuihao);
        mEtEditriseBankname = (EditText) findViewById(R.id.et_editrise_bankname);
        mEtEditriseBanknumber = (EditText) findViewById(R.id.et_editrise_banknumber);
        mEtEditriseCompanyaddress = (EditText) findViewById(R.id.et_editrise_companyaddress);
        mEtEditriseCompanyphone = (EditText) findViewById(R.id.et_editrise_companyphone);
        mLlEditriseNoimportent = (LinearLayout) findViewById(R.id.ll_editrise_noimportent);
        mTvEditriseOrdernumber = (TextView) findViewById(R.id.tv_editrise_ordernumber);
        mTvEditriseMoney = (TextView) findViewById(R.id.tv_editrise_money);
        mTvEditriseOp = (TextView) findViewById(R.id.tv_editrise_op);
        mEtEditriseEmil = (EditText) findViewById(R.id.et_editrise_emil);
        mLlEditriseShouqizhankai = (LinearLayout) findViewById(R.id.ll_editrise_shouqizhankai);
        mIvEditriseChoosestasus = (ImageView) findViewById(R.id.iv_editrise_choosestasus);
        mIvEditriseClearemail = (ImageView) findViewById(R.id.iv_editrise_clearemail);
        mTvEditriseResetemil = (TextView) findViewById(R.id.tv_editrise_resetemil);
        mTvEditriseCommit = (TextView) findViewById(R.id.tv_editrise_commit);
        mLlEditriseShuihao = (LinearLayout) findViewById(R.id.ll_editrise_shuihao);

        mLayActionbarLeft.setOnClickListener(this);
        mLlEditriseShouqizhankai.setOnClickListener(this);
        mIvEditriseChoosestasus.setOnClickListener(this);
        mIvEditriseClearemail.setOnClickListener(this);
        mTvEditriseResetemil.setOnClickListener(this);
        mTvEditriseCommit.setOnClickListener(this);
        mLlEditriseType1.setOnClickListener(this);
        mLlEditriseType2.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.ll_editrise_shouqizhankai:
                // Visibility and label change together before iszhankai flips, so the flag always
                // names the state just shown.
                if(iszhankai){
                    mLlEditriseNoimportent.setVisibility(View.GONE);
                    mTvEditriseOp.setText("展开");
                }else{
                    mLlEditriseNoimportent.setVisibility(View.VISIBLE);
                    mTvEditriseOp.setText("收起");
                }
                iszhankai=!iszhankai;
                break;
            case R.id.iv_editrise_choosestasus:
                if(!isonlyone){//如果只有这一条，那么不能改变状态
                    // Example with isDefault 1 from the Intent: ismoren is false, so the first tap
                    // shows moren_n and sets isDefault 0. ismoren then becomes true, and the next
                    // tap restores moren_y and isDefault 1.
                    if(ismoren){
                        mIvEditriseChoosestasus.setImageDrawable(getDrawable(R.drawable.moren_y));
                        isDefault=1;
                    }else{
                        mIvEditriseChoosestasus.setImageDrawable(getDrawable(R.drawable.moren_n));
                        isDefault=0;
                    }
                    ismoren=!ismoren;
                }
                break;
            case R.id.iv_editrise_clearemail:
                mEtEditriseEmil.setText("");
                break;
            case R.id.tv_editrise_resetemil:
                // Builds the address from getUserPHone, while the fallback in parseIntent uses
                // getBindphone.
                String email= Prefer.getInstance().getUserPHone()+"@invoicemail.example";
                mEtEditriseEmil.setText(email);
                break;
            case R.id.tv_editrise_commit:
                // Values are read from the views at commit time rather than from the fields filled
                // by parseIntent, so whatever was edited on screen is what gets sent.
                String title=mEtEditriseTitle.getText().toString();
                String shuihao=mEtEditriseShuihao.getText().toString();
                String bankname=mEtEditriseBankname.getText().toString();
                String banknumber=mEtEditriseBanknumber.getText().toString();
                String companyaddress=mEtEditriseCompanyaddress.getText().toString();
                String companyphone=mEtEditriseCompanyphone.getText().toString();
                String email2=mEtEditriseEmil.getText().toString();

                // Checks run in order: title, tax number, empty email, email format. Each failure
                // shows one toast and returns before the map is touched.
                if(TextUtils.isEmpty(title)){
                    Toast.makeText(this,"请输入发票抬头",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(lookUpType==1){//企业用户
                    // Length is checked before emptiness; a 14-character number is rejected, an
                    // 18-character one passes, and an empty one falls through to the next check.
                    if(!TextUtils.isEmpty(shuihao)&&(shuihao.length()<15||shuihao.length()>20)){
                        Toast.makeText(this,"税号长度为15-20位",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(shuihao)){
                        Toast.makeText(this,"请输入税号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if(TextUtils.isEmpty(email2)){
                    Toast.makeText(this,"请输入邮箱",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!email2.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"))//判断邮箱是否正确
                {
                    Toast.makeText(this, "邮箱格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // platformType and isDeleted are fixed at 1 and 0 for every submission, and
                // userPhone comes from the bound phone rather than from the form.
                pztUserInvoice.put("id",id);
                pztUserInvoice.put("platformType",1);
                pztUserInvoice.put("userPhone",Prefer.getInstance().getBindphone());
                pztUserInvoice.put("invoiceType",invoiceType);
                pztUserInvoice.put("lookUpType",lookUpType);
                pztUserInvoice.put("lookUpName",title);
                pztUserInvoice.put("taxNumber",shuihao);
                pztUserInvoice.put("openBankName",bankname);
                pztUserInvoice.put("bankAccount",banknumber);
                pztUserInvoice.put("companyAddress",companyaddress);
                pztUserInvoice.put("companyPhone",companyphone);
                pztUserInvoice.put("isDeleted",0);
                pztUserInvoice.put("isDefault",isDefault);
                pztUserInvoice.put("email",email2);

                // For an existing record the commit only asks the presenter to delete it by id;
                // the edited map goes out through addrise only when onSuccess later receives type
                // 1.
                if(isaddew){
                    editRisePresenter.addrise(pztUserInvoice);
                }else{
                    editRisePresenter.deleterise(id);
                }


                break;
            case R.id.ll_editrise_type1:
                mIvEditriseType1.setImageDrawable(getDrawable(R.drawable.radio_check));
                mIvEditriseType2.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
                mLlEditriseShuihao.setVisibility(View.VISIBLE);
                // Changes only the type and the visible row; the tax number field keeps its text,
                // which is empty if type 2 was chosen earlier.
                lookUpType=1;
                break;
            case R.id.ll_editrise_type2:
                mIvEditriseType1.setImageDrawable(getDrawable(R.drawable.radio_uncheck));
                mIvEditriseType2.setImageDrawable(getDrawable(R.drawable.radio_check));
                mLlEditriseShuihao.setVisibility(View.GONE);
                // Clearing the field here means a later switch back to type 1 shows an empty tax
                // number, and commit then asks for one.
                mEtEditriseShuihao.setText("");
                lookUpType=2;
                break;
        }

    }

    @Override
    public void onSuccess(int type) {
        // Type 0 ends the screen with a success toast. Type 1 submits pztUserInvoice as it was
        // filled at the last commit. Any other type does nothing.
        if(type==0){
            Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT).show();
            finish();
        }else if(type==1){
            editRisePresenter.addrise(pztUserInvoice);
        }

    }

    @Override
    public void onError(int type) {

    }
}
