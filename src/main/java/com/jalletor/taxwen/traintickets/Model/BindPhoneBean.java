/*
 * Holds the bound phone number that the server returns.
 */
package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of user/bindPhone ("status" 200).
 */
public class BindPhoneBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userPhone;

        public String getUserPhone() {
            return userPhone;
        }
    }
}
