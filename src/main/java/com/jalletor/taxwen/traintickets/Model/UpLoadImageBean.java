/*
 * Holds the stored screenshot that the upload answer returns.
 */
package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of trainOrder/uploadInfoImg ("code" 200): the stored screenshot.
 */
public class UpLoadImageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String imgsrc;

        public String getImgsrc() {
            return imgsrc;
        }
    }
}
