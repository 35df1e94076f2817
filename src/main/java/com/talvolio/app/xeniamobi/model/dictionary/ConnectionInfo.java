/*
 * Serializable holder of a device's name and address plus five int identifiers that default to 0
 * until set; Lombok supplies getters, setters and toString.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
@Setter
public class ConnectionInfo implements Serializable {

    @Getter
    String deviceName, deviceAddress;
    @Getter
    int vendorId, productId, deviceClass, deviceSubClass, protocol;
}
