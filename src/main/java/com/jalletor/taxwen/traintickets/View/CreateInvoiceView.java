/*
 * Invoice creation outcome callbacks, each carrying only an int code.
 */
package com.jalletor.taxwen.traintickets.View;

public interface CreateInvoiceView {
    void onSuccess(int code);
    void onError(int code);
}
