/*
 * Manages saved invoice titles. getRiseList loads the titles for the phone number bound in Prefer,
 * and delterise deletes one title by its id. Both are GET requests tagged with this presenter, and
 * their replies count as success only when the JSON "status" field is "200". The loaded list goes
 * to the view's setList, while deletion reports code 1 through onSuccess or onError.
 */
package com.jalletor.taxwen.traintickets.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.Utils.Url;
import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.Model.RiseListBean;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.View.RiseListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RiseListPresenter extends BasePresenter<RiseListView> {
    /**
     * Both fields are public. The bean keeps the last successfully loaded list and is replaced on
     * each reload.
     */
    public RiseListView mriseListView;
    public RiseListBean riseListBean;

    public RiseListPresenter(RiseListView riseListView) {
        super();
        this.mriseListView = riseListView;
    }

  //获取抬头列表
    public void getRiseList() {
        // A non-200 status, a non-JSON body or a network error leaves the view untouched.
        OkGo.<String>get(Url.GETUSERINVOICEBYPHONE).tag(this)
                .params("userPhone", Prefer.getInstance().getBindphone())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("抬头列表", "onSuccess: +" +response.body());

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                                Gson gson = new Gson();
                                riseListBean = gson.fromJson(response.body(), RiseListBean.class);
                                // Passes only the bean's data list to the view.
                                mriseListView.setList(riseListBean.getData());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //删除抬头
    public void delterise(String userInvoiceId) {
        // Deletion is also a GET, with the title id as a query param.
        OkGo.<String>get(Url.DELETEUSERINVOICE).tag(this)
                .params("userInvoiceId",userInvoiceId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.d("删除抬头", "onSuccess: "+response.body());
                            if ("200".equals(jsonObject.optString("status"))) {
                               // Code 1 marks the delete result. A non-200 status gives
                               // onError(1), and a non-JSON body is only printed.
                               mriseListView.onSuccess(1);
                            }else {
                                mriseListView.onError(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d("删除抬头", "onError: "+response.body());
                        // Network failures log the body and then report the same code 1 as a
                        // rejected delete.
                        mriseListView.onError(1);
                    }
                });
    }
}
