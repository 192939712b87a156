package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of trainOrder/updateOrderAddr ("code" 200): data is the order id to pay.
 */
public class MakeOrderBean {

    private String data;

    public String getData() {
        return data;
    }
}
