/*
 * Drives freestyle games through the UI as a signed-in player against the GameServer. It covers
 * creating and publishing a slot, browsing the All, Mine and Friends tabs, voting, playing with
 * the game pad, forking a game into a slot across an activity recreation, slot pricing, and a
 * run-time error shown in the editor. publish and slot set up data straight through Data, so each
 * test walks only the screens it checks. Tests that open a game screen also check that its redraw
 * timer thread stops on leaving.
 */
package com.daltavik.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavik.AppTest;
import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.api.HackApi;
import com.daltavik.data.Data;
import com.daltavik.interpreter.lexer.Variable;
import com.daltavik.model.game.FreestyleGame;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.ui.fragment.FreestyleGameDetailFragment;
import com.daltavik.ui.fragment.FreestyleGamePadFragment;
import com.daltavik.ui.fragment.FreestyleProgramEditorFragment;
import com.daltavik.ui.view.editor.ProgramView;
import com.daltavik.ui.view.game.GameScreenDrawable;
import com.daltavik.ui.view.hackstore.FreestyleGameInSlotView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Freestyle games: made in slots, published, browsed, played, voted on and forked.
 */
public class FreestyleTest extends AppTest {

    /**
     * Set by each test after signing in; the helpers below read the screen through it.
     */
    private MainActivity main;

    /** Publishes a game as the current player, as a slot's "publish" does. */
    private String publish(String title, String source) throws Exception {
        // A fresh UUID per game keeps games from different tests apart on the shared server.
        String id = UUID.randomUUID().toString();
        Answers<Void> published = new Answers<>();
        // Wraps a slot record in a FreestyleGame and sends it; await blocks until the server
        // answers and fails on an error.
        Data.putFreestyleGame(new FreestyleGame(new FreestyleGameInSlot(0, id, Data.getCurrentUser(), title, source, null)), published);
        published.await(1);
        return id;
    }

    private FreestyleGameInSlot slot(String title, String source) throws Exception {
        // Saves the slot through Data and waits for its callback, so the slot exists before any
        // screen lists it.
        FreestyleGameInSlot slot = new FreestyleGameInSlot(0, UUID.randomUUID().toString(), Data.getCurrentUser(), title, source, null);
        Answers<FreestyleGameInSlot> saved = new Answers<>();
        Data.saveFreestyleGameInSlots(slot, saved);
        saved.await(1);
        return slot;
    }

    /** The browse list on the given tab, once its games are there. */
    private ListView browse(int tab, final int atLeast) throws Exception {
        // The All tab is taken as the one selected on opening, so only other tabs are clicked.
        if (tab != R.id.tabAll) {
            click(find(main, tab));
        }
        final ListView games = (ListView) find(main, R.id.gamesList);
        // Waits for the adapter and at least atLeast rows; with atLeast 0 it waits only for the
        // adapter.
        waitFor("the games", () -> games.getAdapter() != null && games.getAdapter().getCount() >= atLeast);
        return games;
    }

