/*
 * Marks the context as returning before evaluating the result expression, so enclosing blocks and
 * loops stop after this node and keep its value as their result.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;

public class ReturnExpression extends Expression {
  private Expression expression;

  public ReturnExpression(Expression expression, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.expression = expression;
  }

  @Override
  public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    executionContext.returnNow();
    return expression.evaluate(executionContext);
  }
}
