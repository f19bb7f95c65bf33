/*
 * Stores one input/output test case of a pack problem in the examples table, as interpreter source
 * for each side plus a displayed-or-hidden flag. The input and output values are not columns.
 * getInput and getOutput evaluate the stored source with Program.runProgram on first use and cache
 * the result. Examples built from values set those fields directly instead, converting arrays to
 * lists and characters to strings.
 */
package com.daltavik.model.game;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltavik.interpreter.Program;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;

@DatabaseTable(tableName = "examples")
public class Example {

    public static final String ID_FIELD = "id";
    public static final String PROBLEM_FIELD = "problem";
    public static final String INPUT_SOURCE_CODE_FIELD = "input_source_code";
    public static final String OUTPUT_SOURCE_CODE_FIELD = "output_source_code";
    public static final String DISPLAYED_FIELD = "displayed";

    public static final boolean DISPLAYED = true;
    public static final boolean HIDDEN = false;

    @DatabaseField(id = true, columnName = ID_FIELD, unique = true)
    private String id;

    /**
     * Without foreignAutoRefresh, the problem of a loaded example holds only its id.
     */
    @DatabaseField(foreign = true, columnName = PROBLEM_FIELD)
    private PackProblem problem;

    @DatabaseField(columnName = INPUT_SOURCE_CODE_FIELD, dataType = DataType.LONG_STRING)
    private String inputSourceCode;

    @DatabaseField(columnName = OUTPUT_SOURCE_CODE_FIELD, dataType = DataType.LONG_STRING)
    private String outputSourceCode;

    @DatabaseField(columnName = DISPLAYED_FIELD)
    private boolean displayed;

    /**
     * Not database fields; they cache the evaluated value, or hold the value passed to a value
     * constructor.
     */
    private Object input;
    private Object output;

    private Example() { // needed by ORM
    }

    /**
     * Delegates with the literal "fake" as the problem id, so the id begins with "fake-".
     */
    public Example(Object input, Object output) {
        this("fake", input, output);
    }

    public Example(String problemId, Object input, Object output) {
        // The id joins problem id, input and output text with dashes, e.g. "p1", 3 and 9 give
        // "p1-3-9". Problem, source code and displayed are left unset, so displayed is false.
        this.id = problemId + "-" + input.toString() + "-" + output.toString();
        this.input = convertIfNeeded(input);
        this.output = convertIfNeeded(output);
    }

    public Example(String id, PackProblem problem, String inputSourceCode, String outputSourceCode, boolean displayed) {
        this.id = id;
        this.problem = problem;
        this.inputSourceCode = inputSourceCode;
        this.outputSourceCode = outputSourceCode;
        this.displayed = displayed;
    }

    public String getInputSourceCode() {
        return inputSourceCode;
    }

    public void setInputSourceCode(String inputSourceCode) {
        this.inputSourceCode = inputSourceCode;
    }

    public String getOutputSourceCode() {
        return outputSourceCode;
    }

    public void setOutputSourceCode(String outputSourceCode) {
        this.outputSourceCode = outputSourceCode;
    }

    /**
     * Jackson skips the problem when writing, because PackProblem serializes its example lists and
     * following this back link would recurse; the setter still accepts it on read.
     */
    @JsonIgnore
    public PackProblem getProblem() {
        return problem;
    }

    @JsonProperty
    public void setProblem(PackProblem problem) {
        this.problem = problem;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Object arrays become ArrayLists, with each element converted the same way, and a Character
     * becomes a one-letter String; other values pass through unchanged. For example, {'a', {1,
     * 'b'}} becomes ["a", [1, "b"]].
     */
    private Object convertIfNeeded(Object data) {
        if (data.getClass().isArray()) {
            ArrayList<Object> list = new ArrayList<>(Arrays.<Object>asList((Object[]) data));
            int i = 0;
            for (Object element : list) {
                list.set(i, convertIfNeeded(element));
                ++i;
            }
            return list;
        }
        return data.getClass().equals(Character.class) ? data.toString() : data;
    }

    public Object getInput() {
        if (input == null) {
            // Runs only when nothing is cached yet, so examples built from values never reach the
            // interpreter.
            input = Program.runProgram(inputSourceCode + ";");
        }
        return input;
    }

    public Object getOutput() {
        if (output == null) {
            output = Program.runProgram(outputSourceCode + ";");
        }
        return output;
    }
}
