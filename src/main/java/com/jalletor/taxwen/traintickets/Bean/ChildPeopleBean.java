package com.jalletor.taxwen.traintickets.Bean;

/**
 * A chosen child passenger of TicketFragment; ishavechild is sent as ishaveChildren.
 */
public class ChildPeopleBean extends BigPeopleBean {

    public ChildPeopleBean(String id, String name, String idcardnum, boolean ishavechild) {
        super(id, name, idcardnum, ishavechild);
    }
}
