/*
 * Only keeps the MyView it is given; it sends no requests and declares no other methods.
 */
package com.jalletor.taxwen.traintickets.Presenter;

import com.jalletor.taxwen.traintickets.Base.BasePresenter;
import com.jalletor.taxwen.traintickets.View.MyView;

public class MyPresenter extends BasePresenter<MyView> {
    private MyView mmyView;

    public MyPresenter(MyView myView) {
        super();
        this.mmyView = myView;
    }
}
