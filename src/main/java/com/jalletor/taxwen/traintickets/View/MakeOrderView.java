/*
 * Callbacks an order screen implements to receive int-coded success and error, the rise and
 * address lists, a price for an address, the created order, and the Alipay or WeChat payment
 * beans. The lists arrive already unwrapped as DataBean entries.
 */
package com.jalletor.taxwen.traintickets.View;

import com.jalletor.taxwen.traintickets.Model.AddressBean;
import com.jalletor.taxwen.traintickets.Model.AddressPriceBean;
import com.jalletor.taxwen.traintickets.Model.AlipayBean;
import com.jalletor.taxwen.traintickets.Model.MakeOrderBean;
import com.jalletor.taxwen.traintickets.Model.RiseListBean;
import com.jalletor.taxwen.traintickets.Model.WeChatBean;

import java.util.List;

public interface MakeOrderView {
    void onSuccess(int code);
    void onError(int code);

    void setList(List<RiseListBean.DataBean> dataBeanList);


    void setAddressData(List<AddressBean.DataBean> addressList);

    /**
     * Implementers must override exactly setAddPreice.
     */
    void setAddPreice(AddressPriceBean addressPriceBean);

    /**
     * Receives the created order's bean, separate from the two payment callbacks below.
     */
    void setMakeOrder(MakeOrderBean makeOrderBean);

    //支付宝支付
    void setAlipay(AlipayBean aliPayBean);

    //微信支付
    void setWeChatpay(WeChatBean weChatBean);
}
