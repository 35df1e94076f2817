/*
 * Tag with number 2 wrapping the tax number string.
 */
package com.talvolio.app.xeniamobi.utils.zatco;

public class TaxNumber extends Tag {
    public TaxNumber(String data) {
        super(2, data);
    }
}
