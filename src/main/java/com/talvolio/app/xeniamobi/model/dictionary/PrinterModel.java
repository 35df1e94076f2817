/*
 * Renaming or removing a constant strands any setting saved under that name.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

/**
 * Printer makes the app can drive. The constant's name is what gets stored in settings.
 */
public enum PrinterModel {
    RP_80,
    CIONTEK,
    SUNMI_V1,
    SEWOO,
    ESYPOS,
    WL,
    GENERIC,
    GENERIC_ESY,
    IMIN,
    CSN,
    CS_20_TO_50,
    OTHER
}
