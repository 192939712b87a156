/*
 * Shows the saved invoice title entries and lets the user pick one to carry into
 * CreateInvoiceActivity, or add, edit or delete an entry. setList copies the first entry's fields
 * into the activity's selection fields and builds a new adapter. Tapping a row copies that row's
 * fields instead and redraws the list so the checked radio follows chooseindex. The order id,
 * amount and source received in the Intent are forwarded to the editor and invoice-creation
 * screens. The list is requested in operation(), again on every onResume, and after a successful
 * delete.
 */
package com.jalletor.taxwen.traintickets.Activity.fapiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalletor.taxwen.traintickets.Base.BaseRVAdapter;
import com.jalletor.taxwen.traintickets.Base.BaseViewHolder;
import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Model.RiseListBean;
import com.jalletor.taxwen.traintickets.Presenter.RiseListPresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.MyRecyclerView;
import com.jalletor.taxwen.traintickets.Utils.SystemBar.SystemBarUtils;
import com.jalletor.taxwen.traintickets.View.RiseListView;

import java.util.List;

public class RiseListActivity extends BasemvpActivity<RiseListView,RiseListPresenter> implements RiseListView, View.OnClickListener {

    private RelativeLayout mLayActionbarLeft;
    private MyRecyclerView mRtTiclist;
    private TextView mTvRiselistCommit;
    private TextView mTvRiselistAdd;
    private BaseRVAdapter riseadapter;
    /**
     * These fields hold the currently selected entry plus the order data, and they are what the
     * commit button passes on. The string fields start empty.
     */
    private String from="";
    private String orderid="";
    private String money="";
    private String id="";
    private String lookUpName="";
    private String taxNumber="";
    private String openBankName="";
    private String bankAccount="";
    private String companyAddress="";
    private String companyPhone="";
    private String email="";
    /**
     * Adapter position of the selected row; onBind compares each position with it to draw the
     * radio images.
     */
    private int chooseindex=0;
    /**
     * These defaults are sent if commit is pressed before any entry is loaded: type 1 (shown as
     * enterprise in the list), default flag 1 and invoice type 1.
     */
    private int lookUpType=1;
    private int isDefault=1;
    private int invoiceType=1;

    @Override
    public RiseListPresenter initPresenter() {
        riseListPresenter=new RiseListPresenter(this);
        return riseListPresenter;
    }

    private RiseListPresenter riseListPresenter;

