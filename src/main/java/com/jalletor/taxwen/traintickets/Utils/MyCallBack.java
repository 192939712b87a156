/*
 * Empty implementation of the xUtils CommonCallback, so subclasses override only the callbacks
 * they need; every method here does nothing.
 */
package com.jalletor.taxwen.traintickets.Utils;

import org.xutils.common.Callback;

public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {

    @Override
    public void onSuccess(ResultType result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        
    }

}
