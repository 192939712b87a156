/*
 * Order list callbacks: int-coded outcomes, the rise list, and the Alipay or WeChat payment beans.
 */
package com.jalletor.taxwen.traintickets.View;

import com.jalletor.taxwen.traintickets.Model.AlipayBean;
import com.jalletor.taxwen.traintickets.Model.OrderListBean;
import com.jalletor.taxwen.traintickets.Model.RiseListBean;
import com.jalletor.taxwen.traintickets.Model.WeChatBean;

import java.util.List;

public interface OrderlistView {

    //支付宝支付
    void setAlipay(AlipayBean aliPayBean);
    //微信支付
    void setWeChatpay(WeChatBean weChatBean);

    void setList(List<RiseListBean.DataBean> dataBeanList);

    void onSuccess(int code);
    void onError(int code);

    /**
     * Order entries arrive as DataBean items unwrapped from OrderListBean.
     */
    void setOrderList(List<OrderListBean.DataBean> dataBeanList);
}
