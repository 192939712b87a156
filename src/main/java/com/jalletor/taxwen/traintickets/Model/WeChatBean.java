/*
 * Holds the signed fields that the app passes on to start a WeChat payment.
 */
package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of appPay/appWechatPay ("code" 0): the WeChat pay request fields.
 */
public class WeChatBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String nonceStr;
        private String prepay_id;
        /**
         * Kept as text, as received, rather than as a number.
         */
        private String timeStamp;
        /**
         * The server's signature, passed on unchanged.
         */
        private String sign;

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
