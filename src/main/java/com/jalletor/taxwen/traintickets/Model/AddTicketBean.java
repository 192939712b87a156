package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of trainDetail/addNewTicket ("code" 200): data is the order id.
 */
public class AddTicketBean {

    private String data;

    public String getData() {
        return data;
    }
}
