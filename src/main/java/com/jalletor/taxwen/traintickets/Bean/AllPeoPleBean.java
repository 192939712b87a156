/*
 * Plain data holder for one person entry: a numeric id, an ID card name and number, and a boolean
 * flag, all set together by the constructor.
 */
package com.jalletor.taxwen.traintickets.Bean;

public class AllPeoPleBean {

    /**
     * The fields are public, so callers can change them directly without going through the
     * setters.
     */
    public int id;
    public String idcardname;
    public String idcardno;
    public boolean ishaveChildren;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdcardname() {
        return idcardname;
    }

    public void setIdcardname(String idcardname) {
        this.idcardname = idcardname;
    }

    public String getIdcardno() {
        return idcardno;
    }

    public void setIdcardno(String idcardno) {
        this.idcardno = idcardno;
    }

    public boolean isIshaveChildren() {
        return ishaveChildren;
    }

    public void setIshaveChildren(boolean ishaveChildren) {
        this.ishaveChildren = ishaveChildren;
    }

    public AllPeoPleBean(int id, String idcardname, String idcardno, boolean ishaveChildren) {
        this.id = id;
        this.idcardname = idcardname;
        this.idcardno = idcardno;
        this.ishaveChildren = ishaveChildren;
    }
}
