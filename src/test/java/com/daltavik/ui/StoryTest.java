/*
 * Plays story mode through MainActivity. openCurrentProblem opens the first scenario and clicks
 * past three start screens into the editor. Tests then type programs and check accuracy, the score
 * screen, saved progress and the server's balance. The progress saved with Data.saveProgress
 * before starting decides which problem opens, so each test picks its problem that way, and main
 * is reassigned whenever the activity is recreated.
 */
package com.daltavik.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltavik.AppTest;
import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.data.Data;
import com.daltavik.lesson.Lessons;
import com.daltavik.ui.fragment.LessonFragment;
import com.daltavik.ui.fragment.LessonListFragment;
import com.daltavik.ui.fragment.ProblemStartFragment;
import com.daltavik.ui.fragment.ScenarioEndFragment;
import com.daltavik.ui.fragment.StoryProblemFragment;
import com.daltavik.ui.fragment.WebFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Story mode, played through its screens.
 */
public class StoryTest extends AppTest {

    private MainActivity main;

    /** In the started app, opens the first scenario at the player's problem, past its start screens. */
    private void openCurrentProblem(MainActivity started) throws Exception {
        main = started;
        // Sets the loginPromtped preference before opening the scenario so the start clicks run
        // straight through.
        Data.saveBooleanPref("loginPromtped", true);
        openFirstScenario(main);
        click(find(main, R.id.startButton));
        click(find(main, R.id.startButton));
        click(find(main, R.id.startButton));
        assertTrue(screen(main) instanceof StoryProblemFragment);
        // The first tutorial comes 800 ms after the editor shows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private String text(int id) {
        return ((TextView) find(main, id)).getText().toString();
    }

    private void chooseFromHelpMenu(int label) {
        click(find(main, R.id.help));
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks the parent of the text matching the string resource, that is, the menu row
        // holding it.
        click((View) findText(menu, main.getString(label)).getParent());
    }

    @Test
    public void aProgramMatchingEveryExampleWinsAndLeadsToTheNextProblem() throws Exception {
        openCurrentProblem(startMain());
        // input alone scores 0 % with the score screen hidden. Adding + 1 reaches 100 %, which
        // shows the screen, saves a score for problem 0-0 and sets progress in the scenario to 1.
        tap(main, "input");
        assertEquals("0 %", text(R.id.accuracy));
        assertEquals(View.GONE, find(main, R.id.scoreScreen).getVisibility());

        tap(main, "+");
        tap(main, "1");
        assertEquals("100 %", text(R.id.accuracy));
        assertEquals(View.VISIBLE, find(main, R.id.scoreScreen).getVisibility());
        assertTrue(Data.retrieveProblemScore("0-0") > 0);
        assertEquals(1, Data.retrieveProblemProgressInScenario());

        click(find(main, R.id.continueButton));
        // Continuing asks for confirmation, after which the next problem's start screen opens.
        click(dialog().findViewById(R.id.positiveButton));
        assertTrue(screen(main) instanceof ProblemStartFragment);
        assertEquals("正数", findText(find(main, R.id.problemTitle), "正数").getText().toString());
    }

    @Test
    public void aTweetFromTheScoreScreenReachesTheServer() throws Exception {
        openCurrentProblem(signedIn("switch"));
        tap(main, "input");
        tap(main, "+");
        tap(main, "1");

        click(find(main, R.id.tweetButton));
        // Confirming the dialog posts the tweet; the wait checks the latest tweet on the server
        // and then the success toast.
        click(dialog().findViewById(R.id.positiveButton));
        waitFor("the tweet", () -> !server.tweets().isEmpty()
                && server.tweets().get(server.tweets().size() - 1).get("text").toString().contains("the mission 增加我"));
        waitFor("the toast", () -> "Tweet posted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void finishingTheScenarioPaysItsRewardAndShowsTheEnd() throws Exception {
        // Progress 0, 3 opens the problem whose solution, abs(input), ends the scenario. That
        // resets problem progress to 0, sets scenario progress to 1 and pays 5.
        Data.saveProgress(0, 3);
        openCurrentProblem(startMain());
        tap(main, "func");
        tap(main, "abs");
        tap(main, "input");
        assertEquals("100 %", text(R.id.accuracy));
        click(find(main, R.id.continueButton));

        assertTrue(screen(main) instanceof ScenarioEndFragment);
        assertEquals("+5", text(R.id.hackoinsCount));
        assertEquals(1, Data.retrieveScenarioProgress());
        assertEquals(0, Data.retrieveProblemProgressInScenario());
        waitFor("the server's balance", () -> "5".equals(onServer("hackoins")));
    }

    @Test
    public void aLessonOpensFromTheHelpMenuAndIsThenRead() throws Exception {
        openCurrentProblem(startMain());
        // The badge is checked before the help menu is used. Opening the first lesson records it
        // as read, so no new lesson is flagged for progress 0, 0.
        assertEquals(View.VISIBLE, find(main, R.id.topBadge).getVisibility());
        chooseFromHelpMenu(R.string.tutorials);
        assertTrue(screen(main) instanceof LessonListFragment);

        click(find(main, R.id.lessonContainer));
        assertTrue(screen(main) instanceof LessonFragment);
        assertTrue(Data.hasReadLesson(Lessons.getLessons().get(0)));
        assertFalse(Lessons.hasNewLessonAvailable(0, 0));
    }

    @Test
    public void documentationOpensAndBackReturnsToTheProblem() throws Exception {
        openCurrentProblem(startMain());
        chooseFromHelpMenu(R.string.documentation);
        assertTrue(screen(main) instanceof WebFragment);
        assertTrue(find(main, R.id.webView) instanceof WebView);
        // Back from the documentation page must return to the same problem screen.
        main.onBackPressed();
        idle();
        assertTrue(screen(main) instanceof StoryProblemFragment);
    }

    @Test
    public void afterTheProblemScreenIsMadeAgainTheNextProblemIsStillTheRightOne() throws Exception {
        // Progress 0, 1 opens the second problem. After the activity is recreated, solving it with
        // input > 0 must still lead to the next problem's start screen.
        Data.saveProgress(0, 1);
        openCurrentProblem(startMain());
        controller.recreate();
        main = controller.get();
        idle();
        assertTrue(screen(main) instanceof StoryProblemFragment);

        tap(main, "input");
        tap(main, ">");
        tap(main, "0");
        assertEquals("100 %", text(R.id.accuracy));
        click(find(main, R.id.continueButton));
        click(dialog().findViewById(R.id.positiveButton));
        assertTrue(screen(main) instanceof ProblemStartFragment);
        assertTrue(findText(find(main, R.id.problemTitle), "绝对值") != null);
    }
}
