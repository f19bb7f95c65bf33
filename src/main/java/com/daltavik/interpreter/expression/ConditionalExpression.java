/*
 * Base for expressions guarded by a condition; subclasses call evaluateCondition, which evaluates
 * the condition and converts it through evaluateAsBool.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;

public abstract class ConditionalExpression extends Expression {
  private Expression condition;

  protected ConditionalExpression(Expression condition, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.condition = condition;
  }

  protected boolean evaluateCondition(ExecutionContext executionContext) throws ExecutionException {
    return condition.evaluateAsBool(executionContext);
  }
}
