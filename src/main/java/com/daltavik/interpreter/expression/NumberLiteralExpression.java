/*
 * An integer literal; evaluation ignores the context and yields the fixed value boxed as an
 * Integer.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;

public class NumberLiteralExpression extends Expression {
  public final int value;

  public NumberLiteralExpression(int value, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.value = value;
  }

  @Override
  public Integer evaluate(ExecutionContext executionContext) {
    return value;
  }
}
