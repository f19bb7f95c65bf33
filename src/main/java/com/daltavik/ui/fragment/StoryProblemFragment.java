/*
 * Runs one problem of a scenario and moves through the scenario after each win. The scenario and
 * problem index come from newInstance, or from the saved bundle in onCreateView before the parent
 * creates the view. Solved state is judged against stored progress, win records progress, and once
 * the win dialog is confirmed, after any reward dialog, goToNextProblem opens the next problem's
 * start screen or, past the last problem, the scenario end screen.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltavik.MainActivity;
import com.daltavik.data.Data;
import com.daltavik.lesson.Lessons;
import com.daltavik.model.game.Problem;
import com.daltavik.model.game.Scenario;
import com.daltavik.model.game.Scenarios;
import com.daltavik.model.game.Score;
import com.daltavik.model.game.StoryProblem;
import com.daltavik.ui.dialog.HackMultiChoiceDialog;
import com.daltavik.ui.util.Dialogs;

import java.util.List;

public class StoryProblemFragment extends ProblemFragment<StoryProblem> {
    /**
     * Position of the current problem in scenario.getProblems(); also used for the lesson and
     * progress checks.
     */
    protected int problemIndex = 0;

    private Scenario scenario;

    /**
     * Result of the last win's progress update, passed to the end screen so it knows whether this
     * play advanced progress.
     */
    private boolean progressIncremented;

    private static final String SCENARIO_INDEX = "scenario_index";
    private static final String PROBLEM_INDEX = "problem_index";

    /**
     * problemIndex must be within scenario.getProblems(), or the get throws.
     */
    public static StoryProblemFragment newInstance(Scenario scenario, int problemIndex) {
        StoryProblemFragment fragment = new StoryProblemFragment();
        fragment.setScenario(scenario);
        fragment.setProblemIndex(problemIndex);
        fragment.setProblem(scenario.getProblems().get(problemIndex));

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both keys must be present; the problem is reset before super.onCreateView so it is in
        // place when the parent creates its view.
        if (savedInstanceState != null && savedInstanceState.containsKey(SCENARIO_INDEX)
                && savedInstanceState.containsKey(PROBLEM_INDEX)) {
            scenario = Scenarios.getScenario(savedInstanceState.getInt(SCENARIO_INDEX));
            problemIndex = savedInstanceState.getInt(PROBLEM_INDEX);
            setProblem(scenario.getProblems().get(problemIndex));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean hasNewLesson() {
        return Lessons.hasNewLessonAvailable(getProblem().getScenarioIndex(), problemIndex);
    }

    @Override
    protected List<HackMultiChoiceDialog.MultiChoiceItem> getDropDownChoices() {
        List<HackMultiChoiceDialog.MultiChoiceItem> menuList = super.getDropDownChoices();

        // The extra menu entry appears only for problems that introduce new tokens, and its click
        // checks that the activity is still live before showing a dialog.
        if (getProblem().getNewGivenTokens() != null) {
            menuList.add(new HackMultiChoiceDialog.MultiChoiceItem("最新黑客平板按键", new HackMultiChoiceDialog.ChoiceClickedListener() {
                @Override
                public void onChoiceClicked() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Dialogs.showNewGivenTokensForProblem(getFragmentManager(), problem);
                    }
                }
            }));
        }

        return menuList;
    }

    @Override
    protected boolean isProblemSolved() {
        // A problem counts as solved whenever it is not the one stored progress points to: with
        // progress at scenario 1, problem 2, only problem 2 of scenario 1 is unsolved, while
        // problems 0, 1 or 3 there, or any problem of another scenario, count as solved.
        return (scenario != null && scenario.getIndex() != Data.retrieveScenarioProgress())
                || problemIndex != Data.retrieveProblemProgressInScenario();
    }

    @Override
    protected void win(Score score) {
        super.win(score);

        // Reset first so a win without a scenario reports no progress change.
        progressIncremented = false;

        if (scenario != null) {
            progressIncremented = Data.incrementProgressIfNeeded(scenario.getIndex(), problemIndex);
        }
    }

    @Override
    protected void onWinDialogConfirmed() {
        if (problem.getRewards() != null) {
            Dialogs.showRewardForProblem(getFragmentManager(), problem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToNextProblem();
                }
            });
        } else {
            goToNextProblem();
        }
    }

    private void goToNextProblem() {
        // Without a scenario or outside MainActivity nothing happens after the win.
        if (scenario != null && getActivity() instanceof MainActivity) {
            problemIndex++;

            // Winning problem 4 of a five-problem scenario makes the index 5, equal to the size,
            // so the end screen opens instead of another problem.
            if (problemIndex < scenario.getProblems().size()) {
                ((MainActivity) getActivity()).switchFragment(
                        ProblemStartFragment.newInstance(scenario, problemIndex));
            } else {
                ((MainActivity) getActivity()).switchFragment(
                        ScenarioEndFragment.newInstance(scenario, progressIncremented));
            }
        }
    }

    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    public void setProblemIndex(int problemIndex) {
        this.problemIndex = problemIndex;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both indices are saved only together, matching the check in onCreateView.
        if (scenario != null) {
            outState.putInt(SCENARIO_INDEX, scenario.getIndex());
            outState.putInt(PROBLEM_INDEX, problemIndex);
        }

        super.onSaveInstanceState(outState);
    }
}
