/*
 * Builds the fixed catalogue of ten story scenarios once, when the class is first used. Each
 * position is paired with its problems from Problems.getProblemsForScenario and its intro text
 * from an Android string resource. Every later lookup reads this one shared list. Building it
 * depends on HackApplication.get() being able to serve resources at that moment.
 */
package com.daltavik.model.game;

import com.daltavik.HackApplication;
import com.daltavik.R;

import java.util.ArrayList;
import java.util.List;

public final class Scenarios {
    private static final List<Scenario> scenarios = new ArrayList<Scenario>();
    static{
        // Each entry reads scenarios.size() before it is added, so the first gets index 0 and the
        // last index 9, and the same number keys the problem set and the intro text. Reordering
        // these adds renumbers every scenario. Rewards are 5 for the first five, 10 for the next
        // three, then 15 and 30.
        scenarios.add(new Scenario(scenarios.size(),
                Problems.getProblemsForScenario(scenarios.size()),
                "黑客平板", getScenarioIntroText(scenarios.size()), R.drawable.hackpad, 5));
        scenarios.add(new Scenario(scenarios.size(),
                Problems.getProblemsForScenario(scenarios.size()),
                "黑入高中", getScenarioIntroText(scenarios.size()), R.drawable.hackhomework, 5));
        scenarios.add(new Scenario(scenarios.size(),
                Problems.getProblemsForScenario(scenarios.size()),
                "越狱", getScenarioIntroText(scenarios.size()), R.drawable.apple, 5));
        scenarios.add(new Scenario(scenarios.size(),
                Problems.getProblemsForScenario(scenarios.size()),
                "作弊码", getScenarioIntroText(scenarios.size()), R.drawable.playstation, 5));
        scenarios.add(new Scenario(scenarios.size(),
                Problems.getProblemsForScenario(scenarios.size()),
                "贪污腐败", getScenarioIntroText(scenarios.size()), R.drawable.russia, 5));
        scenarios.add(new Scenario(scenarios.size(),
                Problems.getProblemsForScenario(scenarios.size()),
                "网络攻击", getScenarioIntroText(scenarios.size()), R.drawable.fbi03, 10));
        scenarios.add(new Scenario(scenarios.size(),
                Problems.getProblemsForScenario(scenarios.size()),
                "核电站", getScenarioIntroText(scenarios.size()), R.drawable.nuclear, 10));
        scenarios.add(new Scenario(scenarios.size(),
                Problems.getProblemsForScenario(scenarios.size()),
                "杀人机器人", getScenarioIntroText(scenarios.size()), R.drawable.robot, 10));
        scenarios.add(new Scenario(scenarios.size(),
                Problems.getProblemsForScenario(scenarios.size()),
                "天网", getScenarioIntroText(scenarios.size()), R.drawable.skynet, 15));
        scenarios.add(new Scenario(scenarios.size(),
                Problems.getProblemsForScenario(scenarios.size()),
                "退休", getScenarioIntroText(scenarios.size()), R.drawable.gameboy, 30));
    }

    private Scenarios() {
    }

    /**
     * Index 3 looks up the resource named scenario_intro_03. getIdentifier returns 0 when no such
     * string exists, and the exception thrown then, inside the static initializer, surfaces as
     * ExceptionInInitializerError on first use of the class.
     */
    private static String getScenarioIntroText(int index) {
        int resourceId = HackApplication.get()
                .getResources()
                .getIdentifier(String.format("scenario_intro_%02d", index), "string",
                        HackApplication.get().getPackageName());
        if (resourceId == 0) {
            throw new IllegalStateException("Cannot find string resource for scenario " + index);
        }
        return HackApplication.get().getString(resourceId);
    }

    /**
     * Valid indexes are 0 through 9; any other index raises IndexOutOfBoundsException from the
     * list.
     */
    public static Scenario getScenario(int index) {
        return scenarios.get(index);
    }

    /**
     * Returns the shared list itself, so changes made by a caller affect every later lookup.
     */
    public static List<Scenario> getScenarios() {
        return scenarios;
    }
}
