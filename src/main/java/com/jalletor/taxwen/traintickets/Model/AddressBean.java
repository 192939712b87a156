/*
 * Parsed with Gson from the region list; each entry pairs a display name with its code.
 */
package com.jalletor.taxwen.traintickets.Model;

import java.util.List;

/**
 * Answer of area/getGov ("status" 200): the regions under parentId.
 */
public class AddressBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /**
         * Kept as a String, as the server gives it.
         */
        private String codeId;

        public String getName() {
            return name;
        }

        public String getCodeId() {
            return codeId;
        }
    }
}
