/*
 * Maps a numeric level onto one of six difficulty tiers, each with a display label and a hackoin
 * reward. getDifficulty clamps out-of-range levels to the nearest tier before indexing the enum.
 */
package com.daltavik.model.game;

public class Packs {
    /**
     * Clamps level into 0..5 so the array index is always valid: -3 gives VERY_EASY, 7 gives
     * HARDCORE, and 2 gives NORMAL.
     */
    public static Difficulty getDifficulty(int level){
        if(level < 0){
            level = 0;
        }else if(level >= Difficulty.values().length){
            level = Difficulty.values().length - 1;
        }
        return Difficulty.values()[level];
    }

    private static final String LABEL_VERY_EASY = "very easy";
    private static final String LABEL_EASY = "easy";
    private static final String LABEL_NORMAL = "normal";
    private static final String LABEL_HARD = "hard";
    private static final String LABEL_VERY_HARD = "very hard";
    private static final String LABEL_HARDCORE = "hardcore";

    /**
     * Declaration order is the level order that getDifficulty indexes. Rewards climb by 5 per
     * tier, from 5 up to 30.
     */
    public enum Difficulty{
        VERY_EASY(LABEL_VERY_EASY, 5),
        EASY(LABEL_EASY, 10),
        NORMAL(LABEL_NORMAL, 15),
        HARD(LABEL_HARD, 20),
        VERY_HARD(LABEL_VERY_HARD, 25),
        HARDCORE(LABEL_HARDCORE, 30);

        public String getLabel() {
            return label;
        }

        public int getRewardHackoins() {
            return rewardHackoins;
        }

        private final String label;
        private final int rewardHackoins;

        Difficulty(String label, int rewardHackoins){
            this.label = label;
            this.rewardHackoins = rewardHackoins;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
