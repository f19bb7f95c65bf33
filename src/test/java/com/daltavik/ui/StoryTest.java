package com.daltavik.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavik.AppTest;
import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.api.HackApi;
import com.daltavik.data.Data;
import com.daltavik.lesson.Lessons;
import com.daltavik.twitter.TwitterHelper;
import com.daltavik.ui.fragment.LessonFragment;
import com.daltavik.ui.fragment.LessonListFragment;
import com.daltavik.ui.fragment.ProblemStartFragment;
import com.daltavik.ui.fragment.ScenarioEndFragment;
import com.daltavik.ui.fragment.StoryProblemFragment;
import com.daltavik.ui.fragment.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Story mode, played through its screens.
 */
public class StoryTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Opens the first scenario at the player's problem, past its start screens. */
    private void openCurrentProblem() throws Exception {
        Data.saveBooleanPref("loginPromtped", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        click(find(main, R.id.puzzles));
        click(find(main, R.id.story));
        ListView scenarios = (ListView) find(main, R.id.scenarioList);
        scenarios.performItemClick(scenarios.getAdapter().getView(0, null, scenarios), 0, 0);
        idle();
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
        View menu = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        click((View) findText(menu, main.getString(label)).getParent());
    }

    @Test
    public void aProgramMatchingEveryExampleWinsAndLeadsToTheNextProblem() throws Exception {
        openCurrentProblem();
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
        click(dialog().findViewById(R.id.positiveButton));
        assertTrue(screen(main) instanceof ProblemStartFragment);
        assertEquals("正数", findText(find(main, R.id.problemTitle), "正数").getText().toString());
    }

    @Test
    public void aTweetFromTheScoreScreenReachesTheServer() throws Exception {
        System.setProperty("twitter.user", "switch");
        openCurrentProblem();
        TwitterHelper.getInstance().connectToTwitter(main);
        waitFor("the sign-in", () -> "Logged in as switch".equals(ShadowToast.getTextOfLatestToast()));
        tap(main, "input");
        tap(main, "+");
        tap(main, "1");

        click(find(main, R.id.tweetButton));
        click(dialog().findViewById(R.id.positiveButton));
        waitFor("the tweet", () -> !server.tweets().isEmpty()
                && server.tweets().get(server.tweets().size() - 1).get("text").toString().contains("the mission 增加我"));
        waitFor("the toast", () -> "Tweet posted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void finishingTheScenarioPaysItsRewardAndShowsTheEnd() throws Exception {
        Data.saveProgress(0, 3);
        openCurrentProblem();
        tap(main, "func");
        tap(main, "abs");
        tap(main, "input");
        assertEquals("100 %", text(R.id.accuracy));
        click(find(main, R.id.continueButton));

        assertTrue(screen(main) instanceof ScenarioEndFragment);
        assertEquals("+5", text(R.id.hackoinsCount));
        assertEquals(1, Data.retrieveScenarioProgress());
        assertEquals(0, Data.retrieveProblemProgressInScenario());
        waitFor("the server's balance", () -> HackApi.service().updateUser(Data.getCurrentUser()).getHackoins() == 5);
    }

    @Test
    public void aLessonOpensFromTheHelpMenuAndIsThenRead() throws Exception {
        openCurrentProblem();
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
        openCurrentProblem();
        chooseFromHelpMenu(R.string.documentation);
        assertTrue(screen(main) instanceof WebFragment);
        assertTrue(find(main, R.id.webView) instanceof android.webkit.WebView);
        main.onBackPressed();
        idle();
        assertTrue(screen(main) instanceof StoryProblemFragment);
    }

    @Test
    public void afterTheProblemScreenIsMadeAgainTheNextProblemIsStillTheRightOne() throws Exception {
        Data.saveProgress(0, 1);
        openCurrentProblem();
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
