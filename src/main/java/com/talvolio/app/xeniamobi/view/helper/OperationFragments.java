package com.talvolio.app.xeniamobi.view.helper;

/**
 *  This enum will be used to identify the active module.
 */
public enum OperationFragments
{
    /**
     * Constants identify the active module; reordering them changes their ordinal values.
     */
    STAFF_FRAGMENT,
    PRODUCT_FRAGMENT,
    DETAIL_FRAGMENT,
    ITEM_DETAIL_FRAGMENT,
    CASH_DESK
}
