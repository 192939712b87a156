/*
 * Holds one adult passenger, with id, name and ID number fixed at construction.
 */
package com.jalletor.taxwen.traintickets.Bean;

/**
 * A chosen adult passenger of TicketFragment; ishavechild is sent as ishaveChildren.
 */
public class BigPeopleBean {

    private String id;
    private String name;
    private String idcardnum;
    /**
     * Unlike the other fields, this one is public and can still be changed after construction.
     */
    public boolean ishavechild;

    public BigPeopleBean(String id, String name, String idcardnum, boolean ishavechild) {
        this.id = id;
        this.name = name;
        this.idcardnum = idcardnum;
        this.ishavechild = ishavechild;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIdcardnum() {
        return idcardnum;
    }
}
