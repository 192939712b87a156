/*
 * Sends the requests behind a person-record screen through OkGo and reports back to one
 * AddTicketPeopleView: it loads the ID-type list, and adds, updates or deletes a record of name,
 * ID number, phone and sex. Every request is tagged with the presenter, so they can be cancelled
 * together by that tag. Each success handler parses the body as JSON and acts only when "code"
 * reads "200". The list load hands its data to setIdTypeList, while the three write calls share
 * onSuccess with 0 for add, 1 for update and 2 for delete. Failures, unparseable bodies and other
 * codes are only printed or left to the library, and the view gets no callback for them.
 */
package com.jalletor.taxwen.traintickets.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.Utils.Url;
import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.Model.IdTypeListBean;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.View.AddTicketPeopleView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class AddTicketPeoplePresenter extends BasePresenter<AddTicketPeopleView> {
    /**
     * Set once in the constructor and used by every callback; callbacks fire after the request
     * returns, so the view must still be usable then.
     */
    public AddTicketPeopleView maddTicketPeopleView;
    public String TAG = "StatuteDetailPresenter";
    /**
     * Overwritten by each successful ID-type load, so it holds the latest parsed list response, or
     * null until the first one arrives.
     */
    public IdTypeListBean idTypeListBean;
    public AddTicketPeoplePresenter(AddTicketPeopleView view){
        this.maddTicketPeopleView = view;
    }

    /***
     * 获取证件类型
     */
    public void getIDcardType(){
        // A GET with no parameters; OkGo runs it asynchronously, so this method returns before any
        // callback.
        OkGo.<String>get(Url.GETIDCARDTYPEURL)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not JSON throws here and lands in the catch below, so
                            // the view hears nothing.
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.e("addtic_list", "onSuccess: " + response.body());
                            // optString turns both a numeric 200 and the string "200" into "200",
                            // so either form passes; a missing "code" gives an empty string and
                            // the branch is skipped.
                            if ("200".equals(jsonObject.optString("code"))){
                                Gson gson = new Gson();
                                // Once the status check passes, the full body is parsed a second
                                // time by Gson, this time into the typed bean.
                                idTypeListBean = gson.fromJson(response.body(),IdTypeListBean.class);
                                // Passes only the data part, which is null if the body had no
                                // "data" key.
                                maddTicketPeopleView.setIdTypeList(idTypeListBean.getData());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only the library's default handling runs here; the view is not told the
                        // request failed.
                        super.onError(response);
                    }
                });
    }

    /***
     * 新增乘车人
     * @param name
     * @param idCardNo
     * @param idCardType
     * @param sex
     */
    public void addPeople(String name, String idCardNo, String phone, String currPhone, String idCardType, int sex){
        // Sends form parameters; openid comes from the stored Prefer user id rather than from the
        // caller, while currPhone is whatever the caller passes.
        OkGo.<String>post(Url.ADDNEWTRAINTICKETUSER).tag(this)
                .params("name", name)
                .params("idcardno", idCardNo)
                .params("phone", phone)
                .params("openid", Prefer.getInstance().getUserid())
                .params("currPhone", currPhone)
                .params("idcardType", idCardType)
                .params("sex", sex)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.e("addtic_add", "onSuccess: " + response.body());
                    if ("200".equals(jsonObject.optString("code"))){
                        // 0 tells the view that an add finished.
                        maddTicketPeopleView.onSuccess(0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /***
     * 修改乘车人
     * @param name
     * @param idCardNo
     * @param phone
     * @param idCardType
     * @param sex
     * @param id
     */
    public void updateProple(String name,String idCardNo,String phone,String idCardType,int sex,String id){
        // Same fields as addPeople plus the record id, but currPhone here is read from Prefer's
        // bound phone instead of being passed in.
        OkGo.<String>post(Url.UPDATENEWTRAINTICKETUSER)
                .tag(this)
                .params("name",name)
                .params("idcardno",idCardNo)
                .params("phone",phone)
                .params("openid",Prefer.getInstance().getUserid())
                .params("currPhone",Prefer.getInstance().getBindphone())
                .params("idcardType",idCardType)
                .params("sex",sex)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.e("addtic_add", "onSuccess: " + response.body());
                            if ("200".equals(jsonObject.optString("code"))){
                                // 1 marks an update, so the view can tell it from an add or a
                                // delete that share this callback.
                                maddTicketPeopleView.onSuccess(1);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Deletes by id alone; no user id goes with this request.
     */
    public void deltePeople(String id){
        OkGo.<String>post(Url.DELTRAINUSER)
                .tag(this)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.e("addtic_delte", "onSuccess: " + response.body());
                            if ("200".equals(jsonObject.optString("code"))){
                                // 2 marks a delete.
                                maddTicketPeopleView.onSuccess(2);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
