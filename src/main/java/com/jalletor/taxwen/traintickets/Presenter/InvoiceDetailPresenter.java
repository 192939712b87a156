/*
 * Loads one invoice by id with an OkGo GET. Once the reply's "status" reads "200" it parses the
 * body into an InvoiceDetailBean and passes it to the InvoiceDetailView's setdetail, followed by
 * onSuccess(0). Any other status or a transport failure calls onError(0).
 */
package com.jalletor.taxwen.traintickets.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.Utils.Url;
import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.Model.InvoiceDetailBean;
import com.jalletor.taxwen.traintickets.View.InvoiceDetailView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceDetailPresenter extends BasePresenter<InvoiceDetailView>{
    public InvoiceDetailView minvoiceDetailView;
    /**
     * Keeps the latest parsed detail and stays null until the first success.
     */
    public InvoiceDetailBean invoiceDetailBean;

    public InvoiceDetailPresenter(InvoiceDetailView view){
        this.minvoiceDetailView = view;
    }

    public void getDetail(String id){
        OkGo.<String>get(Url.GETINVOICEBYID)
                .tag(this)
                .params("id",id)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonobject = new JSONObject(response.body());
                    Log.d("发票详情", "onSuccess: " + response.body());
                    if ("200".equals(jsonobject.optString("status"))){
                        Gson gson = new Gson();
                        // Gson's JsonSyntaxException is not a JSONException, so a body that passes
                        // the status check but does not fit the bean escapes the catch below.
                        invoiceDetailBean = gson.fromJson(response.body(),InvoiceDetailBean.class);
                        // setdetail runs before onSuccess(0), so the view already has the data
                        // when it handles the success.
                        minvoiceDetailView.setdetail(invoiceDetailBean);
                        minvoiceDetailView.onSuccess(0);
                    }else {
                        minvoiceDetailView.onError(0);
                    }
                }catch (JSONException e){
                    // A body that is not JSON stops here with no view callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("发票详情", "onError: " + response.body());
                minvoiceDetailView.onError(0);
            }
        });
    }
}
