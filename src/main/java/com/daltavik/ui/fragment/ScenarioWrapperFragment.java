/*
 * Wraps one scenario and picks its first screen: the end screen for scenarios before the user's
 * progress, otherwise the start screen.
 */
package com.daltavik.ui.fragment;

import android.support.v4.app.Fragment;

import com.daltavik.data.Data;
import com.daltavik.model.game.Scenario;

public class ScenarioWrapperFragment extends WrapperFragment {
    private Scenario scenario;

    public static ScenarioWrapperFragment newInstance(Scenario scenario) {
        ScenarioWrapperFragment fragment = new ScenarioWrapperFragment();
        fragment.setScenario(scenario);

        return fragment;
    }

    @Override
    protected Fragment getInitialFragment() {
        // With progress 2, scenarios 0 and 1 open at the end screen, passing false, and scenario 2
        // opens at the start screen.
        return scenario.getIndex() < Data.getCurrentUser().getScenarioProgress()
            ? ScenarioEndFragment.newInstance(scenario, false)
            : ScenarioStartFragment.newInstance(scenario);
    }

    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }
}
