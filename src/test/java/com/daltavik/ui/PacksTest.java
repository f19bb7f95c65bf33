/*
 * Drives the pack screens of MainActivity end to end against a local GameServer, checking both the
 * client's Data state and the balance the server reports through onServer. Each test first signs
 * in with signInWith, which waits until client and server agree on the starting Hackoins, then
 * walks the screens with click, tap and tapItem. openPacks and openFirstFreeProblem have to follow
 * that screen order, because each step finds views that the step before it put up. The shared main
 * field is replaced whenever the activity is made again, so later lookups must go through it. The
 * last test binds an in-process billing service to check how a purchase found at start-up is
 * handled.
 */
package com.daltavik.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.daltavik.AppTest;
import com.daltavik.HackApplication;
import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.data.Data;
import com.daltavik.model.Purchase;
import com.daltavik.model.game.Example;
import com.daltavik.model.game.PackProblem;
import com.daltavik.model.operation.ProblemScoreOperation;
import com.daltavik.ui.fragment.PackFragment;
import com.daltavik.ui.fragment.PackListFragment;
import com.daltavik.ui.fragment.PackProblemFragment;
import com.daltavik.ui.fragment.PackProblemWrapperFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Puzzle packs and spending Hackoins, against the game-server stand-in.
 */
public class PacksTest extends AppTest {

    /**
     * The activity under test; signInWith, remake and the standalone tests reassign it, so helpers
     * always work on the current instance rather than one that has been destroyed.
     */
    private MainActivity main;

    /** Signs in through the Twitter stand-in, then earns the given Hackoins by story progress. */
    private void signInWith(String handle, int scenariosDone, long hackoins) throws Exception {
        main = signedIn(handle);
        // Zero scenarios skips saving progress, so the player starts with no Hackoins. Otherwise
        // the expected balance must be the one the progress earns, for example 10 scenarios giving
        // 100 in the tests below, or the wait never succeeds.
        if (scenariosDone > 0) {
            Data.saveProgress(scenariosDone, 0);
        }
        // Polls until the local user and the server report the same amount, so a test never starts
        // while the progress reward is still being sent.
        waitFor("the balance", () -> Data.getCurrentUser().getHackoins() == hackoins
                && String.valueOf(hackoins).equals(onServer("hackoins")));
    }

    /**
     * Goes from the main screen to the puzzles and then to the full pack list. It waits for
     * exactly two packs: the free one at index 0 and the priced one at index 1, which the tests
     * tap by position.
     */
    private ListView openPacks() throws Exception {
        click(find(main, R.id.puzzles));
        click(find(main, R.id.morePuzzles));
        final ListView packs = (ListView) find(main, R.id.listView);
        waitFor("the packs", () -> packs.getAdapter() != null && packs.getAdapter().getCount() == 2);
        return packs;
    }

