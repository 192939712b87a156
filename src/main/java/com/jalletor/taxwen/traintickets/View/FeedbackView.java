/*
 * Feedback outcome callbacks with int codes; setimgurl hands over a FeedBackBean.
 */
package com.jalletor.taxwen.traintickets.View;

import com.jalletor.taxwen.traintickets.Model.FeedBackBean;

public interface FeedbackView {
    void onSuccess(int code);
    void onError(int code);

    void setimgurl(FeedBackBean feedBackBean);
}
