/*
 * Runs three requests for an EditRiseView: addrise posts the caller's map as a JSON body, while
 * deleterise and searchcompany send GET requests with a query parameter and fixed headers. Each
 * reads "status" from the reply and calls onSuccess or onError with its own code. A transport
 * failure calls onError with that same code, so the view gets exactly one callback per request
 * unless the body is not JSON.
 */
package com.jalletor.taxwen.traintickets.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.Utils.Url;
import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.View.EditRiseView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports to the view with 0 for add, 1 for delete and 2 for the company search.
 */
public class EditRisePresenter extends BasePresenter<EditRiseView> {
    public EditRiseView meditRiseView;

    public EditRisePresenter(EditRiseView view){
        this.meditRiseView = view;
    }

    public void addrise(Map<String,Object> map){
        Gson gson = new Gson();
        // The whole map becomes the body unchanged, so its keys must match what the endpoint
        // reads; nothing is checked here.
        String res = gson.toJson(map);

        OkGo.<String>post(Url.ADDUSERINVOICE)
                .tag(this)
                .upJson(res).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.d("添加抬头", "onSuccess: " + response.body());
                    // optString gives "" for a missing "status", so such a reply goes to
                    // onError(0).
                    if ("200".equals(jsonObject.optString("status"))){
                        meditRiseView.onSuccess(0);
                    }else {
                        meditRiseView.onError(0);
                    }
                }catch (JSONException e){
                    // A body that is not JSON stops here without any view callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a transport failure the body may be null, which string concatenation logs as
                // "null" instead of throwing.
                Log.d("添加抬头", "onError: " + response.body());
                meditRiseView.onError(0);
            }
        });
    }

    public void deleterise(String userInvoiceId){
        // Unlike addrise, this is a GET carrying the id as a query parameter plus two header
        // values.
        OkGo.<String>get(Url.DELETEUSERINVOICE)
                .tag(this)
                .headers("scene","android")
                .headers("checkSumDTO","android")
                .params("userInvoiceId",userInvoiceId)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.d("删除抬头", "onSuccess: " + response.body());
                    if ("200".equals(jsonObject.optString("status"))){
                        // Only the outcome code reaches the view; the reply body is not passed on.
                        meditRiseView.onSuccess(1);
                    }else {
                        meditRiseView.onError(1);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("删除抬头", "onError: " + response.body());
                meditRiseView.onError(1);
            }
        });
    }

    public void searchcompany(String companyName){
        // Same pattern as deleterise, sending the company name as a query parameter.
        OkGo.<String>get(Url.SEARCHCOMPANY)
                .tag(this)
                .headers("scene","android")
                .headers("checkSumDTO","")
                .params("companyName",companyName)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.d("查询公司名", "onSuccess: " + response.body());
                    if ("200".equals(jsonObject.optString("status"))){
                        // The search result is neither parsed nor handed over; the view learns
                        // only whether "status" was "200".
                        meditRiseView.onSuccess(2);
                    }else {
                        meditRiseView.onError(2);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("查询公司名", "onError: " + response.body());
                meditRiseView.onError(2);
            }
        });
    }

}
