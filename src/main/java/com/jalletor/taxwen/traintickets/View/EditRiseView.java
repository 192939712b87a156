/*
 * Success and failure callbacks for editing, each passing only an int code.
 */
package com.jalletor.taxwen.traintickets.View;

public interface EditRiseView {
    void onSuccess(int code);
    void onError(int code);
}
