/*
 * Parsed with Gson into the passenger list, one row per passenger.
 */
package com.jalletor.taxwen.traintickets.Model;

import java.util.List;

/**
 * Answer of trainTicketUser/getTrainTicketUserList ("code" 200): the passengers.
 */
public class PeopleListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String idcardno;
        private String phone;
        private int idcardType;
        private int sex;
        /**
         * Client-side pick in the passenger popup; transient, so Gson neither reads nor
         * writes it.
         */
        private transient boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIdcardno() {
            return idcardno;
        }

        public String getPhone() {
            return phone;
        }

        public int getIdcardType() {
            return idcardType;
        }

        public int getSex() {
            return sex;
        }

        /**
         * Gson skips the field, so a newly parsed list starts with every passenger unselected. The
         * popup's picks survive only as long as this same list object.
         */
        public boolean isSelected() {
            return selected;
        }

        /**
         * Changes only this row object. Rebuilding the list from JSON drops the choice.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
