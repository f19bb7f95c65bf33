/*
 * Handles two purchase flows for an Activity. For Hackoin packs bought with real money, purchase()
 * starts the billing flow, and the handler passes pack purchases to consume(). consume() consumes
 * the purchase on a background task, then confirmPurchaseOnServer credits the Hackoins to the
 * saved user and notifies the fragment in R.id.container. Spending Hackoins goes through
 * purchaseInternal: it requires a Twitter login, refreshes the user from the server, then either
 * confirms the price and calls the BuyListener or offers to buy more Hackoins. The Activity must
 * pass its activity results to handleActivityResult.
 */
package com.daltavik.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.api.HackApi;
import com.daltavik.data.Data;
import com.daltavik.model.CurrentUser;
import com.daltavik.model.Purchase;
import com.daltavik.model.User;
import com.daltavik.model.game.Pack;
import com.daltavik.tasks.BackgroundWork;
import com.daltavik.tasks.Completion;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.tasks.Tasks;
import com.daltavik.ui.dialog.HackDialog;
import com.daltavik.ui.dialog.HackLoadingDialog;
import com.daltavik.ui.dialog.HackLoginDialog;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IAP {

    private static final String TAG = IAP.class.getSimpleName();

    private String GOOGLE_PLAY_LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    private final BillingProcessor billingProcessor;

    /**
     * Must be a FragmentActivity, because every dialog is shown through getFragmentManager, which
     * casts it.
     */
    private final Activity activity;
    private final HackLoadingDialog loadingDialog;

    public IAP(Activity activity) {
        this.activity = activity;
        // billingHandler is set by a field initializer, and Java runs field initializers before
        // the constructor body, so it is already set here even though it is declared further down.
        billingProcessor = new BillingProcessor(activity, GOOGLE_PLAY_LICENSE_KEY, billingHandler);
        loadingDialog = new HackLoadingDialog();
    }

    public void release() {
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    /**
     * Returns true only when the billing processor recognised and handled the result, so the
     * Activity can handle any other result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return billingProcessor == null ? false : billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only starts the store flow; the result arrives later in billingHandler.onProductPurchased.
     */
    public void purchase(String productId) {
        billingProcessor.purchase(activity, productId);
    }

    /**
     * The consume call runs through Tasks.executeInBackground. Only a true result goes on to the
     * server; a false or null result ends after the Validating toast.
     */
    private void consume(final Purchase purchase) {
        Toast.makeText(activity, "Validating...", Toast.LENGTH_LONG).show();
        Tasks.executeInBackground(activity, new BackgroundWork<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                return billingProcessor.consumePurchase(purchase.getProductId());
            }
        }, new CompletionWithContext<Boolean>() {
            @Override
            public void onSuccess(Context context, Boolean result) {
                if (result != null && result) {
                    Toast.makeText(context, "Purchase successful, updating your Hackoins...", Toast.LENGTH_SHORT).show();
                    confirmPurchaseOnServer(context, purchase);
                }
            }

            @Override
            public void onError(Context context, Exception e) {
                Toast.makeText(context, "An error ocurred while buying. You won't be charged.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The server is told first, and the local balance changes only on its success. For example, a
     * saved 40 Hackoins becomes 40 plus Purchase.getHackoinsForProduct for this product id, and
     * the result is saved back through Data.
     */
    private void confirmPurchaseOnServer(final Context context, final Purchase purchase) {

        HackApi.service().performPurchase(purchase, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                if (context != null) {
                    Toast.makeText(context, "Hackoins updated!", Toast.LENGTH_SHORT).show();

                    CurrentUser currentUser = Data.getCurrentUser();
                    long currentHackoins = currentUser.getHackoins();
                    currentUser.setHackoins(currentHackoins + Purchase.getHackoinsForProduct(purchase.getProductId()));
                    Data.saveCurrentUser(currentUser);

                    // The visible fragment is refreshed only if it implements
                    // Data.UserUpdatedListener.
                    if (activity instanceof FragmentActivity) {
                        Fragment currentFragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
                        if (currentFragment instanceof Data.UserUpdatedListener) {
                            ((Data.UserUpdatedListener) currentFragment).onUserUpdated(currentUser);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(context, "Error updating Hackoins: " + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only IAP_PRODUCT_PACK_100_HACKOINS is consumed; any other product id is ignored in both
     * callbacks below.
     */
    private BillingProcessor.IBillingHandler billingHandler = new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
            if (Purchase.IAP_PRODUCT_PACK_100_HACKOINS.equals(productId)) {
                consume(new Purchase(productId, transactionDetails.purchaseInfo.responseData, transactionDetails.purchaseInfo.signature));
            }
        }

        @Override
        public void onPurchaseHistoryRestored() {
        }

        @Override
        public void onBillingError(int errorCode, Throwable throwable) {
        }

        // At start-up, every owned product that matches the pack id goes through consume, so a
        // pack still owned when billing starts is credited after its consumption succeeds.
        @Override
        public void onBillingInitialized() {
            List<String> ownedProducts = billingProcessor.listOwnedProducts();
            if (ownedProducts != null) {
                for (String productId : ownedProducts) {
                    TransactionDetails transactionDetails = billingProcessor.getPurchaseTransactionDetails(productId);
                    if (Purchase.IAP_PRODUCT_PACK_100_HACKOINS.equals(productId)) {
                        consume(new Purchase(productId, transactionDetails.purchaseInfo.responseData, transactionDetails.purchaseInfo.signature));
                    }
                }
            }
        }
    };

    public void purchaseSlot(BuyListener buyListener) {
        purchaseInternal(new SlotPurchaseDescriptor(), buyListener);
    }

    public void purchaseHiddenExample(BuyListener buyListener) {
        purchaseInternal(new HiddenExamplePurchaseDescriptor(), buyListener);
    }

    public void purchasePack(Pack pack, BuyListener buyListener) {
        purchaseInternal(new PackPurchaseDescriptor(pack), buyListener);
    }

    /**
     * Spends Hackoins on the item described by purchaseDescriptor. For a slot priced at 200, a
     * balance of 250 shows the confirm dialog, and "yes" logs the bought event and calls onBuy. A
     * balance of 150 shows the not-enough dialog, which offers the Hackoin pack. No Hackoins are
     * deducted in this method.
     */
    private void purchaseInternal(final PurchaseDescriptor purchaseDescriptor, final BuyListener buyListener) {
        // Without a Twitter login, only the login dialog is shown; the purchase is not resumed
        // afterwards, so the user must start it again.
        if (!Data.isLoggedInToTwitter()) {
            Toast.makeText(activity, "You need to be logged in to continue", Toast.LENGTH_LONG).show();
            HackLoginDialog loginDialog = new HackLoginDialog();
            loginDialog.show(getFragmentManager(), null);
        } else {
            Analytics.event(purchaseDescriptor.getPromptEvent()).param("hackoins_price", purchaseDescriptor.getPrice()).log();
            Toast.makeText(activity, "Connecting...", Toast.LENGTH_SHORT).show();
            // The balance is fetched again from the server, so the price check uses the server's
            // count rather than the saved one.
            Data.updateCurrentUserRemote(new Completion<User>() {
                @Override
                public void onSuccess(User user) {
                    // A null user or activity ends the flow with no message.
                    if (user != null && activity != null) {
                        Data.saveCurrentUser(new CurrentUser(user));
                        long realHackoinsCount = Data.getCurrentUser().getHackoins();
                        // An equal balance is enough: 200 Hackoins buys an item priced at 200.
                        if (realHackoinsCount >= purchaseDescriptor.getPrice()) {

                            HackDialog.Builder builder = new HackDialog.Builder();
                            builder.setTitle(purchaseDescriptor.getDialogTitle());
                            builder.setMessage("你拥有" + realHackoinsCount + " Hackoins.\n\n" + purchaseDescriptor.getDialogMessage());
                            builder.setPositiveButton("是的", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(activity, purchaseDescriptor.getLoadingMessage(), Toast.LENGTH_LONG).show();
                                    Analytics.event(purchaseDescriptor.getBoughtEvent()).param("hackoins_price", purchaseDescriptor.getPrice()).log();
                                    buyListener.onBuy();
                                }
                            });
                            builder.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            builder.show(getFragmentManager(), null);
                        } else {
                            HackDialog.Builder builder = new HackDialog.Builder();
                            builder.setTitle("黑客币不足！");
                            builder.setMessage("你拥有" + realHackoinsCount + " Hackoins.\n\nDo you want to purchase more Hackoins now?");
                            builder.setPositiveButton("购买", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    purchase(Purchase.IAP_PRODUCT_PACK_100_HACKOINS);
                                }
                            });
                            builder.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            builder.show(getFragmentManager(), null);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    Toast.makeText(activity, "Error retrieving user: " + e, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Throws ClassCastException if activity is not a FragmentActivity.
     */
    private FragmentManager getFragmentManager() {
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    /**
     * Called only after the user confirms a purchase they can afford; the effect of the purchase
     * is left to the implementer.
     */
    public interface BuyListener {

        void onBuy();
    }

}
