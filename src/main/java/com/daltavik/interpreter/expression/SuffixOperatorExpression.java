/*
 * Applies a suffix operator to a writable place: it reads the current value, writes the operator's
 * result back through put, and yields the old value. The target's sub-expressions run twice, once
 * for the read and once again inside put.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.Checks;
import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.SuffixOperator;
import com.daltavik.interpreter.parser.SyntaxException;

public class SuffixOperatorExpression extends Expression {
  public AccessExpression expression;
  public SuffixOperator op;

  public SuffixOperatorExpression(
      SuffixOperator op, Expression expression, int tokenPosFromEnd)
      throws SyntaxException {
    super(tokenPosFromEnd);
    Checks.checkIsAccess(expression);
    this.expression = (AccessExpression) expression;
    this.op = op;
  }

  @Override
  public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    Object value = expression.evaluate(executionContext);
    expression.put(op.apply(value, expression.getTokenPosFromEnd()), executionContext);
    return value;
  }
}
