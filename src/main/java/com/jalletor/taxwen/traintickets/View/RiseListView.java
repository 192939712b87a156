/*
 * Callbacks delivering int-coded outcomes and the RiseListBean entries unwrapped to a DataBean
 * list.
 */
package com.jalletor.taxwen.traintickets.View;

import com.jalletor.taxwen.traintickets.Model.RiseListBean;

import java.util.List;

public interface RiseListView {

    void onSuccess(int code);
    void onError(int code);

    void setList(List<RiseListBean.DataBean> dataBeanList);
}
