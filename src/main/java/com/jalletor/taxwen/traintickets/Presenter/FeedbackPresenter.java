/*
 * Handles two feedback requests. getdata posts text, an image URL and a phone as form fields with
 * OkGo. getimgdata uploads image bytes as a multipart form with xUtils and, on success, passes the
 * parsed FeedBackBean to setimgurl. Both requests carry the same five headers taken from EXTRA,
 * with the sign lowercased before sending. Results come back through the FeedbackView's onSuccess
 * and onError, with code 0 for the text post and 7 for the upload.
 */
package com.jalletor.taxwen.traintickets.Presenter;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.Utils.Url;
import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.Model.FeedBackBean;
import com.jalletor.taxwen.traintickets.Utils.MyCallBack;
import com.jalletor.taxwen.traintickets.View.FeedbackView;
import com.jalletor.taxwen.traintickets.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {
    public static final String TAG = "FeedbackPresenter";
    private FeedbackView mfeedbackView;
    /**
     * Replaced by each successful upload; it is the same object passed to setimgurl.
     */
    private FeedBackBean feedBackBean;
    public FeedbackPresenter(FeedbackView view){
        this.mfeedbackView = view;
    }

    /**
     * Posts form fields, not JSON, and imgUrl is sent exactly as given.
     */
    public void getdata(String userId,String content,String imgUrl,String phone){
        OkGo.<String>post(Url.AddFeedback)
                .tag(this)
                .headers("appid", EXTRA.appid)
                .headers("apptype", EXTRA.apptype)
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr",EXTRA.noncestr)
                .headers("sign",EXTRA.mysign.toLowerCase())
                .params("userId",userId)
                .params("content",content)
                .params("imgUrl",imgUrl)
                .params("phone",phone)
                .execute(new StringCallback() {
                    // A non-"200" status and a transport failure both report onError(0).
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optString gives "" for a missing key, so the check below simply
                            // fails and onError(0) follows.
                            String code = jsonObject.optString("status");
                            if ("200".equals(code)){
                               mfeedbackView.onSuccess(0);
                            }else {
                                mfeedbackView.onError(0);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mfeedbackView.onError(0);
                    }
                });
    }

    public void getimgdata(String userId,byte[] bytes){
        // userId travels in the URL query string, while the image goes in the multipart body.
        RequestParams params = new RequestParams(Url.UploadFeedBackImg+"?userId="+userId);
        // Multipart is forced so the byte array travels as its own part named "handimg" rather
        // than as a plain form field.
        params.setMultipart(true);
        params.addHeader("appid",EXTRA.appid);
        params.addHeader("apptype",EXTRA.apptype);
        params.addHeader("timestamp", EXTRA.timestamp);
        params.addHeader("noncestr",EXTRA.noncestr);
        params.addHeader("sign",EXTRA.mysign.toLowerCase());
        params.addParameter("handimg",bytes);
        x.http().post(params, new MyCallBack<String>(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("status");
                    // code cannot be null because optString returns "" for a missing key, so a
                    // missing status goes to onError(7).
                    if (code.equals("200")){
                        Gson gson = new Gson();
                        feedBackBean = gson.fromJson(s,FeedBackBean.class);
                        // The bean is handed over before onSuccess(7), so when the view reacts to
                        // the success it already holds the image data.
                        mfeedbackView.setimgurl(feedBackBean);
                        mfeedbackView.onSuccess(7);
                    }else {
                        mfeedbackView.onError(7);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mfeedbackView.onError(7);
            }
        });
    }
}
