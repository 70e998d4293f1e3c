package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's record of a past purchase. The stand-in's history is empty.
 */
public class PurchaseHistoryRecord {
    private final List<String> products;

    /**
     * Play Billing builds a record from its JSON and signature; this stub takes the products
     * directly.
     */
    public PurchaseHistoryRecord(List<String> products) {
        this.products = products;
    }

    public List<String> getProducts() {
        return products;
    }
}
