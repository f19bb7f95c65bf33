/*
 * Shows a scenario's title, picture and typed-out introduction, then opens the start screen of the
 * scenario's current problem when the start button is pressed. The scenario arrives through
 * newInstance and setScenario, and after recreation is looked up again from the index saved in
 * onSaveInstanceState. onCreateView inflates the layout, binds the views and logs a chapter event;
 * onActivityCreated then fills the views and wires the listeners, so it needs both the bound views
 * and a non-null scenario.
 */
package com.daltavik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.data.Data;
import com.daltavik.model.game.Scenario;
import com.daltavik.model.game.Scenarios;
import com.daltavik.ui.view.common.HackMenuButton;
import com.daltavik.ui.view.common.HackMenuTitle;
import com.daltavik.ui.view.common.TypeWriterView;

public class ScenarioStartFragment extends Fragment {
    private Scenario scenario;

    @InjectView(R.id.introText)
    TypeWriterView typeWriterView;

    @InjectView(R.id.startButton)
    HackMenuButton startButton;

    @InjectView(R.id.scenarioTitle)
    HackMenuTitle title;

    @InjectView(R.id.scenarioContainer)
    ScrollView scenarioContainer;

    @InjectView(R.id.introImage)
    ImageView introImage;

    /**
     * Bundle key for the scenario's index, shared by onSaveInstanceState and onCreateView.
     */
    private static final String SCENARIO_INDEX = "scenario_index";

    public static ScenarioStartFragment newInstance(Scenario scenario) {
        ScenarioStartFragment fragment = new ScenarioStartFragment();
        fragment.setScenario(scenario);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_scenario_start, container, false);
        ButterKnife.inject(this, layout);

        // Only a restored instance carries the key; a fresh one keeps the scenario given to
        // newInstance.
        if (savedInstanceState != null && savedInstanceState.containsKey(SCENARIO_INDEX)) {
            scenario = Scenarios.getScenario(savedInstanceState.getInt(SCENARIO_INDEX));
        }

        Analytics.event(Event.PLAY_CHAPTER).param("chapter", scenario.getTitle()).start();

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        title.setTitle(scenario.getTitle());
        introImage.setImageResource(scenario.getImageResId());
        typeWriterView.animateText(scenario.getIntroduction());
        // Every layout change of the container scrolls it to the bottom, keeping the end of its
        // content in view while it changes size.
        scenarioContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                scenarioContainer.fullScroll(View.FOCUS_DOWN);
            }
        });

        // Any touch on the container cuts the typing animation short; returning false leaves the
        // event to the ScrollView, so scrolling still works.
        scenarioContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                typeWriterView.cancelAnimation();

                return false;
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation goes through MainActivity; under any other host the button does
                // nothing.
                if (getActivity() instanceof MainActivity) {
                    // Resume only in the scenario the stored progress points to: with progress at
                    // scenario 2 and problem 3, scenario 2 opens problem 3, while every other
                    // scenario opens problem 0.
                    int problemIndex = 0;

                    if (Data.retrieveScenarioProgress() == Scenarios.getScenarios().indexOf(scenario)) {
                        problemIndex = Data.retrieveProblemProgressInScenario();
                    }

                    ((MainActivity) getActivity()).switchFragment(
                            ProblemStartFragment.newInstance(scenario, problemIndex));
                }
            }
        });
    }

    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Without a scenario nothing is saved, and onCreateView then keeps whatever the field
        // holds.
        if (scenario != null) {
            outState.putInt(SCENARIO_INDEX, scenario.getIndex());
        }

        super.onSaveInstanceState(outState);
    }
}
