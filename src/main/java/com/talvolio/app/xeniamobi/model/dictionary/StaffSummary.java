/*
 * Serializable holder pairing a user's identifier and name with an amount, with Lombok generating
 * accessors and toString.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class StaffSummary implements Serializable {
    private String userUid;
    private String userName;
    private Double amount;
}
