/*
 * Submits an invoice request: Gson serializes the caller's map into a JSON body, OkGo posts it,
 * and the CreateInvoiceView gets onSuccess(0) when the reply's "status" reads "200" and onError(0)
 * for any other status or a transport failure.
 */
package com.jalletor.taxwen.traintickets.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.Utils.Url;
import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.View.CreateInvoiceView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateInvoicePresenter extends BasePresenter<CreateInvoiceView> {
    public CreateInvoiceView mcreateInvoiceView;
    public CreateInvoicePresenter(CreateInvoiceView view){
        this.mcreateInvoiceView = view;
    }

    public void saveInvoice(Map<String,Object> map){
        Gson gson = new Gson();
        // By default Gson leaves out map entries whose value is null, so a key mapped to null is
        // not sent at all.
        String res = gson.toJson(map);

        OkGo.<String>post(Url.SAVEINVOICE)
                .tag(this)
                .upJson(res).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.d("提交开票", "onSuccess: " + response.body());
                    // This endpoint reports its result under "status", not "code" as the
                    // person-record calls do.
                    if ("200".equals(jsonObject.optString("status"))){
                        mcreateInvoiceView.onSuccess(0);
                    }else {
                        mcreateInvoiceView.onError(0);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mcreateInvoiceView.onError(0);
            }
        });
    }
}
