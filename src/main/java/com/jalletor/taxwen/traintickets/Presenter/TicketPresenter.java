/*
 * Sends the train-ticket screen's network requests and hands the parsed results to its TicketView.
 * Each public method posts form parameters with OkGo to one endpoint from Url. Its StringCallback
 * reads the body, checks a "200" result field, and then calls the matching TicketView method. On
 * any other result, a parse failure or a network error, the view gets no call. The bind and
 * add-ticket requests also read the stored openid and bound phone from Prefer. The last parsed
 * bean of each kind is kept in a field and replaced by the next successful response.
 */
package com.jalletor.taxwen.traintickets.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.Model.AddTicketBean;
import com.jalletor.taxwen.traintickets.Model.BindPhoneBean;
import com.jalletor.taxwen.traintickets.Model.JuBean;
import com.jalletor.taxwen.traintickets.Model.PeopleListBean;
import com.jalletor.taxwen.traintickets.Model.UpLoadImageBean;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.Utils.Url;
import com.jalletor.taxwen.traintickets.View.TicketView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketPresenter extends BasePresenter<TicketView> {
    /**
     * Each of these bean fields holds the last bean parsed from a successful response to one
     * request, and the next such response overwrites it.
     */
    private JuBean juBean;
    private PeopleListBean peopleListBean;
    private UpLoadImageBean upLoadImageBean;
    private AddTicketBean addTicketBean;
    /**
     * The view that every callback in this class reports to, set once by the constructor.
     */
    private TicketView mticketView;
    private BindPhoneBean bindPhoneBean;
    public TicketPresenter(TicketView ticketView){
        this.mticketView=ticketView;
    }
    /**
     * 获取验证码
     * @param phone
     */
    public void getYzmCode(String phone){
        // Asks the server to send a verification code to phone. A body whose status is "200"
        // triggers onSuccess(0); BindPhones uses 1, so the view can tell the two calls apart.
        // Every request here is tagged with this presenter, so all of them can be cancelled
        // together by that tag.
        OkGo.<String>post(Url.SENDMESSAGE)
                .tag(this)
                .params("phone", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // optString returns the value as text, so both a numeric 200 and the
                            // string "200" match. A missing status yields "" and is silently
                            // ignored.
                            if ("200".equals(object.optString("status"))){
                                    mticketView.onSuccess(0);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Only the default error handling runs, so the view is not told that the
                    // request failed.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
    /**
     * Binds phone to the openid stored in Prefer, using the code the user received after
     * getYzmCode, with source fixed to android.
     */
    public void BindPhones(String phone, String yzm){
        OkGo.<String>post(Url.BINDPHONE)
                .tag(this)
                .params("phone", phone)
                .params("yzmCode", yzm)
                .params("openid", Prefer.getInstance().getUserid())
                .params("source", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if ("200".equals(object.optString("status"))){
                                Gson gson=new Gson();
                                // onSuccess(1) fires before the body is parsed. If Gson then
                                // throws, the view has already had the success signal, but
                                // setBangPhone is never called.
                                mticketView.onSuccess(1);
                                bindPhoneBean= gson.fromJson(response.body(),BindPhoneBean.class);
                                mticketView.setBangPhone(bindPhoneBean);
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
     * 获取车票联系人
     * @param phoneNumber
     */
    public void getTrainPropleList(String phoneNumber) {
        // Lists the ticket contacts stored for phoneNumber. Unlike the two calls above, success is
        // judged by the code field rather than status, and only the bean's data list reaches the
        // view.
        OkGo.<String>post(Url.GETTRAINTICKETUSERLIST)
                .tag(this)
                .params("currPhone", phoneNumber)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("main_peoplelist", "onSuccess: "+response.body() );
                            if ("200".equals(object.optString("code"))){
                                Gson gson=new Gson();
                                peopleListBean = gson.fromJson(response.body(),PeopleListBean.class);
                                mticketView.setPeopleList(peopleListBean.getData());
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
     * 上传图片获得url
     * @param path
     */
    public void  getIMage(String path){
        // Uploads the file at path as a multipart field named file, then hands the whole parsed
        // UpLoadImageBean to setUploadImg.
        OkGo.<String>post(Url.UPLOADINFOIMG)
                .tag(this)
                .isMultipart(true)
                .params("file",new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("main_img", "onSuccess: "+response.body());
                            if ("200".equals(object.optString("code"))){
                                Gson gson=new Gson();
                                upLoadImageBean = gson.fromJson(response.body(),UpLoadImageBean.class);
                                mticketView.setUploadImg(upLoadImageBean);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("main_img", "onError: "+response.body() );
                    }
                });
    }
    /**
     * 新增车票
     * @param tickettradeno
     * @param tradedate
     * @param orderid
     * @param screenshot
     * @param ticketphone
     * @param isgoback
     * @param peopleList
     */
    public void addTicket(String tickettradeno,String tradedate,String orderid,
                          String screenshot,String ticketphone,int isgoback,String peopleList){
        // Submits a new ticket record. The caller passes the passenger list already as one string
        // and isgoback as an int. The bound phone and openid come from Prefer, verifyCode is sent
        // empty, and both source and scene are android.
        OkGo.<String>post(Url.ADDNEWTICKET)
                .tag(this)
                .params("tickettradeno",tickettradeno)
                .params("tradedate",tradedate)
                .params("orderid",orderid)
                .params("screenshot",  screenshot)
                .params("ticketphone",ticketphone)
                .params("isgoback",isgoback)
                .params("peopleList",peopleList)
                .params("currPhone",Prefer.getInstance().getBindphone())
                .params("openid",Prefer.getInstance().getUserid())
                .params("source","android")
                .params("verifyCode","")
                .params("scene","android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("main_addticketsss", "onSuccess: "+response.body() );
                            if ("200".equals(object.optString("code"))){
                                Gson gson=new Gson();
                                addTicketBean = gson.fromJson(response.body(),AddTicketBean.class);
                                // The view receives the full AddTicketBean, not just its data, and
                                // only when code is "200".
                                mticketView.setAddTicket(addTicketBean);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("main_addticketsss", "onError: "+response.body());
                    }
                });
    }
    /**
     * 车票验证
     * @param orderid
     */
    public void yanzheng(String orderid){
        // Checks orderid against the judegeOrderIsExits endpoint and passes the parsed JuBean to
        // setJuYanZheng. The answer to the check is carried inside that bean.
        OkGo.<String>post(Url.JUDEGEORDERISEXTS)
                .tag(this)
                .params("orderid",orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("main_yanzheng", "onSuccess: "+response.body() );
                            if ("200".equals(object.optString("code"))){
                                Gson gson=new Gson();
                                juBean = gson.fromJson(response.body(),JuBean.class);
                                mticketView.setJuYanZheng(juBean);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // This reuses the add-ticket log tag, so errors from this call appear
                        // under main_addticketsss.
                        Log.e("main_addticketsss", "onError: "+response.body() );
                    }
                });
    }
    /**
     * 更新订单
     * @param orderid
     */
    public void getUpdateOrder(String orderid){
        // Posts orderid to UPDATEORDERNUM and logs the response body under main_ordere.
        OkGo.<String>post(Url.UPDATEORDERNUM)
                .tag(this)
                .params("orderid",orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("main_ordere", "onSuccess: "+response.body() );
                            if ("200".equals(object.optString("code"))){
                                Gson gson=new Gson();

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // This error is also logged under the add-ticket tag.
                        Log.e("main_addticketsss", "onError: "+response.body());
                    }
                });
    }
}
