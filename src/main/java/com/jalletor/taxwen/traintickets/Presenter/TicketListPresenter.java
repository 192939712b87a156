/*
 * Posts an order id, parses the text body with Gson and sends the result to the view given to the
 * constructor. Both OkGo callbacks run the parse or the error path and then call exactly one view
 * method. The parsed bean is held in a field that each answer overwrites.
 */
package com.jalletor.taxwen.traintickets.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.Model.TicklistBean;
import com.jalletor.taxwen.traintickets.Utils.Url;
import com.jalletor.taxwen.traintickets.View.TicketListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Loads the tickets of one order. A code 200 answer goes to setTicList; anything else, including
 * a transport error or an unparsable body, reports onError(0).
 */
public class TicketListPresenter extends BasePresenter<TicketListView> {
    /**
     * This is separate from the mView set by attachView, and callbacks always report here whether
     * or not attachView or detachView has been called.
     */
    private TicketListView mticketListView;
    /**
     * Shared by every request of this presenter. Each answer overwrites it, even a failed one.
     */
    private TicklistBean ticklistBean;

    public TicketListPresenter(TicketListView ticketListView) {
        super();
        this.mticketListView = ticketListView;
    }

    /**
     * 获取订单车票列表
     * @param orderid
     */
    public void getTicketList(String orderid) {
        // The tag is the presenter itself, so its pending requests can be cancelled through OkGo
        // by that tag.
        OkGo.<String>post(Url.GETTRAINTICKLIST)
                .tag(this)
                .params("orderid", orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("ticlist_list", "onSuccess: " + response.body());
                        try {
                            Gson gson = new Gson();
                            ticklistBean = gson.fromJson(response.body(), TicklistBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Cleared so that a bean from an earlier answer is not passed on after
                            // a parse failure.
                            ticklistBean = null;
                        }
                        // Gson returns null for an empty body, so an empty answer also ends in
                        // onError(0).
                        if (ticklistBean != null && ticklistBean.getCode() == 200) {
                            mticketListView.setTicList(ticklistBean);
                        } else {
                            mticketListView.onError(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The superclass handler runs first. After it, only onError(0) reaches the
                        // view.
                        super.onError(response);
                        Log.e("ticlist_list", "onError: " + response.body());
                        mticketListView.onError(0);
                    }
                });
    }
}
