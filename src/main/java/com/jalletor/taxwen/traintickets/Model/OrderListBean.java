/*
 * Parsed with Gson into a page of order rows. The class only has getters and no setters, so each
 * row is read-only once parsed.
 */
package com.jalletor.taxwen.traintickets.Model;

import java.util.List;

/**
 * Answer of trainOrder/getTrainOrderList ("code" 200): one page of orders.
 */
public class OrderListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * When a key is missing from an order, Gson leaves the int field at 0 and the String field
     * null. An absent status or price therefore reads the same as 0.
     */
    public static class DataBean {

        private String orderid;
        /**
         * Text here, while status and invoiceStatus are ints. Compare each one as its own type.
         */
        private String paystatus;
        private int status;
        private int price;
        private String phone;
        private String ticketTradeNo;
        private String remark;
        private String handleRemark;
        private int invoiceStatus;
        private String orderInvoiceId;

        public String getOrderid() {
            return orderid;
        }

        public String getPaystatus() {
            return paystatus;
        }

        public int getStatus() {
            return status;
        }

        public int getPrice() {
            return price;
        }

        public String getPhone() {
            return phone;
        }

        public String getTicketTradeNo() {
            return ticketTradeNo;
        }

        public String getRemark() {
            return remark;
        }

        public String getHandleRemark() {
            return handleRemark;
        }

        public int getInvoiceStatus() {
            return invoiceStatus;
        }

        public String getOrderInvoiceId() {
            return orderInvoiceId;
        }
    }
}
