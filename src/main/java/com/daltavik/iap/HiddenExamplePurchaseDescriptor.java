/*
 * Fixed descriptor for revealing one hidden example for PRICE_PER_HIDDEN_EXAMPLE Hackoins. The 10
 * in its dialog message is literal text, so both must change together.
 */
package com.daltavik.iap;

import com.daltavik.analytics.Event;

public class HiddenExamplePurchaseDescriptor extends PurchaseDescriptor {

    public static final int PRICE_PER_HIDDEN_EXAMPLE = 10; //10 Hackoins to unlock hidden example

    protected HiddenExamplePurchaseDescriptor() {
        super(PRICE_PER_HIDDEN_EXAMPLE,
                "Show hidden example",
                "Show hidden example for 10 Hackoins?",
                "Scanning for hidden example...",
                Event.PROMPT_BUY_HIDDEN_EXAMPLE,
                Event.BOUGHT_HIDDEN_EXAMPLE);
    }
}
