/*
 * Tag with number 4 wrapping the total amount string.
 */
package com.talvolio.app.xeniamobi.utils.zatco;

public class InvoiceTotalAmount extends Tag {
    public InvoiceTotalAmount(String data) {
        super(4, data);
    }
}
