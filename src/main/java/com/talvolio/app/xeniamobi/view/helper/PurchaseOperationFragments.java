package com.talvolio.app.xeniamobi.view.helper;

/**
 * This enum will be used to identify the active module.
 */
public enum PurchaseOperationFragments
{
    /**
     * Purchase flow modules; reordering the constants changes their ordinal values and compareTo
     * results.
     */
    PRODUCT_FRAGMENT,
    DETAIL_FRAGMENT,
    FINAL
}
