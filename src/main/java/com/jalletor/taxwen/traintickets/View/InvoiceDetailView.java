/*
 * Outcome callbacks with int codes; setdetail delivers an InvoiceDetailBean for display.
 */
package com.jalletor.taxwen.traintickets.View;

import com.jalletor.taxwen.traintickets.Model.InvoiceDetailBean;

public interface InvoiceDetailView {
    void onSuccess(int code);
    void onError(int code);

    void setdetail(InvoiceDetailBean invoiceDetailBean);
}
