/*
 * A string literal; evaluation ignores the context and always yields the same stored string.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;

public class StringLiteralExpression extends Expression {
  public final String value;

  public StringLiteralExpression(String value, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.value = value;
  }

  @Override
  public String evaluate(ExecutionContext executionContext) {
    return value;
  }
}
