/*
 * Lombok makes the fields private and adds setters and toString; getters come only from the
 * field-level annotations, which here cover every field.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

/**
 * The chosen printer device, stored as JSON in settings. deviceAddress is the Bluetooth MAC or
 * the Wi-Fi "ip:port"; the USB ids are primitive ints, so any left unset read as 0.
 */
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
@Setter
public class PrinterInfo implements Serializable {

    /**
     * An annotation on a declaration with several names applies to each of them, so every name
     * gets a getter.
     */
    @Getter
    String deviceName, deviceAddress;

    @Getter
    int vendorId, productId, deviceClass, deviceSubClass, protocol;
}
