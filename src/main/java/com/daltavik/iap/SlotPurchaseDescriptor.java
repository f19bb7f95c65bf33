/*
 * Fixed descriptor for creating a game slot for PRICE_PER_SLOT Hackoins. The 200 in its dialog
 * message is literal text, so both must change together.
 */
package com.daltavik.iap;

import com.daltavik.analytics.Event;

public class SlotPurchaseDescriptor extends PurchaseDescriptor {

    public static final int PRICE_PER_SLOT = 200; //200 Hackoins per slot

    protected SlotPurchaseDescriptor() {
        super(PRICE_PER_SLOT,
                "Create new slot",
                "Create new game slot for 200 Hackoins?",
                "Creating slot...",
                Event.PROMPT_BUY_SLOT,
                Event.BOUGHT_SLOT);
    }
}