    /**
     * The extra keys written here must match the keys parseIntent reads.
     */
    public static Intent createIntent(Context context,String orderid,String money,String from){
        Intent intent=new Intent(context,RiseListActivity.class);
        intent.putExtra("orderid",orderid);
        intent.putExtra("money",money);
        intent.putExtra("from",from);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rise_list);
        initview();
        // operation requests the list before parseIntent reads the extras. orderid, money and from
        // are only read inside click handlers, not while the list is being built.
        operation();
        parseIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is requested again here, so on first launch it is fetched twice: once in
        // operation and once here. Returning from the editor also reloads it.
        riseListPresenter.getRiseList();
    }

    private void initview(){
        mLayActionbarLeft=(RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mRtTiclist=(MyRecyclerView)findViewById(R.id.rt_ticlist);
        mTvRiselistCommit=(TextView)findViewById(R.id.tv_riselist_commit);
        mTvRiselistAdd=(TextView)findViewById(R.id.tv_riselist_add);
        mLayActionbarLeft.setOnClickListener(this);
        mTvRiselistCommit.setOnClickListener(this);
        mTvRiselistAdd.setOnClickListener(this);
        mRtTiclist.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }
    private void parseIntent(){
        Intent intent=getIntent();
        orderid=intent.getStringExtra("orderid");
        money=intent.getStringExtra("money");
        from=intent.getStringExtra("from");
        Log.d("传递金额2", "onClick: "+money);
    }

    private void operation(){
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        riseListPresenter.getRiseList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.tv_riselist_add:
                // Opens the editor for a new entry with empty values and defaults. Only from is
                // forwarded here, not the order id or the amount.
                startActivity(editriseActivity.createIntent(this,"","",1,"","","","","",1,1,true,false,"","","",from,false));
                break;
            case R.id.tv_riselist_commit:
                // Sends the selected entry, the order id and the amount to CreateInvoiceActivity,
                // then finishes this screen so Back does not return to it. If no entry was ever
                // loaded, the initial field values are sent.
                startActivity(CreateInvoiceActivity.createIntent(this,id,lookUpName,lookUpType,taxNumber,openBankName,bankAccount,companyAddress,companyPhone,isDefault,invoiceType,email,orderid,money,false,from));
                finish();
                break;
        }

    }

    @Override
    public void onSuccess(int type) {
        // Type 1 is treated as the delete result. On success the list is requested again, which
        // rebuilds the adapter through setList.
        if (type==1){
            Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
            riseListPresenter.getRiseList();
        }
    }

    @Override
    public void onError(int type) {
        if (type==1){
            Toast.makeText(this,"删除失败",Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isonlyone=false;
    @Override
    public void setList(List<RiseListBean.DataBean> riselist) {
        // When exactly one entry remains, isonlyone hides every row's delete button. It is also
        // forwarded to the editor.
        if (riselist.size()==1){
            isonlyone=true;
        }else {
            isonlyone=false;
        }

        // Each load resets the selection to the first entry, so a choice made before a reload is
        // lost. With an empty list the selection fields keep their earlier values. A null invoice
        // type falls back to 1.
        if (riselist.size()>0){
            chooseindex=0;
            id=riselist.get(0).getId()+"";
            lookUpName=riselist.get(0).getLookUpName();
            lookUpType=riselist.get(0).getLookUpType();
            taxNumber=riselist.get(0).getTaxNumber();
            openBankName=riselist.get(0).getOpenBankName();
            bankAccount=riselist.get(0).getBankAccount();
            companyAddress=riselist.get(0).getCompanyAddress();
            companyPhone=riselist.get(0).getCompanyPhone();
            isDefault=riselist.get(0).getIsDefault();
            if (riselist.get(0).getInvoiceType()!=null){
                invoiceType=riselist.get(0).getInvoiceType();
            }else {
                invoiceType=1;
            }

            email=riselist.get(0).getEmail();
        }
        // A new adapter is built on every call. Its anonymous class reads riselist, isonlyone and
        // chooseindex at bind time, so rows redrawn later see the current values.
        riseadapter=new BaseRVAdapter(this,riselist) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.list_rise_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getTextView(R.id.tv_riseitem_title).setText(riselist.get(position).getLookUpName());
                if (riselist.get(position).getLookUpType()==1){
                    holder.getTextView(R.id.tv_riseitem_type).setText("企业");
                }else {
                    holder.getTextView(R.id.tv_riseitem_type).setText("个人");
                }
                if (riselist.get(position).getIsDefault()==1){
                    holder.getTextView(R.id.tv_riseitem_moren).setVisibility(View.VISIBLE);
                }else {
                    holder.getTextView(R.id.tv_riseitem_moren).setVisibility(View.GONE);
                }
                if (isonlyone){
                    holder.getTextView(R.id.tv_riseitem_delete).setVisibility(View.GONE);
                }else {
                    holder.getTextView(R.id.tv_riseitem_delete).setVisibility(View.VISIBLE);
                }
                holder.getView(R.id.ll_riseitem_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the tapped row into the selection fields, the same way setList
                        // copies row 0. notifyDataSetChanged then rebinds the visible rows so the
                        // checked image moves to this position.
                        chooseindex=position;
                        id=riselist.get(position).getId()+"";
                        lookUpName=riselist.get(position).getLookUpName();
                        lookUpType=riselist.get(position).getLookUpType();
                        taxNumber=riselist.get(position).getTaxNumber();
                        openBankName=riselist.get(position).getOpenBankName();
                        bankAccount=riselist.get(position).getBankAccount();
                        companyAddress=riselist.get(position).getCompanyAddress();
                        companyPhone=riselist.get(position).getCompanyPhone();
                        isDefault=riselist.get(position).getIsDefault();
                        if (riselist.get(position).getInvoiceType()!=null){
                            invoiceType=riselist.get(position).getInvoiceType();
                        }else {
                            invoiceType=1;
                        }
                        email=riselist.get(position).getEmail();
                        riseadapter.notifyDataSetChanged();
                    }
                });
                holder.getImageView(R.id.iv_riseitem_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("传递金额3", "onClick: "+money);
                        // Passes the row's own values to the editor along with the order data and
                        // isonlyone, but invoice type is fixed to 1 rather than taken from the
                        // row.
                        startActivity(editriseActivity.createIntent(RiseListActivity.this,riselist.get(position).getId()+"",
                                riselist.get(position).getLookUpName(),riselist.get(position).getLookUpType(),riselist.get(position).getTaxNumber(),
                                riselist.get(position).getOpenBankName(),riselist.get(position).getBankAccount(),riselist.get(position).getCompanyAddress(),
                                riselist.get(position).getCompanyPhone(),riselist.get(position).getIsDefault(),1,false,false,riselist.get(position).getEmail(),
                                orderid,money,from,isonlyone));
                    }
                });
                holder.getTextView(R.id.tv_riseitem_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entries with isDefault 1 are refused with a toast. Any other entry's id
                        // goes to the presenter, and onSuccess/onError handle type 1 as the delete
                        // result.
                        if (riselist.get(position).getIsDefault()!=1){
                            riseListPresenter.delterise(riselist.get(position).getId()+"");
                        }else {
                            Toast.makeText(mContext,"默认不能删除",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // chooseindex decides which row shows the checked radio. setList sets it to 0,
                // matching the first entry copied there.
                if (chooseindex==position){
                    holder.getImageView(R.id.iv_riseitem_choose).setImageDrawable(getDrawable(R.drawable.radio_check));
                }else {
                    holder.getImageView(R.id.iv_riseitem_choose).setImageDrawable(getDrawable(R.drawable.radio_uncheck));
                }

            }

        };
        mRtTiclist.setAdapter(riseadapter);
    }
}
