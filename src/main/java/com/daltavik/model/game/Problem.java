/*
 * Base for a puzzle that is scored by running a player's program against its examples. Subclasses
 * supply the displayed and hidden example lists and the token map, while id and title are
 * persisted through ORMLite fields. computeScore feeds the pass count, example count, tokens,
 * elapsed time and edit count into a Score builder.
 */
package com.daltavik.model.game;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.Program;
import com.daltavik.interpreter.lexer.Token;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Problem {
    /**
     * Primary key column: id = true makes ORMLite treat this field as the row identifier.
     */
    @DatabaseField(columnName = ID_FIELD, id = true)
    private String id;

    @DatabaseField(columnName = TITLE_FIELD)
    private String title;

    public static final String ID_FIELD = "id";
    public static final String TITLE_FIELD = "title";

    protected Problem() {
    }

    protected Problem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    /**
     * Displayed examples are tried before hidden ones, and both count toward the total. For
     * example, 3 displayed plus 5 hidden with 6 passes yields 6 of 8. With no examples at all, the
     * accuracy rounds from NaN to 0.
     */
    public Score computeScore(Program program, long timeElapsed, int edits) {
        int numberOfSuccesses = 0;

        final List<Example> examples = new ArrayList<Example>();
        examples.addAll(getDisplayedExamples());
        examples.addAll(getHiddenExamples());
        for (Example example : examples) {
            if (passExample(program, example)) {
                numberOfSuccesses += 1;
            }
        }

        return Score.with()
                .numberOfSuccesses(numberOfSuccesses)
                .numberOfExamples(examples.size())
                .tokens(program.getTokens())
                .timeInSec(timeElapsed)
                .numberOfEdits(edits)
                .create();
    }

    /**
     * A run that throws ExecutionException counts as a failure rather than aborting the scoring
     * loop. Passing requires equals to hold between the program output and the expected output.
     */
    private boolean passExample(Program program, Example example) {
        boolean success = false;

        try {
            final Object output = program.run(example.getInput());
            success = output.equals(example.getOutput());
        } catch (ExecutionException ex) {
            // a program that fails to run does not pass the example
        }

        return success;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Jackson skips these abstract getters when serializing.
     */
    @JsonIgnore
    public abstract List<Example> getDisplayedExamples();

    @JsonIgnore
    public abstract List<Example> getHiddenExamples();

    @JsonIgnore
    public abstract Map<Token.Type, List<Token>> getIncludedTokensMap();
}
