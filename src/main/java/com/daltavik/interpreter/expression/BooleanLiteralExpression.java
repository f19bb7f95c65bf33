/*
 * A literal true or false; evaluation ignores the context and yields the stored flag boxed as a
 * Boolean.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;

public class BooleanLiteralExpression extends Expression {
  public boolean value;

  public BooleanLiteralExpression(boolean value, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.value = value;
  }

  @Override
  public Boolean evaluate(ExecutionContext executionContext) throws ExecutionException {
    return value;
  }
}
