/*
 * Checks how the user moves between screens. Each menu button opens its screen, and back returns
 * to the menu. Inside a scenario wrapper, back from a side trip returns within the wrapper, and
 * back at the wrapper's first screen asks before leaving. A name typed on the profile is saved
 * when leaving it.
 */
package com.daltavik;

import android.app.Dialog;
import android.widget.EditText;

import com.daltavik.data.Data;
import com.daltavik.ui.fragment.ChallengeSelectionFragment;
import com.daltavik.ui.fragment.FreestyleSelectionFragment;
import com.daltavik.ui.fragment.LessonListFragment;
import com.daltavik.ui.fragment.MenuFragment;
import com.daltavik.ui.fragment.ProfileFragment;
import com.daltavik.ui.fragment.PuzzleSelectionFragment;
import com.daltavik.ui.fragment.ScenarioListFragment;
import com.daltavik.ui.fragment.ScenarioStartFragment;
import com.daltavik.ui.fragment.ScenarioWrapperFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NavigationTest extends AppTest {

    @Test
    public void eachMenuButtonOpensItsScreenAndBackReturnsToTheMenu() {
        MainActivity main = startMain();
        // The two arrays pair by index: button i must open screens[i].
        int[] buttons = {R.id.puzzles, R.id.challenge, R.id.freestyle, R.id.profile};
        Class<?>[] screens = {PuzzleSelectionFragment.class, ChallengeSelectionFragment.class,
                FreestyleSelectionFragment.class, ProfileFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main.findViewById(buttons[i]));
            assertEquals(screens[i], current(main).getClass());
            // The idle after back lets the pop run before the current screen is checked.
            main.onBackPressed();
            idle();
            assertEquals(MenuFragment.class, current(main).getClass());
        }
    }

    @Test
    public void insideAWrapperBackAsksBeforeLeavingAndASideTripComesBack() throws Exception {
        MainActivity main = startMain();
        openFirstScenario(main);
        // Opening a scenario while signed out shows the online-save prompt first; declining it
        // must set the pref read below.
        Dialog loginPrompt = dialog();
        assertTrue(findText(loginPrompt.getWindow().getDecorView(), "要在线存档吗？") != null);
        click(loginPrompt.findViewById(R.id.negativeButton));
        assertTrue(Data.getBooleanPref("loginPromtped", false));
        ScenarioWrapperFragment wrapper = (ScenarioWrapperFragment) current(main);
        assertTrue(wrapper.getChildFragmentManager().findFragmentById(R.id.wrappedFragmentContainer) instanceof ScenarioStartFragment);

        // With a wrapper in the container, switchFragment puts the new screen inside the wrapper's
        // child container, not the activity's.
        main.switchFragment(new LessonListFragment(), true);
        idle();
        assertTrue(wrapper.getChildFragmentManager().findFragmentById(R.id.wrappedFragmentContainer) instanceof LessonListFragment);
        main.onBackPressed();
        idle();
        assertTrue(wrapper.getChildFragmentManager().findFragmentById(R.id.wrappedFragmentContainer) instanceof ScenarioStartFragment);

        // At the wrapper's first screen, back shows a question instead of leaving; the wrapper
        // stays until the question is confirmed.
        main.onBackPressed();
        Dialog question = dialog();
        assertTrue(findText(question.getWindow().getDecorView(), "退出？") != null);
        assertEquals(wrapper, current(main));
        click(question.findViewById(R.id.positiveButton));
        assertFalse(question.isShowing());
        // Confirming removes the whole wrapper and returns to the scenario list.
        assertEquals(ScenarioListFragment.class, current(main).getClass());
    }

    @Test
    public void aProfileNameTypedIsSavedOnLeaving() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.profile));
        EditText name = (EditText) main.findViewById(R.id.userName);
        assertEquals(Data.DEFAULT_USERNAME, name.getText().toString());
        name.setText("trinity");
        // Leaving the profile is what saves the typed name.
        main.onBackPressed();
        idle();
        assertEquals("trinity", Data.getCurrentUser().getUsername());

        // Each try clears the static user, so getCurrentUser has to read it again; retrying allows
        // for a save still in progress.
        setStatic(Data.class, "currentUser", null);
        waitFor("the saved name", () -> {
            setStatic(Data.class, "currentUser", null);
            return "trinity".equals(Data.getCurrentUser().getUsername());
        });
    }
}
