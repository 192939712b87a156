package com.jalletor.taxwen.traintickets.Base;

/**
 * Holds the view between attachView (onResume) and detachView (onDestroy).
 */
public class BasePresenter<V> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
