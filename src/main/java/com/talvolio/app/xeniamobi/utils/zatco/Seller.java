/*
 * Tag with number 1 wrapping the seller string.
 */
package com.talvolio.app.xeniamobi.utils.zatco;

public class Seller extends Tag {
    public Seller(String data) {
        super(1, data);
    }
}
