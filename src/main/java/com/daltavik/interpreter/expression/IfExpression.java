/*
 * Chooses between two branches by a condition converted to boolean, and only the chosen branch is
 * evaluated. The taken branch's value becomes the result; with a false condition and no else
 * branch, the result is the empty value.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.type.Empty;

public class IfExpression extends ConditionalExpression {
  private Expression expressionIfTrue;
  private Expression expressionIfFalse;

  public IfExpression(Expression condition, Expression expressionIfTrue,
                      Expression expressionIfFalse,
                      int tokenPosFromEnd) {
    super(condition, tokenPosFromEnd);
    this.expressionIfTrue = expressionIfTrue;
    this.expressionIfFalse = expressionIfFalse;
  }

  @Override
  public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    Object result = Empty.theEmptyValue();
    if (evaluateCondition(executionContext)) {
      result = expressionIfTrue.evaluate(executionContext);
    }
    else if (expressionIfFalse != null) {
      result = expressionIfFalse.evaluate(executionContext);
    }
    return result;
  }
}
