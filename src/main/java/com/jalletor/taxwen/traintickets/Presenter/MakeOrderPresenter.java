/*
 * Backs the order form. It fetches regions by parent id, looks up postage for a province and city,
 * and submits an order's delivery details. It also starts Alipay or WeChat payment, saves an
 * invoice and loads saved invoice titles. Each method sends one OkGo request tagged with this
 * presenter. In the async callback it parses the body as JSON, checks a success field and forwards
 * a Gson-parsed bean to the view from the constructor. The success test differs by endpoint:
 * "status" of "200" for regions, invoice and titles, "code" of "200" for postage and order, and
 * "code" of "0" for both payments.
 */
package com.jalletor.taxwen.traintickets.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.Utils.Url;
import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.Model.AddressBean;
import com.jalletor.taxwen.traintickets.Model.AddressPriceBean;
import com.jalletor.taxwen.traintickets.Model.AlipayBean;
import com.jalletor.taxwen.traintickets.Model.MakeOrderBean;
import com.jalletor.taxwen.traintickets.Model.RiseListBean;
import com.jalletor.taxwen.traintickets.Model.WeChatBean;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.View.MakeOrderView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the order form: address lookup, postage, order update, payment and invoice. View
 * codes are 0 for getGov, 1 for getPostPrice, 2 for saveInvoice and 3 for getorder.
 */
public class MakeOrderPresenter extends BasePresenter<MakeOrderView> {
	private MakeOrderView mmakeOrderView;
	/**
	 * Each bean field keeps the last parsed reply of its request and is replaced by the next one.
	 */
	private AddressBean addressBean;
	private AddressPriceBean addressPriceBean;
	private MakeOrderBean makeOrderBean;
	private AlipayBean alipayBean;
	private WeChatBean weChatBean;
	/**
	 * Unlike the other beans this one is public, so callers can read the last loaded title list
	 * directly.
	 */
	public RiseListBean riseListBean;

	public MakeOrderPresenter(MakeOrderView makeOrderView) {
		super();
		this.mmakeOrderView = makeOrderView;
	}

