/*
 * Interface with three methods that take a purchase line item or a product; the add and remove
 * methods return their outcome as a boolean.
 */
package com.talvolio.app.xeniamobi.view.callback;

import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;

public interface PurchaseOperationCallback {

    boolean addItemToCart(PurchaseLineItem purchaseLineItem);

    PurchaseLineItem getItemFromCart(Product product);

    boolean removeItemToCart(Product product);

}
