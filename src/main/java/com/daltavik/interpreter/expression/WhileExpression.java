/*
 * Runs a loop body while its condition holds and gives back the value of the last body run, or the
 * empty value when the condition is false from the start. A counter stops runaway loops with an
 * error.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.type.Empty;

/**
 * Corresponds to an expression like while [someCondition] do [someExpression] end
 */
public class WhileExpression extends ConditionalExpression {

    private Expression expressionToLoop;

    public static final int MAX_LOOPS = 1000;

    public WhileExpression(Expression condition, Expression expressionToLoop, int tokenPosFromEnd) {
        super(condition, tokenPosFromEnd);
        this.expressionToLoop = expressionToLoop;
    }

    @Override
    public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
        Object lastEvaluatedSomething = Empty.theEmptyValue();
        int nbTimesDone = 0;
        while (evaluateCondition(executionContext)) {
            lastEvaluatedSomething = expressionToLoop.evaluate(executionContext);
            // When a body signals a return through the context, the loop ends at once with that
            // body's value and the run is not counted.
            if (executionContext.shouldReturn()) {
                return lastEvaluatedSomething;
            }
            nbTimesDone++;

            // The counter grows after each finished body, so 1000 bodies run freely and the error
            // comes right after the 1001st.
            if (nbTimesDone > MAX_LOOPS) {
                throw new ExecutionException("Infinite loop", getTokenPosFromEnd());
            }
        }
        return lastEvaluatedSomething;

    }

}
