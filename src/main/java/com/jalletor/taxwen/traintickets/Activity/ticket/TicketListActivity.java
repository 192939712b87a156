package com.jalletor.taxwen.traintickets.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.traintickets.Base.BasemvpActivity;
import com.jalletor.taxwen.traintickets.Model.TicklistBean;
import com.jalletor.taxwen.traintickets.Presenter.TicketListPresenter;
import com.jalletor.taxwen.traintickets.R;
import com.jalletor.taxwen.traintickets.Utils.MyRecyclerView;
import com.jalletor.taxwen.traintickets.View.TicketListView;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before initView looks up the list, the counters and the buttons.
        setContentView(R.layout.activity_make_order);
        initView();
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
        // Both buttons send clicks to onClick, but only the confirm button has a case there.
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
    public void setTicketList(TicklistBean ticklistBean) {
        //列车票列表
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton:
                //订票
                startActivity(new Intent(TicketListActivity.this, MakeOrderActivity.class));
                break;
        }
    }
}
