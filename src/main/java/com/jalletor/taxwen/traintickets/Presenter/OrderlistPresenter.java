/*
 * Serves the order list. It pages through orders by phone and pay status, cancels an order, starts
 * Alipay or WeChat payment and loads saved invoice titles. Each method sends one OkGo request
 * tagged with this presenter. On success it checks a field of the JSON body, then hands a
 * Gson-parsed bean or list to the OrderlistView from the constructor. No failure path calls the
 * view. Non-success codes, network errors and parse exceptions are at most logged, so the screen
 * only hears about success.
 */
package com.jalletor.taxwen.traintickets.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.traintickets.Utils.Url;
import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.Model.AlipayBean;
import com.jalletor.taxwen.traintickets.Model.OrderListBean;
import com.jalletor.taxwen.traintickets.Model.RiseListBean;
import com.jalletor.taxwen.traintickets.Model.WeChatBean;
import com.jalletor.taxwen.traintickets.Utils.Prefer;
import com.jalletor.taxwen.traintickets.View.OrderlistView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderlistPresenter extends BasePresenter<OrderlistView> {
	private OrderlistView morderlistView;
	/**
	 * Each bean keeps the last parsed reply of its request and is replaced on the next call.
	 */
	private OrderListBean orderListBean;
	private AlipayBean alipayBean;
	private WeChatBean weChatBean;
	private RiseListBean riseListBean;

	public OrderlistPresenter(OrderlistView orderlistView) {
		super();
		this.morderlistView = orderlistView;
	}

	//获取订单列表
	public void getOrderlist(int pageNo, String phone, String payStatus) {
		// pageNo is sent as an int. payStatus is a string filter passed through unchanged.
		OkGo.<String>post(Url.GETTRAINORDERLIST).tag(this)
				.params("pageNo", pageNo)
				.params("phone", phone)
				.params("payStatus", payStatus)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject object = new JSONObject(response.body());
							Log.e("orderlist_list", "onSuccess: " + response.body());
							// Success is a "code" of "200", and only the data list, not the whole
							// bean, goes to the view.
							if ("200".equals(object.optString("code"))) {
								Gson gson = new Gson();
								orderListBean = gson.fromJson(response.body(), OrderListBean.class);
								morderlistView.setOrderList(orderListBean.getData());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
					}
				});
	}

	//取消订单
	public void cancelOrder(String orderid) {
		// Cancels by order id alone. The result is reported only on success.
		OkGo.<String>post(Url.CANCELORDER).tag(this)
				.params("orderid", orderid)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject object = new JSONObject(response.body());
							Log.e("orderlist_can", "onSuccess: " + response.body());
							if ("200".equals(object.optString("code"))) {
								// Code 0 is the only view code this presenter sends. A non-200
								// reply is silent.
								morderlistView.onSuccess(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
					}
				});
	}

	//支付宝支付
	public void ToPay(String pid) {
		// Success is a "code" of "0". The openid is the user id stored in Prefer.
		OkGo.<String>post(Url.PAY).tag(this)
				.params("pid", pid)
				.params("openid", Prefer.getInstance().getUserid())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.body());
							if ("0".equals(jsonObject.optString("code"))) {
								Gson gson = new Gson();
								alipayBean = gson.fromJson(response.body(), AlipayBean.class);
								morderlistView.setAlipay(alipayBean);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						// Failures are only logged, under a tag of their own.
						Log.e("main_addticketsss", "onError: " + response.body());
					}
				});
	}

	//微信支付
	public void ToWeiXinPay(String orderId) {
		// The WeChat request names its id param orderId.
		OkGo.<String>post(Url.WPAY).tag(this)
				.params("orderId", orderId)
				.params("openid", Prefer.getInstance().getUserid())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.body());
							if ("0".equals(jsonObject.optString("code"))) {
								Gson gson = new Gson();
								weChatBean = gson.fromJson(response.body(), WeChatBean.class);
								morderlistView.setWeChatpay(weChatBean);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						Log.e("Pay_pay", "onError: " + response.body());
					}
				});
	}

	//获取抬头列表
	public void getRiseList() {
		// A GET keyed by the bound phone from Prefer. A non-200 status leaves the view's list as
		// it was.
		OkGo.<String>get(Url.GETUSERINVOICEBYPHONE).tag(this)
				.params("userPhone", Prefer.getInstance().getBindphone())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Log.d("抬头列表", "onSuccess: +" + response.body());
						try {
							JSONObject jsonObject = new JSONObject(response.body());
							if ("200".equals(jsonObject.optString("status"))) {
								Gson gson = new Gson();
								riseListBean = gson.fromJson(response.body(), RiseListBean.class);
								morderlistView.setList(riseListBean.getData());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Response<String> response) {
						// A failed request only defers to StringCallback.
						super.onError(response);
					}
				});
	}
}