    /** Opens the free pack's first problem, "Add one", in its editor. */
    private void openFirstFreeProblem() throws Exception {
        tapItem(openPacks(), 0);
        tapItem((ListView) find(main, R.id.problemList), 0);
        // Two presses of startButton get past the start screens into the editor, as the assertion
        // after them checks.
        click(find(main, R.id.startButton));
        click(find(main, R.id.startButton));
        assertTrue(screen(main) instanceof PackProblemFragment);
        // Idles the main looper for a second so any delayed work posted when the editor shows runs
        // before a key is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Types input + 1, which solves the first free problem. Reaching 100 % accuracy is what brings
     * up the score and its reward.
     */
    private void solveAddOne() {
        for (String key : new String[]{"input", "+", "1"}) {
            tap(main, key);
        }
        assertEquals("100 %", ((TextView) find(main, R.id.accuracy)).getText().toString());
    }

    @Test
    public void aPlayerWithEnoughHackoinsUnlocksAPricedPack() throws Exception {
        signInWith("buyer", 10, 100);
        // Index 1 is the priced pack; with 100 Hackoins the dialog offers to unlock it rather than
        // to get more.
        tapItem(openPacks(), 1);
        assertTrue(findText(dialog().getWindow().getDecorView(), "Unlock pack") != null);
        click(dialog().findViewById(R.id.positiveButton));

        waitFor("the pack", () -> screen(main) instanceof PackFragment);
        assertEquals("Math", ((TextView) find(main, R.id.screenTitle)).getText().toString());
        // The balance falls from 100 to 50, so the pack cost 50. This is checked on the client
        // first and then on the server.
        waitFor("the new balance", () -> Data.getCurrentUser().getHackoins() == 50);
        assertEquals("50", onServer("hackoins"));
    }

    @Test
    public void aPlayerShortOfHackoinsIsOfferedMoreAndOnlyTheFreePackOpens() throws Exception {
        // With no balance, tapping the priced pack shows the shortfall dialog. Confirming it
        // leaves the list on screen and the server balance at zero.
        signInWith("poor", 0, 0);
        ListView packs = openPacks();
        tapItem(packs, 1);
        assertTrue(findText(dialog().getWindow().getDecorView(), "黑客币不足！") != null);
        click(dialog().findViewById(R.id.positiveButton));
        assertTrue(screen(main) instanceof PackListFragment);
        assertEquals("0", onServer("hackoins"));

        // The free pack at index 0 still opens directly, with no dialog.
        tapItem(packs, 0);
        assertTrue(screen(main) instanceof PackFragment);
        assertEquals("Basics", ((TextView) find(main, R.id.screenTitle)).getText().toString());
    }

    @Test
    public void solvingAPackProblemMarksItSolvedAndPaysItsRewardOnce() throws Exception {
        signInWith("solver", 0, 0);
        openFirstFreeProblem();
        solveAddOne();
        // The first solve shows +5 on the score screen, and the wait then checks that the server
        // and the client both reach 5.
        assertEquals("+5", ((TextView) find(main, R.id.hackoins)).getText().toString());
        waitFor("the reward", () -> "5".equals(onServer("hackoins")) && Data.getCurrentUser().getHackoins() == 5);

        click(find(main, R.id.continueButton));
        assertTrue(screen(main) instanceof PackFragment);
        ListView problems = (ListView) find(main, R.id.problemList);
        // After continuing, the pack's adapter item for the problem reports it as solved.
        assertTrue(((PackProblem) problems.getAdapter().getItem(0)).isSolved());

        // A second solve of the same problem hides the reward label. The short sleep gives any
        // stray reward request time to reach the server before the balance is checked to still be
        // 5.
        tapItem(problems, 0);
        click(find(main, R.id.startButton));
        click(find(main, R.id.startButton));
        solveAddOne();
        assertEquals(View.GONE, find(main, R.id.hackoins).getVisibility());
        Thread.sleep(300);
        assertEquals("5", onServer("hackoins"));
    }

    @Test
    public void aPackProblemsScreensAreMadeAgainWithTheirProblem() throws Exception {
        signInWith("turner", 0, 0);
        tapItem(openPacks(), 0);
        tapItem((ListView) find(main, R.id.problemList), 0);
        // Recreates the activity on the problem's start screen and again in the editor, checking
        // that each screen is rebuilt with the same problem.
        remake();
        assertTrue(findText(find(main, R.id.problemTitle), "Add one") != null);

        click(find(main, R.id.startButton));
        click(find(main, R.id.startButton));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        remake();
        assertTrue(screen(main) instanceof PackProblemFragment);
        // Idles again after recreation so the rebuilt editor's delayed work runs before typing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        solveAddOne();
    }

    @Test
    public void aProblemWithOnlyHiddenExamplesOpensInTheEditor() throws Exception {
        main = startMain();
        // Builds a problem directly, with a single example whose last constructor argument is
        // false. This checks that the editor still opens when that example is the only one.
        PackProblem problem = new PackProblem("hidden-only", "Hidden", new Date(), null, 0);
        problem.setExamples(Collections.singletonList(new Example("hidden-only-e0", problem, "1", "2", false)));
        main.switchFragment(PackProblemWrapperFragment.newInstance(problem));
        idle();
        click(find(main, R.id.startButton));
        click(find(main, R.id.startButton));
        assertTrue(screen(main) instanceof PackProblemFragment);
    }

    /**
     * Recreates the activity through the controller from AppTest and rebinds main, since views
     * found through the old activity belong to a destroyed screen.
     */
    private void remake() {
        controller.recreate();
        main = controller.get();
        idle();
    }

    @Test
    public void aHiddenExampleBoughtInAProblemIsShown() throws Exception {
        // Two scenarios give a balance of 10, which the hidden-example purchase below spends down
        // to 0.
        signInWith("curious", 2, 10);
        openFirstFreeProblem();
        final ViewGroup examples = (ViewGroup) find(main, R.id.exampleContainer);
        // Three examples show before buying; the bought one makes four and is recorded under the
        // id basics-1-e3.
        assertEquals(3, examples.getChildCount());

        click(find(main, R.id.showFailedCaseButton));
        click(dialog().findViewById(R.id.positiveButton));
        waitFor("the hidden example", () -> examples.getChildCount() == 4);
        assertTrue(Data.getExamplesBought().contains("basics-1-e3"));
        assertEquals("0", onServer("hackoins"));
        // The client is awaited until its balance reads the same as the server's after the spend.
        waitFor("the refreshed balance", () -> onServer("hackoins").equals(String.valueOf(Data.getCurrentUser().getHackoins())));

        // The first back asks for confirmation and the second returns to the list, whose balance
        // label must show the server's value.
        main.onBackPressed();
        idle();
        click(dialog().findViewById(R.id.positiveButton));
        main.onBackPressed();
        idle();
        assertTrue(screen(main) instanceof PackListFragment);
        assertEquals(onServer("hackoins"), ((TextView) find(main, R.id.hackoinsCount)).getText().toString());
    }

    @Test
    public void aScoreThatCannotBeSentIsQueuedAndSentAtTheNextStart() throws Exception {
        signInWith("offline", 0, 0);
        openFirstFreeProblem();
        // The address is kept so a new server can be started on the same port, parsed from the
        // text after the last colon.
        String address = server.address();
        // Stopping the server makes the score upload after the solve fail, so it must be queued
        // locally.
        server.stop();
        try {
            solveAddOne();
            waitFor("the queued score", () -> queuedScores().size() == 1);
        } finally {
            // Runs in finally so a server is listening again even if the queued-score wait fails.
            server = new GameServer(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        }

        // A fresh start drains the queue, and the server ends at the 5 the solve earned.
        startMain();
        waitFor("the queue to empty", () -> queuedScores().isEmpty());
        assertEquals("5", onServer("hackoins"));
    }

    /**
     * Reads the queued score operations through the asynchronous Data call, blocking on Answers
     * with the limit 1 passed to await.
     */
    private static List<ProblemScoreOperation> queuedScores() throws Exception {
        Answers<List<ProblemScoreOperation>> found = new Answers<>();
        Data.retrieveProblemScoresOperations(HackApplication.get(), found);
        return found.await(1);
    }

    @Test
    public void aPlayPurchaseIsRefusedByTheServerAndTheBalanceStays() throws Exception {
        final List<String> consumed = new ArrayList<>();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Binds the billing intent to OwnedPurchase so the app finds one owned purchase at start.
        // The server refuses to credit it, so the test expects the error toast, token-1 consumed
        // exactly once, a zero balance, and no balance on the server at all.
        shadowOf(HackApplication.get()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), new OwnedPurchase(consumed));

        startMain();
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Error updating Hackoins"));
        assertEquals(Collections.singletonList("token-1"), consumed);
        assertEquals(0, Data.getCurrentUser().getHackoins());
        // onServer returns the text null when the server holds no balance for the player.
        assertEquals("the server credits nothing", "null", onServer("hackoins"));
    }

    /** Google Play's billing service, holding one unconsumed purchase of 100 Hackoins. */
    private static final class OwnedPurchase extends IInAppBillingService.Stub {
        /**
         * Shared with the test, which reads it afterwards to see which tokens were consumed and
         * how often.
         */
        private final List<String> consumed;

        OwnedPurchase(List<String> consumed) {
            this.consumed = consumed;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Response code 0 on every call reports success, so the app goes on to list and
            // consume purchases.
            return 0;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle owned = new Bundle();
            owned.putInt("RESPONSE_CODE", 0);
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            // Only the inapp type carries the purchase, and other types get empty lists, so the
            // purchase is reported once.
            if ("inapp".equals(type)) {
                // The JSON record holds order id, package, product, purchase time, state 0 and
                // token-1, the token that consumePurchase later receives.
                data.add("{\"orderId\":\"order-1\",\"packageName\":\"" + packageName + "\",\"productId\":\""
                        + Purchase.IAP_PRODUCT_PACK_100_HACKOINS + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-1\"}");
                signatures.add("signature");
            }
            owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return owned;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Records each token in the order consumed, so a second consumption would show up as a
            // duplicate in the list.
            consumed.add(purchaseToken);
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            // The remaining calls return empty bundles or 0; the test only goes through purchase
            // listing and consumption.
            return new Bundle();
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            return new Bundle();
        }

        @Override
        public int stub(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String payload) {
            return new Bundle();
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String payload, Bundle extra) {
            return new Bundle();
        }

        @Override
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String token, Bundle extra) {
            return new Bundle();
        }

        @Override
        public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extra) {
            return 0;
        }
    }
}
