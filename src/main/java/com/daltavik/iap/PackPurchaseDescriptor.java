/*
 * Descriptor for unlocking a pack. The balance check and the dialog message both take their price
 * from pack.getHackoinsPrice().
 */
package com.daltavik.iap;

import com.daltavik.analytics.Event;
import com.daltavik.model.game.Pack;

public class PackPurchaseDescriptor extends PurchaseDescriptor {

    public PackPurchaseDescriptor(Pack pack) {
        super(pack.getHackoinsPrice(),
                "Unlock pack",
                "Unlock this pack for " + pack.getHackoinsPrice() + " Hackoins?",
                "Unlocking pack...",
                Event.PROMPT_BUY_PACK,
                Event.BOUGHT_PACK);
    }

}
