/*
 * Hosts every screen of the game as a fragment in one container, and owns the in-app purchase
 * helper for the activity's lifetime. onCreate builds a new IAP, adds the menu only on a fresh
 * start, retries unsent problem scores and may offer the Twitter migration; onDestroy releases the
 * IAP. switchFragment sends a new screen either into the open WrapperFragment or onto the activity
 * back stack. onBackPressed offers the key to the registered fragment listeners before the default
 * handling.
 */
package com.daltavik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.daltavik.iap.IAP;
import com.daltavik.model.operation.PendingOperations;
import com.daltavik.twitter.TwitterMigration;
import com.daltavik.ui.fragment.MenuFragment;
import com.daltavik.ui.fragment.WrapperFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The one screen of the game: every part of it is a fragment in R.id.container, starting with the
 * main menu. Fragments that want the back key register a FragmentBackPressedListener.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Static so other classes reach it through IAP(); every onCreate replaces it with a helper
     * bound to the newest activity.
     */
    private static IAP iap;

    /**
     * Kept in registration order so onBackPressed can walk it from the end;
     * addFragmentBackPressedListener skips a listener that is already present, so there are no
     * duplicates.
     */
    private final List<FragmentBackPressedListener> backPressedListeners = new ArrayList<>();

    public static IAP IAP() {
        return iap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        iap = new IAP(this);

        // On recreation the fragment manager restores the container's fragments itself, so adding
        // the menu again would put a second menu on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MenuFragment()).commit();
        }

        // Scores that could not be sent earlier are sent again now.
        PendingOperations.retryPendingProblemScoreOperations(this);

        if (TwitterMigration.isAuthenticatedWithTwitter4J()) {
            TwitterMigration.showTwitterMigrationDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        iap.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow's result goes to IAP first, and only a result it does not claim
        // reaches the default handling.
        if (!IAP().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens a screen: inside a wrapper it takes the wrapped screen's place, otherwise it is put on
     * the back stack.
     */
    public void switchFragment(Fragment fragment) {
        switchFragment(fragment, false);
    }

    /**
     * With keepCurrent, a screen opened inside a wrapper goes on the wrapper's back stack, so Back
     * returns to the screen it was opened from.
     */
    public void switchFragment(Fragment fragment, boolean keepCurrent) {
        // The fragment now in the container decides the route.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (current instanceof WrapperFragment) {
            if (keepCurrent) {
                ((WrapperFragment) current).addWrappedFragment(fragment);
            } else {
                ((WrapperFragment) current).switchWrappedFragment(fragment);
            }
        } else {
            // addToBackStack lets Back, or popWrapperFragment, undo this replace and bring back
            // the screen it covered.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Leaves the open wrapper.
     */
    public void popWrapperFragment() {
        // Pops one entry from the activity's back stack, undoing the newest replace made by
        // switchFragment.
        getSupportFragmentManager().popBackStack();
    }

    public void addFragmentBackPressedListener(FragmentBackPressedListener listener) {
        if (!backPressedListeners.contains(listener)) {
            backPressedListeners.add(listener);
        }
    }

    public void removeFragmentBackPressedListener(FragmentBackPressedListener listener) {
        backPressedListeners.remove(listener);
    }

    /**
     * The newest listener is asked first; the first one that handles the key ends it.
     */
    @Override
    public void onBackPressed() {
        // Example: with listeners [menu, dialog], dialog is asked first; if it returns false, menu
        // is asked; if both return false, the activity's default back handling runs.
        for (int i = backPressedListeners.size() - 1; i >= 0; i--) {
            if (backPressedListeners.get(i).onFragmentBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public interface FragmentBackPressedListener {
        boolean onFragmentBackPressed();
    }
}
