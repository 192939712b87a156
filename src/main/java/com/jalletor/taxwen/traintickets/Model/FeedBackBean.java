package com.jalletor.taxwen.traintickets.Model;

/**
 * Answer of user/uploadFeedbackImg ("status" 200): the stored image name.
 */
public class FeedBackBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String feedbackImg;

        public String getFeedbackImg() {
            return feedbackImg;
        }
    }
}
