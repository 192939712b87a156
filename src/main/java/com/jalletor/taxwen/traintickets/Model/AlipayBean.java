package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of appPay/pay ("code" 0): the signed Alipay order string.
 */
public class AlipayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderStr;

        public String getOrderStr() {
            return orderStr;
        }
    }
}
