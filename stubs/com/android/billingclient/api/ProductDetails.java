package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's details of one product.
 */
public class ProductDetails {
}
