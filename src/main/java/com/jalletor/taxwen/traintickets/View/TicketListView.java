/*
 * setTicList receives the whole TicklistBean; outcomes arrive as int codes.
 */
package com.jalletor.taxwen.traintickets.View;

import com.jalletor.taxwen.traintickets.Model.TicklistBean;

public interface TicketListView {

    void setTicList(TicklistBean ticklistBean);

    void onSuccess(int code);
    void onError(int code);
}
