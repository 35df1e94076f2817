/*
 * Declares the cart actions that the lists call back into, each keyed by a Product: add, reduce or
 * remove an item, look up its CartItem or quantity, set its quantity and price, and read a scale
 * weight. The boolean and Double results come from the implementer, and nothing here fixes their
 * meaning.
 */
package com.talvolio.app.xeniamobi.view.callback;

import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.resource.CartItem;

/**
 * Cart operations the product and cart lists ask of the screen that owns the sale cart.
 */
public interface CartOperationCallback {

    boolean increaseCartItem(Product product);

    boolean reduceFromCart(Product product);

    boolean reduceAndRemoveFromCart(Product product);

    boolean removeFromCart(Product product);

    CartItem getCartItem(Product product);

    Double getCartQty(Product product);

    boolean changeQuantity(Product product, Double quantity);

    boolean changeItemPrice(Product product, Double price);

    boolean changeItemQuantityAndPrice(Product product, Double quantity, Double price);

    Double scanWeight();

    boolean scanWeightAndAddToCart(Product product);
}
