/*
 * Login outcome callbacks with int codes; setdata delivers a PersonalInfoBean.
 */
package com.jalletor.taxwen.traintickets.View;

import com.jalletor.taxwen.traintickets.Model.PersonalInfoBean;

public interface LoginView {
    void onSuccess(int code);
    void onError(int code);

    void setdata(PersonalInfoBean personalInfoBean);
}
