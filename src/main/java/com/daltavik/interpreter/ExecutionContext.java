/*
 * Holds the run-time state of one scope: its variables, the custom function table, a return flag,
 * and the drawing, controls and robot outputs. A root context is built from a drawing surface and
 * controls, from a robot simulation, or from an input value. Nested contexts come from the parent
 * constructor. A child shares the parent's function map object and its outputs, but starts with an
 * empty variable map and a cleared return flag. Each level of nesting adds one to the recursion
 * count.
 */
package com.daltavik.interpreter;

import com.daltavik.interpreter.controls.Controls;
import com.daltavik.interpreter.expression.FunctionDefinitionExpression;
import com.daltavik.interpreter.graphics.DrawingSurface;
import com.daltavik.interpreter.graphics.ProblemOutputDrawingSurface;
import com.daltavik.interpreter.lexer.CustomFunction;
import com.daltavik.interpreter.lexer.Variable;
import com.daltavik.interpreter.robotic.RobotSimulation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExecutionContext {

    /**
     * Value returned and stored for a variable that is read before it is written.
     */
    private static final int DEFAULT_VALUE = 0;
    /**
     * Child contexts may nest this deep; the 21st nested one throws.
     */
    private static final int MAX_LEVEL_OF_RECURSION = 20;

    private HashMap<Variable, Object> variables = new HashMap<Variable, Object>();
    /**
     * Shared by reference with every child context, so a function put in any of them is seen by
     * all.
     */
    private HashMap<CustomFunction, FunctionDefinitionExpression> customFunctions = new HashMap<CustomFunction, FunctionDefinitionExpression>();

    /**
     * Set by returnNow and never cleared on this instance; Program.run checks it after each
     * expression to stop early.
     */
    private boolean shouldReturn = false;
    private int recursionLevel;

    private DrawingSurface drawingSurface;
    private Controls controls;
    private RobotSimulation robotSimulation;

    public ExecutionContext(ExecutionContext parentExecutionContext, int tokenPosFromEnd) throws ExecutionException {
        customFunctions = parentExecutionContext.customFunctions;
        recursionLevel = parentExecutionContext.recursionLevel + 1;
        drawingSurface = parentExecutionContext.drawingSurface;
        controls = parentExecutionContext.controls;
        robotSimulation = parentExecutionContext.robotSimulation;
        // The check runs after the fields are copied and counts this context: the root is 0 and
        // the first child 1, so the 21st child in a chain reaches 21 > 20 and fails.
        if (recursionLevel > MAX_LEVEL_OF_RECURSION) {
            throw new ExecutionException("Infinite recursive call", tokenPosFromEnd);
        }
    }

    public ExecutionContext(DrawingSurface drawingSurface, Controls controls) {
        recursionLevel = 0;
        this.drawingSurface = drawingSurface;
        this.controls = controls;
    }

    public ExecutionContext(RobotSimulation robotSimulation) {
        recursionLevel = 0;
        this.robotSimulation = robotSimulation;
    }

    /**
     * Root context for running against an input: the input is stored as Variable.INPUT and output
     * goes to a new ProblemOutputDrawingSurface, while controls and robot simulation stay null.
     */
    public ExecutionContext(Object input) {
        recursionLevel = 0;

        // Work on a fresh copy of the input lists and their members, since
        // they could be modified while running
        Object copy = deepCopy(input);
        variables.put(Variable.INPUT, copy);

        drawingSurface = new ProblemOutputDrawingSurface();
    }

    /**
     * Recursively rebuilds each List as a new ArrayList; any other value is returned as is. For
     * [[1, 2], 3] both lists are new, while the 3 is the same object.
     */
    private Object deepCopy(Object value) {
        if (value instanceof List) {
            List list = (List) value;
            value = new ArrayList();
            for (Object item : list) {
                ((List)value).add(deepCopy(item));
            }
        }
        return value;
    }

    public FunctionDefinitionExpression getCustomFunction(CustomFunction customFunction, int tokenPosFromEnd)
            throws ExecutionException {
        FunctionDefinitionExpression functionDefinitionExpression = customFunctions.get(customFunction);
        // A function missing from the shared map is reported as undeclared only when it is looked
        // up at run time.
        if (functionDefinitionExpression == null) {
            throw new ExecutionException("Undeclared function " + customFunction, tokenPosFromEnd);
        }
        return functionDefinitionExpression;
    }

    public void putCustomFunction(CustomFunction customFunction,
                                  FunctionDefinitionExpression functionDefinitionExpression) {
        customFunctions.put(customFunction, functionDefinitionExpression);
    }

    public Object getVariable(Variable variable) {
        // Reading an unset variable stores 0 for it, so later reads see it as set.
        if (!variables.containsKey(variable)) {
            variables.put(variable, DEFAULT_VALUE);
        }
        return variables.get(variable);
    }

    public void putVariable(Variable variable, Object value) {
        variables.put(variable, value);
    }

    /**
     * Once set, shouldReturn stays true for this context.
     */
    public void returnNow() {
        shouldReturn = true;
    }

    public boolean shouldReturn() {
        return shouldReturn;
    }

    public void setDrawingSurface(DrawingSurface drawingSurface) {
        this.drawingSurface = drawingSurface;
    }

    public DrawingSurface getDrawingSurface() {
        return this.drawingSurface;
    }

    public Controls getControls() {
        return controls;
    }

    public RobotSimulation getRobotSimulation() {
        return robotSimulation;
    }

    public void setRobotSimulation(RobotSimulation robotSimulation) {
        this.robotSimulation = robotSimulation;
    }
}
