/*
 * Rates a solved problem from elapsed seconds, token count, edit count, cyclomatic complexity and
 * example accuracy. Problem builds it through the package-private Builder. Each score getter
 * subtracts the measured value from a cap and multiplies by a weight, so lower measurements earn
 * more points. The total sums those four parts and leaves accuracy out.
 */
package com.daltavik.model.game;

import com.daltavik.interpreter.lexer.Token;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Score {
    private long timeInSec;
    private int numberOfTokens;
    private int numberOfEdits;
    private int cyclomaticComplexity;
    private int accuracyPercentage;

    public static Builder with() {
        return new Builder();
    }

    /**
     * Fifteen minutes is 900 seconds. Times beyond it, like counts above the other caps, give a
     * negative part score.
     */
    private static final long MAX_TIME_SEC = TimeUnit.MINUTES.toSeconds(15);
    private static final int POINTS_LOST_PER_SECOND = 1;
    private static final int MAX_NUMBER_OF_TOKENS = 100;
    private static final int POINTS_LOST_PER_TOKEN = 10;
    private static final int MAX_NUMBER_OF_EDITS = 100;
    private static final int POINTS_LOST_PER_EDIT = 10;
    private static final int MAX_CYCLOMATIC_COMPLEXITY = 10;
    private static final int POINTS_LOST_PER_CYCLOMATIC_COMPLEXITY_POINT = 50;

    public static class Builder {
        /**
         * If a setter is not called, these defaults score 900 for time and 0 for tokens, edits and
         * complexity.
         */
        private long timeInSec = 0;
        private int numberOfTokens = MAX_NUMBER_OF_TOKENS;
        private int numberOfEdits = MAX_NUMBER_OF_EDITS;
        private int cyclomaticComplexity = MAX_CYCLOMATIC_COMPLEXITY;
        private int numberOfExamples = 0;
        private int numberOfSuccesses = 0;

        Builder timeInSec(long timeInSec) {
            this.timeInSec = timeInSec;
            return this;
        }

        /**
         * Derives both the token count and the complexity from the same list.
         */
        Builder tokens(List<Token> tokens) {
            this.numberOfTokens = tokens.size();
            this.cyclomaticComplexity = computeCyclomaticComplexity(tokens);
            return this;
        }

        Builder numberOfEdits(int numberOfEdits) {
            this.numberOfEdits = numberOfEdits;
            return this;
        }

        Builder numberOfExamples(int numberOfExamples) {
            this.numberOfExamples = numberOfExamples;
            return this;
        }

        Builder numberOfSuccesses(int numberOfSuccesses) {
            this.numberOfSuccesses = numberOfSuccesses;
            return this;
        }

        Score create() {
            return new Score(timeInSec, numberOfTokens, numberOfEdits, cyclomaticComplexity, computeAccuracyPercentage(numberOfExamples, numberOfSuccesses));
        }
    }

    private Score(long timeInSec, int numberOfTokens, int numberOfEdits, int cyclomaticComplexity, int accuracyPercentage) {
        this.timeInSec = timeInSec;
        this.numberOfTokens = numberOfTokens;
        this.numberOfEdits = numberOfEdits;
        this.cyclomaticComplexity = cyclomaticComplexity;
        this.accuracyPercentage = accuracyPercentage;
    }

    public long getTimeScore() {
        return (MAX_TIME_SEC - timeInSec) * POINTS_LOST_PER_SECOND;
    }

    public long getTokensScore() {
        return (MAX_NUMBER_OF_TOKENS - numberOfTokens) * POINTS_LOST_PER_TOKEN;
    }

    public long getEditsScore() {
        return (MAX_NUMBER_OF_EDITS - numberOfEdits) * POINTS_LOST_PER_EDIT;
    }

    public long getCyclomaticComplexityScore(){
        return (MAX_CYCLOMATIC_COMPLEXITY - cyclomaticComplexity) * POINTS_LOST_PER_CYCLOMATIC_COMPLEXITY_POINT;
    }

    /**
     * With 120 seconds, 40 tokens, 12 edits and complexity 3, the parts are 780, 600, 880 and 350,
     * totalling 2610.
     */
    public long getTotalScore() {
        return getTimeScore() + getTokensScore() + getEditsScore() + getCyclomaticComplexityScore();
    }

    public int getAccuracyPercentage() {
        return accuracyPercentage;
    }

    /**
     * Uses float division, then rounds: 7 of 9 gives 77.78, which rounds to 78. With 0 examples
     * the quotient is NaN, and Math.round returns 0.
     */
    private static int computeAccuracyPercentage(int numberOfExamples, int numberOfSuccesses) {
        return Math.round(numberOfSuccesses / ((float)numberOfExamples) * 100);
    }

    /**
     * Starts at 1 and adds one per IF, WHILE or FOREACH token, so a program with two ifs and one
     * while scores 4.
     */
    private static int computeCyclomaticComplexity(List<Token> tokens) {
        int complexity = 1;

        for (Token token : tokens) {
            if (token.type == Token.Type.IF || token.type == Token.Type.WHILE || token.type == Token.Type.FOREACH) {
                complexity += 1;
            }
        }

        return complexity;
    }
}
