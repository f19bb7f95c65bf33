/*
 * Shows the intro screen for one problem before play. A typed-text sequence runs first, then the
 * problem's displayed examples appear as input/output rows with a showcase hint, and the start
 * button opens the story or pack play screen. The problem arrives through one of the two
 * newInstance methods. onSaveInstanceState and onCreateView carry it across recreation, either by
 * scenario and problem indices or by pack id. The isInitializing flag is set in onActivityCreated
 * and cleared in showInputOutputs. It switches the start button and container touch from skipping
 * the intro to starting play.
 */
package com.daltavik.ui.fragment;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.data.Data;
import com.daltavik.model.game.Example;
import com.daltavik.model.game.PackProblem;
import com.daltavik.model.game.Problem;
import com.daltavik.model.game.Scenario;
import com.daltavik.model.game.Scenarios;
import com.daltavik.model.game.StoryProblem;
import com.daltavik.ui.util.Dialogs;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.common.HackMenuButton;
import com.daltavik.ui.view.common.HackMenuTitle;
import com.daltavik.ui.view.common.InputOutputView;
import com.daltavik.ui.view.common.TypeWriterView;

public class ProblemStartFragment extends Fragment {

    /**
     * Bundle keys for state saving. The indices are written only when a scenario is set; a pack
     * problem is saved by its id.
     */
    private static final String SCENARIO_INDEX = "scenario_index";
    private static final String PROBLEM_INDEX = "problem_index";
    private static final String PACK_PROBLEM_ID = "pack_problem_id";
    /**
     * ButterKnife.inject in onCreateView fills these through ProblemStartFragment$$ViewInjector,
     * so they are null until then.
     */
    @InjectView(R.id.exampleContainer) LinearLayout exampleContainer;
    @InjectView(R.id.startButton) HackMenuButton startButton;
    @InjectView(R.id.problemTitle) HackMenuTitle title;
    @InjectView(R.id.initText) TypeWriterView initText;
    /**
     * This is true from onActivityCreated until showInputOutputs runs. While it is true, a touch
     * on the container or a tap on the start button jumps straight to the examples.
     */
    private boolean isInitializing = false;
    private Problem problem;
    /**
     * The hint is kept so that an example tap and onDestroy can hide it. It stays null until
     * showInputOutputs builds it.
     */
    private ShowcaseView showcaseView;
    private Scenario scenario;
    /**
     * This is an index into scenario.getProblems(). It is used only together with scenario: it is
     * saved in state and passed to StoryProblemFragment.
     */
    private int problemIndex;

    public static ProblemStartFragment newInstance(Scenario scenario, int problemIndex) {
        ProblemStartFragment fragment = new ProblemStartFragment();
        fragment.setScenario(scenario);
        // An index past the end is logged and clamped to the last problem. For example, index 7 in
        // a scenario of 5 problems falls back to index 4.
        if (problemIndex < scenario.getProblems().size()) {
            fragment.setProblemIndex(problemIndex);
            fragment.setProblem(scenario.getProblems().get(problemIndex));
        } else {
            Crashlytics.log(Log.ERROR, "ProblemProgressOutOfBounds", "trying to get problem " + problemIndex
                    + ", but size of scenario " + scenario.getIndex() + " is: " + scenario.getProblems().size()
                    + ".\n\nFalling back to problem: " + (scenario.getProblems().size() - 1));
            fragment.setProblemIndex(scenario.getProblems().size() - 1);
            fragment.setProblem(scenario.getProblems().get(scenario.getProblems().size() - 1));
        }
        return fragment;
    }

    /**
     * Pack variant. No scenario or index is set, so onSaveInstanceState stores the problem's id.
     */
    public static ProblemStartFragment newInstance(PackProblem problem) {
        ProblemStartFragment fragment = new ProblemStartFragment();
        fragment.setProblem(problem);
        return fragment;
    }

    public void setProblem(Problem problem) {
        this.problem = problem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_problem_requirements, container, false);
        // Injection has to happen here, before onActivityCreated or any listener touches the view
        // fields.
        ButterKnife.inject(this, v);

        //Reload savedInstance
        if (savedInstanceState != null
                && savedInstanceState.containsKey(SCENARIO_INDEX)
                && savedInstanceState.containsKey(PROBLEM_INDEX)
                ) {
            scenario = Scenarios.getScenario(savedInstanceState.getInt(SCENARIO_INDEX));
            problemIndex = savedInstanceState.getInt(PROBLEM_INDEX);
            problem = scenario.getProblems().get(problemIndex);
        } else if (savedInstanceState != null && savedInstanceState.containsKey(PACK_PROBLEM_ID)) {
            problem = Data.retrievePackProblemById(savedInstanceState.getString(PACK_PROBLEM_ID));
        }

