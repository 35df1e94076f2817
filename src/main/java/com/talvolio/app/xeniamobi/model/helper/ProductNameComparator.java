/*
 * Sorts products by name, ignoring case; null or empty names equal each other and come after every
 * named product.
 */
package com.talvolio.app.xeniamobi.model.helper;

import com.talvolio.app.xeniamobi.model.domain.Product;

import java.util.Comparator;

public class ProductNameComparator implements Comparator<Product> {

    @Override
    public int compare(Product productOne, Product productTwo) {
        String productName1 = productOne.getName();
        String productName2 = productTwo.getName();

        if ((productName1 == null || productName1.equals("")) && (productName2 == null || productName2.equals(""))) {
            return 0;
        }

        if (productName2 == null || productName2.equals("")) {
            return -1;
        }

        // Reached only when the second name is non-blank, so 1 moves the blank first product
        // later.
        if (productName1 == null || productName1.equals("")) {
            return 1;
        }

        return productName1.compareToIgnoreCase(productName2);
    }


}
