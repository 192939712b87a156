/*
 * Callbacks for the ticket screen: int-coded outcomes, the passenger list, an image upload result,
 * the JuBean from setJuYanZheng, an added ticket and a phone binding result.
 */
package com.jalletor.taxwen.traintickets.View;

import com.jalletor.taxwen.traintickets.Model.AddTicketBean;
import com.jalletor.taxwen.traintickets.Model.BindPhoneBean;
import com.jalletor.taxwen.traintickets.Model.JuBean;
import com.jalletor.taxwen.traintickets.Model.PeopleListBean;
import com.jalletor.taxwen.traintickets.Model.UpLoadImageBean;

import java.util.List;

public interface TicketView {
    void onSuccess(int code);
    void onError(int code);

    /**
     * Passengers arrive unwrapped as PeopleListBean DataBean entries.
     */
    void setPeopleList(List<PeopleListBean.DataBean> dataBeanList);

    void setUploadImg(UpLoadImageBean upLoadImageBean);

    void setJuYanZheng(JuBean juBean);

    void setAddTicket(AddTicketBean addTicketBean);

    void setBangPhone(BindPhoneBean bindPhoneBean);
}
