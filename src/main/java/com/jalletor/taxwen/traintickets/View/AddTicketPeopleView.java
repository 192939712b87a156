/*
 * Result callbacks carrying int codes, plus delivery of the identity document type list.
 */
package com.jalletor.taxwen.traintickets.View;

import com.jalletor.taxwen.traintickets.Model.IdTypeListBean;

import java.util.List;

public interface AddTicketPeopleView {
    void onSuccess(int code);
    void onError(int code);

    void setIdTypeList(List<IdTypeListBean.DataBean> idTypeList);

}