	//获取地址
	public void getGov(String parentId) {
		// These order requests send no signing headers, only their own form params.
		OkGo.<String>post(Url.GETGOV).tag(this)
				.params("parentId", parentId)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject object = new JSONObject(response.body());
							Log.e("order_add", "onSuccess: "+response.body() );
							if ("200".equals(object.optString("status"))){
								Gson gson = new Gson();
								// onSuccess(0) comes before parsing, and the view then receives
								// the bean's data list rather than the bean.
								mmakeOrderView.onSuccess(0);
								addressBean = gson.fromJson(response.body(), AddressBean.class);
								mmakeOrderView.setAddressData(addressBean.getData());
							}else {
								mmakeOrderView.onError(0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						mmakeOrderView.onError(0);
					}
				});
	}
	//获取费用
	public void getPostPrice(String province, String city) {
		OkGo.<String>post(Url.GETPOSTPRICE).tag(this)
				.params("province", province)
				.params("city", city)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject object = new JSONObject(response.body());
							Log.e("order_order", "onSuccess: "+response.body() );
							// This endpoint is judged by "code", not "status". A reply such as
							// {"status":"200"} gives optString("code") as "", so it goes to
							// onError(1).
							if ("200".equals(object.optString("code"))){
								Gson gson = new Gson();
								mmakeOrderView.onSuccess(1);
								addressPriceBean = gson.fromJson(response.body(), AddressPriceBean.class);
								mmakeOrderView.setAddPreice(addressPriceBean);
							}else {
								mmakeOrderView.onError(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						mmakeOrderView.onError(1);
					}
				});
	}
	//提交订单
	public void getorder(String phone,String receipttel,String receiptname,String province,String city,String receiptaddr,String remark,String area,String price,
						 String orderid,String countnum) {
		// All eleven form values are sent as strings exactly as passed, including price and
		// countnum.
		OkGo.<String>post(Url.UPDATEORDERADDR).tag(this)
				.params("phone", phone)
				.params("receipttel", receipttel)
				.params("receiptname", receiptname)
				.params("province", province)
				.params("city", city)
				.params("receiptaddr", receiptaddr)
				.params("remark", remark)
				.params("area", area)
				.params("price", price)
				.params("orderid", orderid)
				.params("countnum", countnum)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject object = new JSONObject(response.body());
							Log.e("order_orderend", "onSuccess: "+response.body() );
							// A "200" code passes the order to the view. Any other code or a
							// network error reaches the view as onError(3).
							if ("200".equals(object.optString("code"))){
								Gson gson = new Gson();
								makeOrderBean = gson.fromJson(response.body(), MakeOrderBean.class);
								// No onSuccess(3) is ever sent, so the view learns of success only
								// through setMakeOrder.
								mmakeOrderView.setMakeOrder(makeOrderBean);
							}else {
								mmakeOrderView.onError(3);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						mmakeOrderView.onError(3);
					}
				});
	}
	//支付宝支付
	public void ToPay(String pid){
		// Sends the product id with the user id stored in Prefer as openid.
		OkGo.<String>post(Url.PAY).tag(this)
				.params("pid",pid)
				.params("openid", Prefer.getInstance().getUserid())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.body());
							Log.e("Pay_pay", "onSuccess: "+response.body() );
							// Success here is code "0". Any other code, a network error or a parse
							// exception is only logged or printed, so the view is not called at
							// all.
							if ("0".equals(jsonObject.optString("code"))){
								Gson gson = new Gson();
								alipayBean = gson.fromJson(response.body(), AlipayBean.class);
								mmakeOrderView.setAlipay(alipayBean);
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						Log.e("Pay_pay", "onError: "+response.body() );
					}
				});
	}
	//微信支付
	public void ToWeiXinPay(String orderId){
		// The WeChat request names its id param orderId, while the Alipay one uses pid.
		OkGo.<String>post(Url.WPAY).tag(this)
				.params("orderId",orderId)
				.params("openid",Prefer.getInstance().getUserid())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.body());
							Log.e("Pay_wpay", "onSuccess: "+response.body() );
							if ("0".equals(jsonObject.optString("code"))){
								Gson gson = new Gson();
								weChatBean = gson.fromJson(response.body(), WeChatBean.class);
								mmakeOrderView.setWeChatpay(weChatBean);
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						// Uses the same log tag as the Alipay error path, so the two failures are
						// not told apart in the log.
						Log.e("Pay_pay", "onError: "+response.body() );
					}
				});
	}
	//订单发票
	public void saveInvoice(String json){
		// The caller's JSON string becomes the request body through upJson instead of form params.
		OkGo.<String>post(Url.SAVEINVOICE).tag(this)
				.upJson(json)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.body());
							Log.d("提交开票", "onSuccess: "+response.body());
							// Reports code 2 either way. A non-JSON reply is only printed.
							if ("200".equals(jsonObject.optString("status"))) {
								mmakeOrderView.onSuccess(2);
							}else {
								mmakeOrderView.onError(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						mmakeOrderView.onError(2);
					}
				});
	}
	//获取抬头列表
	public void getRiseList() {
		// A GET keyed by the bound phone stored in Prefer.
		OkGo.<String>get(Url.GETUSERINVOICEBYPHONE).tag(this)
				.params("userPhone", Prefer.getInstance().getBindphone())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Log.d("抬头列表", "onSuccess: +" + response.body());
						try {
							JSONObject jsonObject = new JSONObject(response.body());
							// Both branches parse the body and call setList, so the status has no
							// effect. Only a body that is not JSON keeps the list from reaching
							// the view.
							if ("200".equals(jsonObject.optString("status"))) {
								Gson gson = new Gson();
								riseListBean = gson.fromJson(response.body(), RiseListBean.class);
								mmakeOrderView.setList(riseListBean.getData());
							}else{
								Gson gson = new Gson();
								riseListBean = gson.fromJson(response.body(), RiseListBean.class);
								mmakeOrderView.setList(riseListBean.getData());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onError(Response<String> response) {
						// A failed request only defers to StringCallback, and the view is not
						// told.
						super.onError(response);
					}

				});
	}

}
