/*
 * Holds the logged-in user's id and name from the login answer.
 */
package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of user/login ("status" 200).
 */
public class PersonalInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int here, so callers that store it as text must convert it.
         */
        private int userid;
        private String username;

        public int getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }
    }
}
