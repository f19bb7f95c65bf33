/*
 * A story-mode problem identified by its scenario and position, built fluently. A factory turns
 * alternating input and output values into displayed examples. Chained calls then add hidden
 * examples, allowed token types or tokens, reward tokens, newly given tokens, and usage snippets
 * with comments. Problem.computeScore reads the two example lists, while the token map, rewards
 * and usage fields are only stored and returned here. Optional fields stay null until their add
 * method is first called.
 */
package com.daltavik.model.game;

import android.text.Spannable;

import com.daltavik.interpreter.lexer.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryProblem extends Problem {

    /**
     * Null sentinel stored as a map value, meaning every token of that type is allowed, as opposed
     * to a list of specific tokens.
     */
    public static final List<Token> ALL_TOKENS_OF_THIS_TYPE = null;
    private List<Token> rewards;
    private List<Token> newGivenTokens;
    private Spannable givenTokensUsage;
    private Spannable rewardUsage;
    private String givenTokenUsageComment;
    private String rewardUsageComment;
    private Map<Token.Type, List<Token>> includedTokensMap;
    private final int scenarioIndex;
    private final List<Example> displayedExamples;
    private final List<Example> hiddenExamples;

    /**
     * The given list is kept, not copied, and addDisplayedExample appends to it, so it must be
     * modifiable.
     */
    public StoryProblem(int scenarioIndex, int problemIndex, String title, List<Example> displayedExamples) {
        super(computeId(scenarioIndex, problemIndex), title);
        this.scenarioIndex = scenarioIndex;
        this.displayedExamples = displayedExamples;
        this.hiddenExamples = new ArrayList<Example>();
    }

    /**
     * Takes problemIndex before scenarioIndex, the reverse of the constructor. Values alternate
     * input then output, so ("a", 1, "b", 2) yields two examples; an odd count throws
     * IllegalArgumentException.
     */
    public static StoryProblem withDisplayedExamples(int problemIndex, int scenarioIndex, String title,
                                                     Object... flattenedExamplePairs)  {
        if (flattenedExamplePairs.length % 2 != 0) {
            throw new IllegalArgumentException();
        }

        final List<Example> examples = new ArrayList<Example>();
        for (int i = 0; i < flattenedExamplePairs.length - 1; i += 2) {
            final Example example = new Example(computeId(scenarioIndex, problemIndex),
                    flattenedExamplePairs[i], flattenedExamplePairs[i+1]);
            examples.add(example);
        }
        return new StoryProblem(scenarioIndex, problemIndex, title, examples);
    }

    /**
     * Scenario 2, problem 4 gives the id "2-4".
     */
    private static String computeId(int scenarioIndex, int problemIndex) {
        return scenarioIndex + "-" + problemIndex;
    }

    /**
     * Replaces any existing hidden examples, including ones added through addHiddenExample. Each
     * new example takes the current getId(), which is the scenario-problem id unless setId changed
     * it.
     */
    public StoryProblem andHiddenExamples(Object... flattenedExamplePairs) {
        if (flattenedExamplePairs.length % 2 != 0) {
            throw new IllegalArgumentException();
        }

        final List<Example> examples = new ArrayList<Example>();
        for (int i = 0; i < flattenedExamplePairs.length - 1; i += 2) {
            final Example example = new Example(getId(), flattenedExamplePairs[i], flattenedExamplePairs[i+1]);
            examples.add(example);
        }

        this.hiddenExamples.clear();
        this.hiddenExamples.addAll(examples);
        return this;
    }

    /**
     * Maps each type to the sentinel, overwriting any specific tokens already listed for that
     * type.
     */
    public StoryProblem addIncludedTokenTypes(List<Token.Type> includedTokenTypes) {
        if (includedTokensMap == null) {
            includedTokensMap = new HashMap<Token.Type, List<Token>>();
        }
        for (Token.Type tokenType : includedTokenTypes) {
            includedTokensMap.put(tokenType, ALL_TOKENS_OF_THIS_TYPE);
        }
        return this;
    }

    /**
     * get returns null both for an absent type and for the sentinel, so either case starts a fresh
     * one-token list. A type previously allowed in full is thus narrowed to the listed tokens,
     * while a type already holding a list gets the token appended.
     */
    public StoryProblem addIncludedTokens(List<Token> includedTokens) {
        if (includedTokensMap == null) {
            includedTokensMap = new HashMap<Token.Type, List<Token>>();
        }
        for (Token token : includedTokens) {
            if (includedTokensMap.get(token.type) != ALL_TOKENS_OF_THIS_TYPE) {
                includedTokensMap.get(token.type).add(token);
            }
            else {
                final List<Token> tokens = new ArrayList<Token>();
                tokens.add(token);
                includedTokensMap.put(token.type, tokens);
            }
        }
        return this;
    }

    public void addDisplayedExample(Example example) {
        this.displayedExamples.add(example);
    }

    public void addHiddenExample(Example example) {
        this.hiddenExamples.add(example);
    }

    @Override
    public List<Example> getDisplayedExamples() {
        return displayedExamples;
    }

    @Override
    public List<Example> getHiddenExamples() {
        return hiddenExamples;
    }

    public StoryProblem addRewards(Token... tokens) {
        if (rewards == null) {
            rewards = new ArrayList<Token>();
        }
        for (Token token : tokens) {
            rewards.add(token);
        }
        return this;
    }

    public StoryProblem addNewGivenTokens(Token... tokens) {
        if (newGivenTokens == null) {
            newGivenTokens = new ArrayList<Token>();
        }
        for (Token token : tokens) {
            newGivenTokens.add(token);
        }
        return this;
    }

    public StoryProblem addNewGivenTokens(List<Token> givenTokens){
        if (newGivenTokens == null) {
            newGivenTokens = new ArrayList<Token>();
        }
        newGivenTokens.addAll(givenTokens);
        return this;
    }

    public StoryProblem addGivenTokenUsage(Spannable spannable) {
        this.givenTokensUsage = spannable;
        return this;
    }

    public StoryProblem addRewardUsage(Spannable spannable) {
        this.rewardUsage = spannable;
        return this;
    }

    public StoryProblem addGivenTokenUsageComment(String comment) {
        this.givenTokenUsageComment = comment;
        return this;
    }

    public StoryProblem addRewardUsageComment(String comment) {
        this.rewardUsageComment = comment;
        return this;
    }

    /**
     * Null if neither addIncludedTokenTypes nor addIncludedTokens has been called.
     */
    @Override
    public Map<Token.Type, List<Token>> getIncludedTokensMap() {
        return this.includedTokensMap;
    }


    public int getScenarioIndex() {
        return scenarioIndex;
    }

    public List<Token> getRewards() {
        return rewards;
    }

    public List<Token> getNewGivenTokens() {
        return newGivenTokens;
    }

    /**
     * Returns the same field as getGivenTokensUsage.
     */
    public Spannable getGivenTokensUsageCode() {
        return givenTokensUsage;
    }

    public Spannable getRewardUsage() {
        return rewardUsage;
    }

    public String getGivenTokenUsageComment() {
        return givenTokenUsageComment;
    }

    public String getRewardUsageComment() {
        return rewardUsageComment;
    }

    public Spannable getGivenTokensUsage() {
        return givenTokensUsage;
    }

}
