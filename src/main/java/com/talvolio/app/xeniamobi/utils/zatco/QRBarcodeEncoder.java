/*
 * Builds the Base64 text for an invoice QR code. It joins the TLV strings of five tags in a fixed
 * order: tag numbers 1, 2, 3, 4 and then 5.
 */
package com.talvolio.app.xeniamobi.utils.zatco;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class QRBarcodeEncoder {
    private QRBarcodeEncoder() {
        // do nothing
    }

    public static String encode(
            Seller seller, TaxNumber taxNumber, InvoiceDate invoiceDate,
            InvoiceTotalAmount invoiceTotalAmount, InvoiceTaxAmount invoiceTaxAmount
    ) {
        String tlvString = toTLV(seller, taxNumber, invoiceDate, invoiceTotalAmount, invoiceTaxAmount);
        return toBase64(tlvString);
    }

    private static String toTLV(
            Seller seller, TaxNumber taxNumber, InvoiceDate invoiceDate,
            InvoiceTotalAmount invoiceTotalAmount, InvoiceTaxAmount invoiceTaxAmount
    ) {
        return seller.toString() + taxNumber.toString() + invoiceDate.toString() + invoiceTotalAmount.toString() + invoiceTaxAmount.toString();
    }

    private static String toBase64(String tlvString) {
        // Tag.toString keeps one char per byte, so ISO-8859-1 turns each char back into exactly
        // one byte and the TLV bytes pass through unchanged. NO_WRAP keeps the output on one line.
        byte[] bytes = tlvString.getBytes(StandardCharsets.ISO_8859_1);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
