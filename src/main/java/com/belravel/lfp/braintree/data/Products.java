/*
 * Builds a list of Product objects, one for each child named "Products" of the given node, and
 * counts the entries not marked paid. The list is a public field and the getter hands out that
 * same list. Changes made through either one show up in getUnPaidproductCount.
 */
package com.belravel.lfp.braintree.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;
import java.util.ArrayList;

public class Products implements SSOResource, Serializable {

    public ArrayList<Product> getmProducts() {
        return mProducts;
    }

    public ArrayList<Product> mProducts;

    public Products() {
        mProducts = new ArrayList<Product>();
    }

    public Products(Node node) {
        mProducts = new ArrayList<Product>();

        // Without this guard the loop never runs, and the list stays empty, not null.
        if (node.hasChildWithName("Products")) {
            for (Node currProductNode : node.getChildrenWithName("Products")) {
                mProducts.add(new Product(currProductNode));
            }
        }
    }

    /**
     * Counts products whose paid flag is false. For example, flags true, false, false give 2, and
     * an empty list gives 0.
     */
    public int getUnPaidproductCount() {

        int count = 0;
        for(Product product : mProducts) {
            if(!product.isPaid()) {
                count++;
            }
        }

        return count;
    }
}
