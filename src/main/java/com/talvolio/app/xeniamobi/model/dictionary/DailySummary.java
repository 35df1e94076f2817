/*
 * Lombok adds getters, setters and toString. The boxed amounts start at 0.0, so adding to them
 * does not unbox a null, and noOfSales is a primitive that starts at 0. Passing null to a setter
 * brings the unboxing risk back.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Totals of one kind of bill over a period, for the daily summary report. Everything starts at
 * zero so the services can add to it bill by bill.
 */
@Getter
@Setter
@ToString
public class DailySummary implements Serializable {
    private int noOfSales;
    private Double cashTransaction = 0.0;
    private Double cardTransaction = 0.0;
    private Double creditTransaction = 0.0;
    private Double totalAmount = 0.0;
    private Double itemDiscount = 0.0;
    private Double taxAmount = 0.0;
    private Double grossAmount = 0.0;
    private Double billDiscount = 0.0;
    private Double roundOff = 0.0;
    private Double netAmount = 0.0;
    private Double cashPaid = 0.0;
}
