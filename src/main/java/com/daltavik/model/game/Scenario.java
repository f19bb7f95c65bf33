/*
 * Holds one story scenario: its position, ordered problems, title, intro text, Android drawable id
 * and hackoin reward. All are set only through the constructor, and the problems list is stored as
 * passed, not copied.
 */
package com.daltavik.model.game;

import java.util.List;

public class Scenario {
    private int index;
    private List<StoryProblem> problems;
    private String introduction;
    private String title;
    /**
     * Android drawable resource id, such as R.drawable.hackpad for the first scenario.
     */
    private int imageResId;
    private int hackoinsReward;

    public Scenario(int index, List<StoryProblem> problems, String title, String introduction, int imageResId,
                    int hackoinsReward){
        this.index = index;
        this.problems = problems;
        this.introduction = introduction;
        this.title = title;
        this.imageResId = imageResId;
        this.hackoinsReward = hackoinsReward;
    }

    public List<StoryProblem> getProblems() {
        return problems;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getIndex() {
        return index;
    }

    public int getHackoinsReward() {
        return hackoinsReward;
    }
}