    private static int position(ListView games, String id) {
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            if (((FreestyleGame) games.getAdapter().getItem(i)).getId().equals(id)) {
                return i;
            }
        }
        // Returns -1 while the id is not listed yet; openDetail waits until it is.
        return -1;
    }

    private void openDetail(String id) throws Exception {
        click(find(main, R.id.freestyle));
        click(find(main, R.id.browseGames));
        ListView games = browse(R.id.tabAll, 1);
        waitFor("the game listed", () -> position(games, id) >= 0);
        // Clicks the row view the adapter makes for that position.
        click(games.getAdapter().getView(position(games, id), null, games));
        assertTrue(screen(main) instanceof FreestyleGameDetailFragment);
    }

    /** The slot rows of the slots screen, the "new slot" row last. */
    private ViewGroup slots() {
        // The slot rows sit inside the first child of slotContainer, not in slotContainer itself.
        return (ViewGroup) ((ViewGroup) find(main, R.id.slotContainer)).getChildAt(0);
    }

    @Test
    public void aPublishedGameShowsInAllAndMineButNotInFriends() throws Exception {
        main = signedIn("maker");
        click(find(main, R.id.freestyle));
        click(find(main, R.id.createGame));
        // At first there is only the new-slot row, and it must be enabled before it is tapped.
        waitFor("the new slot row", () -> slots().getChildCount() == 1 && slots().getChildAt(0).isEnabled());
        click(slots().getChildAt(0));
        // Tapping it adds a slot row ahead of the new-slot row, making two.
        waitFor("the slot", () -> slots().getChildCount() == 2);
        FreestyleGameInSlotView slot = (FreestyleGameInSlotView) slots().getChildAt(0);

        click(slot.getOverFlowButton());
        // The tap goes to the parent of the menu text, the row that holds it.
        click((View) findText(dialog().getWindow().getDecorView(), "Publish to Hackstore").getParent());
        // A second dialog confirms the publish; the toast is the only sign that it finished.
        click(dialog().findViewById(R.id.positiveButton));
        waitFor("the publication", () -> "Game published!".equals(ShadowToast.getTextOfLatestToast()));

        main.onBackPressed();
        idle();
        click(find(main, R.id.browseGames));
        ListView all = browse(R.id.tabAll, 1);
        // All may hold games from other tests, so this looks for the title together with this
        // author's handle.
        waitFor("the game in All", () -> findTitle(all, "slot 1"));
        ListView mine = browse(R.id.tabMine, 1);
        // Mine must hold exactly this player's one game.
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("slot 1", ((FreestyleGame) mine.getAdapter().getItem(0)).getTitle());
        ListView friends = browse(R.id.tabFriends, 0);
        assertEquals(0, friends.getAdapter().getCount());
    }

    private static boolean findTitle(ListView games, String title) {
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            FreestyleGame game = (FreestyleGame) games.getAdapter().getItem(i);
            if (title.equals(game.getTitle()) && "maker".equals(game.getAuthor().getTwitterHandle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aGameIsVotedOnAndPlayedWithTheGamePad() throws Exception {
        main = signedIn("player");
        // The source sets var_a while A is held and var_b while left is held, so the variables
        // show whether the pad reaches the program.
        String id = publish("Pad", "if a_btn ( ) { var_a = 1 ; } if left ( ) { var_b = 1 ; } ");
        openDetail(id);
        assertEquals("Pad", ((TextView) find(main, R.id.title)).getText().toString());
        // A freshly published game shows 0 plays.
        assertTrue(findText(find(main, R.id.played), "0") != null);

        // The up arrow's text is the positive vote count: 1 after one tap, and then polled on the
        // server.
        click(find(main, R.id.arrowUp));
        assertEquals("1", ((TextView) find(main, R.id.arrowUp)).getText().toString());
        waitFor("the vote on the server", () -> HackApi.service().getFreestyleGameById(id).getPositiveVoteCount() == 1);

        // Timer threads are snapshotted before play, so the one the pad starts can be picked out.
        Set<Thread> timers = timerThreads();
        click(find(main, R.id.playButton));
        assertTrue(screen(main) instanceof FreestyleGamePadFragment);
        Thread redraw = timerStartedSince(timers);
        // Opening the pad counts one play on the server.
        waitFor("the play on the server", () -> HackApi.service().getFreestyleGameById(id).getPlayedCount() == 1);
        GameScreenDrawable screen = (GameScreenDrawable) find(main, R.id.gameContainer).getBackground();
        // Each draw runs the program for one frame; before any press, var_a is 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        assertEquals(0, screen.getExecutionContext().getVariable(Variable.VAR_A));

        press(find(main, R.id.a));
        press(find(main, R.id.left));
        // After the presses, the next draw must see both buttons held and set both variables to 1.
        screen.draw(canvas);
        assertEquals(1, screen.getExecutionContext().getVariable(Variable.VAR_A));
        assertEquals(1, screen.getExecutionContext().getVariable(Variable.VAR_B));

        main.onBackPressed();
        idle();
        // Leaving the pad must stop its redraw timer, or the thread would keep running into later
        // tests.
        waitFor("the redraw timer to stop", () -> !redraw.isAlive());
    }

    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the button counts as held at the next
        // draw.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void savingAForkCopiesTheGameIntoTheChosenSlot() throws Exception {
        main = signedIn("forker");
        // The empty target slot is made first, so the fork has somewhere to go.
        FreestyleGameInSlot mine = slot("my slot", "");
        String id = publish("Snake", "draw ( 1 , 1 ) ; ");
        openDetail(id);

        click(find(main, R.id.saveButton));
        assertTrue(dialog().isShowing());
        // Recreates the activity while the slot picker is open; afterwards the detail screen must
        // show the game's title again.
        controller.recreate();
        main = controller.get();
        idle();
        assertFalse("a restored slot picker has no one to tell", ShadowDialog.getLatestDialog().isShowing());
        waitFor("the game again", () -> "Snake".equals(((TextView) find(main, R.id.title)).getText().toString()));

        click(find(main, R.id.saveButton));
        final View picker = dialog().getWindow().getDecorView();
        waitFor("the slots", () -> findText(picker, "my slot") != null);
        // The slot's row is two levels above its title text.
        click((View) findText(picker, "my slot").getParent().getParent());
        // Picking a slot that already exists asks for confirmation before overwriting it.
        assertTrue(findText(dialog().getWindow().getDecorView(), "Really save?") != null);
        click(dialog().findViewById(R.id.positiveButton));
        waitFor("the fork saved", () -> "Game saved".equals(ShadowToast.getTextOfLatestToast()));

        Answers<FreestyleGameInSlot> saved = new Answers<>();
        Data.retrieveFreestyleGameInSlotById(main, mine.getId(), saved);
        FreestyleGameInSlot fork = saved.await(1);
        // The fork copies the source and takes the title plus " - fork"; the published game's
        // saved count then rises to 1.
        assertEquals("Snake - fork", fork.getTitle());
        assertEquals("draw ( 1 , 1 ) ; ", fork.getSourceCode());
        waitFor("the save on the server", () -> HackApi.service().getFreestyleGameById(id).getSavedCount() == 1);
    }

    @Test
    public void theFirstSlotIsFreeAndTheNextCosts200Hackoins() throws Exception {
        main = signedIn("saver");
        click(find(main, R.id.freestyle));
        click(find(main, R.id.createGame));
        waitFor("the new slot row", () -> slots().getChildCount() == 1 && slots().getChildAt(0).isEnabled());
        // The first slot is offered free. After it is taken the server balance stays 0, and the
        // next slot is priced at 200.
        assertTrue(findText(slots(), "Free") != null);
        click(slots().getChildAt(0));
        waitFor("the slot", () -> slots().getChildCount() == 2 && slots().getChildAt(1).isEnabled());
        assertEquals("0", onServer("hackoins"));
        assertTrue(findText(slots(), "200 Hackoins") != null);

        click(slots().getChildAt(1));
        // With 0 hackoins the 200 price cannot be paid: a message shows, and the server still has
        // one slot.
        assertTrue(findText(dialog().getWindow().getDecorView(), "黑客币不足！") != null);
        assertEquals(1, HackApi.service().getSlots().size());
    }

    @Test
    public void aGameFailingAtRunTimeShowsItsErrorInTheEditor() throws Exception {
        main = signedIn("crasher");
        // 1 / 0 builds but fails when run, which gives the editor an error to show.
        slot("broken", "1 / 0 ; ");
        click(find(main, R.id.freestyle));
        click(find(main, R.id.createGame));
        waitFor("the slot row", () -> slots().getChildCount() == 2);
        Set<Thread> timers = timerThreads();
        click(slots().getChildAt(0));
        assertTrue(screen(main) instanceof FreestyleProgramEditorFragment);
        Thread redraw = timerStartedSince(timers);
        // One second of looper time lets the editor load the slot's program before it is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor("the program", () -> "1 / 0 ; ".equals(((ProgramView) find(main, R.id.program)).getProgram().toString()));

        // Tapping the info bar shows the game and its pad. Drawing the game runs the program,
        // which fails and puts its message, in bright red, into the error view.
        click(find(main, R.id.programInfoContainer));
        assertEquals(View.VISIBLE, find(main, R.id.gamePad).getVisibility());
        View game = ((ViewGroup) find(main, R.id.problemInfoContainer)).getChildAt(0);
        game.getBackground().draw(new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)));
        TextView error = (TextView) find(main, R.id.error);
        assertTrue(error.getText().length() > 0);
        assertEquals(main.getResources().getColor(R.color.bright_red), error.getCurrentTextColor());

        // The first back hides the pad and brings the keyboard back; the second leaves the editor,
        // which must stop its redraw timer.
        main.onBackPressed();
        idle();
        assertEquals(View.GONE, find(main, R.id.gamePad).getVisibility());
        assertEquals(View.VISIBLE, find(main, R.id.keyboard).getVisibility());

        main.onBackPressed();
        idle();
        waitFor("the redraw timer to stop", () -> !redraw.isAlive());
    }
}
