/*
 * Holds one invoice as returned by the server.
 */
package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of pztInvoice/getInvoiceById ("status" 200): the invoice, with the fields of its title.
 */
public class InvoiceDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Because it extends the title's DataBean, Gson fills the inherited title fields from the same
     * JSON object. One object therefore carries both the invoice and its title.
     */
    public static class DataBean extends RiseListBean.DataBean {

        private String orderId;
        private String amount;
        private int status;
        /**
         * A long, because the value can exceed the int range.
         */
        private long createDate;

        public String getOrderId() {
            return orderId;
        }

        public String getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }

        public long getCreateDate() {
            return createDate;
        }
    }
}
