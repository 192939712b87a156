/*
 * Fetches the tickets of one order through the presenter and shows them: setTicList fills the
 * ticket count, the total price and one row per ticket. onCreate binds the views before it sends
 * the request, because the callback writes into those views. The confirm button opens the order
 * screen only after a list has arrived. The other button hands the order id back to the caller
 * with result code 10000 and closes.
 */
package com.jalletor.taxwen.traintickets.Activity.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalletor.taxwen.traintickets.Base.BaseRVAdapter;
import com.jalletor.taxwen.traintickets.Base.BaseViewHolder;
import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Model.TicklistBean;
import com.jalletor.taxwen.traintickets.Presenter.TicketListPresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.MyRecyclerView;
import com.jalletor.taxwen.traintickets.View.TicketListView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Ticket list screen. It shows the ticket count and total price, and leads to the order screen.
 */
public class TicketListActivity extends BasemvpActivity<TicketListView, TicketListPresenter> implements TicketListView, View.OnClickListener {

    private MyRecyclerView mRtTiclist;
    private TextView mTvTicketTicnum;
    private TextView mTvTiclistAllprice;
    private TextView mTvTiclistAddmore;
    private TextView mTvTiclistOk;
    private TicketListPresenter ticketListPresenter;
    private String orderid = "";
    private TicklistBean.DataBean ticklist;

    /**
     * Only the orderId extra is written, and onCreate reads it back under the same key.
     */
    public static Intent createIntent(Context context, String orderId, String from) {
        Intent intent = new Intent(context, TicketListActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before initView looks up the list, the counters and the buttons.
        setContentView(R.layout.activity_ticket_list);
        initView();
        // A missing extra yields null here, and that null is passed to the request unchanged.
        orderid = getIntent().getStringExtra("orderId");
        ticketListPresenter.getTicketList(orderid);
    }

    @Override
    public TicketListPresenter initPresenter() {
        ticketListPresenter = new TicketListPresenter(this);
        return ticketListPresenter;

    }

    private void initView() {
        mRtTiclist = findViewById(R.id.iv_yinsipop_statuts);
        mTvTicketTicnum = findViewById(R.id.preview);
        mTvTiclistAllprice = findViewById(R.id.radio);
        mTvTiclistAddmore = findViewById(R.id.progress_horizontal);
        mTvTiclistOk = findViewById(R.id.radioButton);
        mTvTiclistAddmore.setOnClickListener(this);
        mTvTiclistOk.setOnClickListener(this);
    }

    @Override
    public void onSuccess(int statusCode) {

    }

    @Override
    public void onError(int statusCode) {

    }

    @Override
    public void setTicList(TicklistBean ticklistBean) {
        //列车票列表
        ticklist = ticklistBean.getData();
        final List<TicklistBean.DataBean.TdListBean> tdList = ticklist.getTdList();
        mTvTicketTicnum.setText(String.valueOf(ticklist.getTicketNum()));
        // The raw price is multiplied by 0.01 and formatted with two decimals, and the pattern
        // keeps at least one integer digit. For example, 12345 gives "123.45" and 5 gives "0.05".
        mTvTiclistAllprice.setText(new DecimalFormat("######0.00").format(ticklist.getPrice() * 0.01));
        // A new layout manager and adapter are set on each callback, so a repeated result replaces
        // the rows instead of adding to them.
        mRtTiclist.setLayoutManager(new LinearLayoutManager(this));
        mRtTiclist.setAdapter(new BaseRVAdapter(this, tdList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_ticlist_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                // Rows read from the tdList captured when this adapter was built, one ticket per
                // position.
                holder.getTextView(R.id.tv_ticitem_name).setText(tdList.get(position).getIdcardname());
                holder.getTextView(R.id.tv_ticitem_idcard).setText(tdList.get(position).getIdcardcode());
                holder.getTextView(R.id.tv_ticitem_date).setText(tdList.get(position).getTradedate());
                holder.getTextView(R.id.tv_ticitem_no).setText(tdList.get(position).getTickettradeno());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton:
                //订票
                if (ticklist != null) {
                    startActivity(MakeOrderActivity.createIntent(this, ticklist.getPrice(), String.valueOf(ticklist.getTicketNum()), orderid));
                }
                break;
            case R.id.progress_horizontal:
                // The caller gets result code 10000 together with the same orderId this screen was
                // opened with.
                setResult(10000, new Intent().putExtra("orderId", orderid));
                finish();
                break;
        }
    }
}
