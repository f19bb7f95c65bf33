/*
 * Immutable set of values for one Hackoin purchase: the price checked against the balance, the
 * dialog title and message, a toast shown on confirmation, and the analytics events logged at the
 * prompt and after buying. Subclasses fix these values, and IAP.purchaseInternal reads them
 * through the getters.
 */
package com.daltavik.iap;

import com.daltavik.analytics.Event;

public abstract class PurchaseDescriptor {

    /**
     * Hackoins needed; purchaseInternal proceeds only when the balance is at least this.
     */
    private final int price;
    private final String dialogTitle;
    private final String dialogMessage;
    private final String loadingMessage;
    private final Event promptEvent;
    private final Event boughtEvent;

    protected PurchaseDescriptor(int price, String dialogTitle, String dialogMessage, String loadingMessage, Event promptEvent, Event boughtEvent) {
        this.price = price;
        this.dialogTitle = dialogTitle;
        this.dialogMessage = dialogMessage;
        this.loadingMessage = loadingMessage;
        this.promptEvent = promptEvent;
        this.boughtEvent = boughtEvent;
    }

    public int getPrice() {
        return price;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public Event getPromptEvent() {
        return promptEvent;
    }

    public Event getBoughtEvent() {
        return boughtEvent;
    }
}
