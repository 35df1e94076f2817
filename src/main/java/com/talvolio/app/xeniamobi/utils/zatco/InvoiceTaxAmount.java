/*
 * Tag with number 5 wrapping the tax amount string.
 */
package com.talvolio.app.xeniamobi.utils.zatco;

public class InvoiceTaxAmount extends Tag {
    public InvoiceTaxAmount(String data) {
        super(5, data);
    }
}
