/*
 * Tag with number 3 wrapping the invoice date string.
 */
package com.talvolio.app.xeniamobi.utils.zatco;

public class InvoiceDate extends Tag {
    public InvoiceDate(String data) {
        super(3, data);
    }
}