        // The play event is logged each time the view is created, so a recreation logs it again.
        if (problem != null) {
            // log event
            Analytics.event(Event.PLAY_PROBLEM)
                    .param("problem", problem.getTitle())
                    .start();
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The flag is set before the animation starts so that an early tap is treated as a skip.
        isInitializing = true;
        initText.setGravity(Gravity.CENTER);
        Typefaces.applyMenuFont(title);
        Typefaces.applyMenuFont(startButton);
        // With this transition, adding the example scroller in showInputOutputs is animated.
        exampleContainer.setLayoutTransition(new LayoutTransition());

        // A touch during the intro replaces the text with its last step and shows the examples at
        // once.
        exampleContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isInitializing) {
                    initText.setText("");
                    initText.animateText("已发现规律");
                    showInputOutputs();
                }
                // don't consume the event. Just want to know when the container is touched.
                return false;
            }
        });

        title.setTitle(problem.getTitle());

        //anim text
        initText.animateText("渗透系统", new TypeWriterView.OnTextAnimationEndListener() {
            @Override
            public void onTextAnimationEnd() {
                initText.setText("");
                initText.animateText("根据输入", new TypeWriterView.OnTextAnimationEndListener() {
                    @Override
                    public void onTextAnimationEnd() {
                        initText.setText("");
                        initText.animateText("观察输出", new TypeWriterView.OnTextAnimationEndListener() {
                            @Override
                            public void onTextAnimationEnd() {
                                initText.setText("");
                                initText.animateText("已发现规律", new TypeWriterView.OnTextAnimationEndListener() {
                                    @Override
                                    public void onTextAnimationEnd() {
                                        showInputOutputs();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
        // The button is labelled as a skip while the intro runs, and showInputOutputs relabels it
        // for starting.
        startButton.setTitle("跳过");
        //start scenario
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a MainActivity host can switch fragments. In any other host the tap does
                // nothing.
                if (getActivity() instanceof MainActivity) {
                    if (isInitializing) {
                        initText.setText("");
                        initText.animateText("已发现规律");
                        showInputOutputs();
                    } else {
                        // A pack problem is checked first. Otherwise a story problem needs the
                        // scenario, and with neither the tap does nothing.
                        if (problem != null && problem instanceof PackProblem) {
                            //start pack problem
                            Analytics.event(Event.PLAY_PACK_PROBLEM)
                                    .param("problem", problem.getTitle())
                                    .log();
                            ((MainActivity) getActivity()).switchFragment(PackProblemFragment.newInstance((PackProblem) problem));
                        } else if (scenario != null) {
                            ((MainActivity) getActivity()).switchFragment(StoryProblemFragment.newInstance(scenario, problemIndex));
                        }
                    }
                }
            }
        });
    }

    /**
     * Ends the intro and builds one InputOutputView row per displayed example. The rows are
     * stacked vertically inside a horizontal scroller that is added to exampleContainer. A
     * new-token dialog then follows for story problems, and the showcase hint comes last.
     */
    private void showInputOutputs() {
        // make sure the fragment is still attached
        if (getActivity() != null && isVisible() && !getActivity().isFinishing()) {

            isInitializing = false;
            startButton.setTitle("开始");

            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);

            HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
            scrollView.setFillViewport(true);
            scrollView.addView(linearLayout);

            // With no displayed examples, the empty scroller is still added and the hint still
            // shows.
            for (int i = 0; i < problem.getDisplayedExamples().size(); i++) {
                final Example example = problem.getDisplayedExamples().get(i);

                InputOutputView inputOutput = new InputOutputView(getActivity());
                // The goal part is hidden and its label is blanked, so each row shows only the
                // example's input and output.
                inputOutput.hideGoalView();
                inputOutput.setLabelGoal("");

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                inputOutput.setLayoutParams(layoutParams);
                inputOutput.setTag(example);
                inputOutput.setInputOutput(example.getInput().toString(), example.getOutput());

                // A tap on a row only dismisses the hint.
                inputOutput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // hide showcase when one input is touched
                        if (showcaseView != null) {
                            showcaseView.hide();
                        }
                    }
                });

                linearLayout.addView(inputOutput);
            }

            exampleContainer.addView(scrollView);

            //if there are new given tokens, display them
            if (problem instanceof StoryProblem
                    && ((StoryProblem) problem).getNewGivenTokens() != null
                    && getActivity() != null
                    && !getActivity().isFinishing()) {
                Dialogs.showNewGivenTokensForProblem(getFragmentManager(), (StoryProblem) problem);
            }

            // The hint targets exampleContainer by id. singleShot(1) lets ShowcaseView remember
            // shot 1 as shown, so later builds with that id do not display it again.
            ViewTarget target = new ViewTarget(R.id.exampleContainer, getActivity());
            showcaseView = new ShowcaseView.Builder(getActivity())
                    .setTarget(target)
                    .setContentTitle("找到匹配规律！")
                    .setContentText("对于左边的每个输入结果，你的程序都需要返回对应的输出结果")
                    .setStyle(R.style.CustomShowcaseTheme)
                    .hideOnTouchOutside()
                    .singleShot(1)
                    .build();
        }
    }

    @Override
    public void onDestroy() {
        // A hint that is still showing is hidden so it does not stay on screen after this fragment
        // is destroyed.
        if (showcaseView != null
                && showcaseView.isShown()) {
            showcaseView.hide();
        }
        super.onDestroy();
    }

    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    public void setProblemIndex(int problemIndex) {
        this.problemIndex = problemIndex;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A story problem is saved by its indices. A pack problem, which has no scenario, writes
        // neither and is saved by its id.
        if (scenario != null) {
            outState.putInt(SCENARIO_INDEX, scenario.getIndex());
            outState.putInt(PROBLEM_INDEX, problemIndex);
        } else if (problem != null) {
            // Only the id is stored for a pack problem, and onCreateView looks it up again through
            // Data.retrievePackProblemById.
            outState.putString(PACK_PROBLEM_ID, problem.getId());
        }
        super.onSaveInstanceState(outState);
    }
}
