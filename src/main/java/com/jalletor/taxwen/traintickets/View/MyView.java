/*
 * Success and failure callbacks for this screen, each carrying only an int code.
 */
package com.jalletor.taxwen.traintickets.View;

public interface MyView {
    void onSuccess(int code);
    void onError(int code);
}
