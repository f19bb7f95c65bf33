/*
 * Maps in-app purchase product ids to the hackoins each grants, and holds one purchase's product
 * id, data and signature as immutable values. The map is filled once in the static block and read
 * only through getHackoinsForProduct.
 */
package com.daltavik.model;

import java.util.HashMap;
import java.util.Map;

public class Purchase {

    public static String IAP_PRODUCT_PACK_100_HACKOINS = "hacked.hackoin_pack_100";

    private static Map<String, Integer> productIdToHackoinsMap = new HashMap<>();

    private final String productId;
    private final String data;
    private final String signature;

    static {
        productIdToHackoinsMap.put(IAP_PRODUCT_PACK_100_HACKOINS, 100);
    }

    public Purchase(String productId, String data, String signature) {
        this.productId = productId;
        this.data = data;
        this.signature = signature;
    }

    public String getProductId() {
        return productId;
    }

    public String getSignature() {
        return signature;
    }

    public String getData() {
        return data;
    }

    /**
     * An id missing from the map makes get return null, and unboxing that to int throws
     * NullPointerException.
     */
    public static int getHackoinsForProduct(String productId) {
        return productIdToHackoinsMap.get(productId);
    }
}
