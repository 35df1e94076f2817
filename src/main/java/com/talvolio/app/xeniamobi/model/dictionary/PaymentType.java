/*
 * Defines integer payment codes and turns a code into its upper-case name.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class PaymentType {
    public static final int CASH = 0;
    public static final int CARD = 1;
    public static final int CREDIT = 2;
    public static final int MIXED = 3;

    /**
     * The switch unboxes its argument, so null throws NullPointerException, while a code outside 0
     * to 3, such as 4, matches no case and returns paymentTypeDesc at its initial value.
     */
    public static String getPaymentTypeDesc(Integer paymentType) {
        String paymentTypeDesc = "";
        switch (paymentType) {
            case CASH:
                paymentTypeDesc = "CASH";
                break;
            case CARD:
                paymentTypeDesc = "CARD";
                break;
            case CREDIT:
                paymentTypeDesc = "CREDIT";
                break;
            case MIXED:
                paymentTypeDesc = "MIXED";
                break;
        }
        return paymentTypeDesc;
    }
}
