/*
 * Holds a parsed ticket-list response as plain mutable fields: a top-level code, message, total
 * and count, plus a DataBean with a price, a ticket number and a list of TdListBean rows. Nothing
 * here validates or derives values: every getter returns the stored field and every setter
 * overwrites it. When Gson fills such a bean, as the presenters do with their own beans, it
 * matches JSON keys to these field names exactly. Renaming a field therefore leaves it at its
 * default (0 for int, null otherwise) without any error.
 */
package com.jalletor.taxwen.traintickets.Model;

import java.util.List;

public class TicklistBean {

    /**
     * Stays 0 when the response has no "code" key, and that cannot be told apart from a real 0.
     */
    private int code;
    private String msg;
    /**
     * Null when the response lacks "data" or sends it as JSON null, so callers must check it
     * before reaching the ticket list.
     */
    private DataBean data;
    /**
     * Declared as Object so any JSON type is accepted; with Gson a number arrives as a Double (5
     * becomes 5.0), a string as a String and a nested object as a map.
     */
    private Object total;
    private Object count;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getTotal() {
        return total;
    }

    public void setTotal(Object total) {
        this.total = total;
    }

    public Object getCount() {
        return count;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    /**
     * Static, so Gson can create it on its own without an enclosing TicklistBean instance.
     */
    public static class DataBean {

        /**
         * An int field, so a fractional JSON value such as 12.5 makes a Gson parse fail rather
         * than round.
         */
        private int price;
        private int ticketNum;
        /**
         * Null, not empty, when the key is missing, while an empty JSON array gives an empty list;
         * getTdList hands back this same list, so changes made through it change the bean.
         */
        private List<TdListBean> tdList;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getTicketNum() {
            return ticketNum;
        }

        public void setTicketNum(int ticketNum) {
            this.ticketNum = ticketNum;
        }

        public List<TdListBean> getTdList() {
            return tdList;
        }

        public void setTdList(List<TdListBean> tdList) {
            this.tdList = tdList;
        }

        /**
         * One ticket row: ids and text are kept as strings and counts as ints, and every field
         * typed Object takes whatever JSON type is sent, including null.
         */
        public static class TdListBean {

            private int id;
            private String orderid;
            private String tickettradeno;
            private String idcardname;
            private String idcardcode;
            /**
             * Held as an int, so a JSON true or false here fails the parse instead of mapping to 1
             * or 0.
             */
            private int havechildren;
            private int ticketnum;
            /**
             * Kept as the raw string with no date parsing, so whatever format arrives is stored
             * unchanged.
             */
            private String tradedate;
            private String screenshot;
            /**
             * These request fields are untyped, so reading one needs an instanceof check or cast,
             * since the runtime type depends on the JSON value.
             */
            private Object requestid;
            private Object requesttime;
            private Object requestsuccess;
            private Object requestcode;
            private Object requestmessage;
            private Object requestsign;
            private String ticketphone;
            /**
             * Also untyped, so this value may be a Boolean, a Double or a String depending on what
             * the JSON holds.
             */
            private Object isdeleted;
            private Object isgoback;
            private Object scene;
            private Object trainNumber;
            private Object tradeFrom;
            private Object tradeTo;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public String getTickettradeno() {
                return tickettradeno;
            }

            public void setTickettradeno(String tickettradeno) {
                this.tickettradeno = tickettradeno;
            }

            public String getIdcardname() {
                return idcardname;
            }

            public void setIdcardname(String idcardname) {
                this.idcardname = idcardname;
            }

            public String getIdcardcode() {
                return idcardcode;
            }

            public void setIdcardcode(String idcardcode) {
                this.idcardcode = idcardcode;
            }

            public int getHavechildren() {
                return havechildren;
            }

            public void setHavechildren(int havechildren) {
                this.havechildren = havechildren;
            }

            public int getTicketnum() {
                return ticketnum;
            }

            public void setTicketnum(int ticketnum) {
                this.ticketnum = ticketnum;
            }

            public String getTradedate() {
                return tradedate;
            }

            public void setTradedate(String tradedate) {
                this.tradedate = tradedate;
            }

            public String getScreenshot() {
                return screenshot;
            }

            public void setScreenshot(String screenshot) {
                this.screenshot = screenshot;
            }

            public Object getRequestid() {
                return requestid;
            }

            public void setRequestid(Object requestid) {
                this.requestid = requestid;
            }

            public Object getRequesttime() {
                return requesttime;
            }

            public void setRequesttime(Object requesttime) {
                this.requesttime = requesttime;
            }

            public Object getRequestsuccess() {
                return requestsuccess;
            }

            public void setRequestsuccess(Object requestsuccess) {
                this.requestsuccess = requestsuccess;
            }

            public Object getRequestcode() {
                return requestcode;
            }

            public void setRequestcode(Object requestcode) {
                this.requestcode = requestcode;
            }

            public Object getRequestmessage() {
                return requestmessage;
            }

            public void setRequestmessage(Object requestmessage) {
                this.requestmessage = requestmessage;
            }

            public Object getRequestsign() {
                return requestsign;
            }

            public void setRequestsign(Object requestsign) {
                this.requestsign = requestsign;
            }

            public String getTicketphone() {
                return ticketphone;
            }

            public void setTicketphone(String ticketphone) {
                this.ticketphone = ticketphone;
            }

            public Object getIsdeleted() {
                return isdeleted;
            }

            public void setIsdeleted(Object isdeleted) {
                this.isdeleted = isdeleted;
            }

            public Object getIsgoback() {
                return isgoback;
            }

            public void setIsgoback(Object isgoback) {
                this.isgoback = isgoback;
            }

            public Object getScene() {
                return scene;
            }

            public void setScene(Object scene) {
                this.scene = scene;
            }

            public Object getTrainNumber() {
                return trainNumber;
            }

            public void setTrainNumber(Object trainNumber) {
                this.trainNumber = trainNumber;
            }

            public Object getTradeFrom() {
                return tradeFrom;
            }

            public void setTradeFrom(Object tradeFrom) {
                this.tradeFrom = tradeFrom;
            }

            public Object getTradeTo() {
                return tradeTo;
            }

            public void setTradeTo(Object tradeTo) {
                this.tradeTo = tradeTo;
            }
        }
    }
}
