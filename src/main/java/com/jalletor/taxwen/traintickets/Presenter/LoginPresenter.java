/*
 * Drives phone-number login over HTTP. getLoginYZM asks the server to send a verification code,
 * and getLoginData submits the phone and that code to log in. Both post with the same header set
 * taken from EXTRA, tag the request with this presenter, and report back through the LoginView
 * passed to the constructor. The view gets result code 0 for the code request and 1 for the login,
 * through onSuccess or onError. A successful login also hands the parsed PersonalInfoBean to
 * setdata.
 */
package com.jalletor.taxwen.traintickets.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.Utils.Url;
import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.Model.PersonalInfoBean;
import com.jalletor.taxwen.traintickets.View.LoginView;
import com.jalletor.taxwen.traintickets.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginView> {
    private LoginView mloginView;
    /**
     * Holds the bean parsed from the last successful login reply and is overwritten on each one.
     */
    private PersonalInfoBean personalInfoBean;
    public LoginPresenter(LoginView loginView){
        super();
        // Every callback below reports through this field.
        this.mloginView = loginView;
    }

    //发送验证码
    public void getLoginYZM(String phone){
        // Form params are phone and a fixed type of 0. The sign header is lower-cased on every
        // call.
        OkGo.<String>post(Url.LoginGetYzm).tag(this).headers("appid", EXTRA.appid)
                .headers("apptype", EXTRA.apptype)
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("phone",phone)
                .params("type",0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // Only a "status" string of "200" counts as success. A missing status
                            // reads as "" through optString and goes to onError(0). A body that is
                            // not JSON throws JSONException, which is only printed, so the view
                            // hears nothing.
                            if ("200".equals(object.optString("status"))){
                                mloginView.onSuccess(0);
                            }else {
                                mloginView.onError(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or HTTP failures use the same code 0 as a rejected request.
                        mloginView.onError(0);
                    }
                });
    }
    //手机号登录
    public void getLoginData(String phone,String code) {
        // Besides phone and code, the login sends the IMEI from EXTRA and empty loginType,
        // thirdUserId and nickName.
        OkGo.<String>post(Url.YzmLogin).tag(this).headers("appid", EXTRA.appid)
                .headers("apptype", EXTRA.apptype)
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("phone",phone)
                .params("code",code)
                .params("imei",EXTRA.IMEI)
                .params("loginType","")
                .params("thirdUserId","")
                .params("nickName","")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.e("验证码登录", "onSuccess");
                                // onSuccess(1) fires before the body is parsed, so the view learns
                                // of success before setdata delivers the user data.
                                if ("200".equals(object.optString("status"))) {
                                    mloginView.onSuccess(1);
                                    Gson gson = new Gson();
                                    personalInfoBean = gson.fromJson(response.body(), PersonalInfoBean.class);
                                    mloginView.setdata(personalInfoBean);
                            }else {
                                mloginView.onError(1);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // Logs the failed response, then reports code 1 as for a rejected login.
                        Log.d("验证码登录", "onError: "+response );
                        super.onError(response);
                        mloginView.onError(1);
                    }
                });
    }
}
