/*
 * Parsed with Gson into a list of ID types, each a numeric id with its display name.
 */
package com.jalletor.taxwen.traintickets.Model;

import java.util.List;

/**
 * Answer of trainIdCards/get ("code" 200): the ID document types.
 */
public class IdTypeListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Numeric, unlike most ids in these models.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
