package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of trainOrder/getPostPrice ("code" 200): postage in cents; data may be null.
 */
public class AddressPriceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int price;

        public int getPrice() {
            return price;
        }
    }
}
