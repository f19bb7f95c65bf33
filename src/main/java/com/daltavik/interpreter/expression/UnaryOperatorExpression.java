/*
 * Evaluates its operand and applies a unary operator to the value, passing the operand's own token
 * position to the operator rather than this node's.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.UnaryOperator;

public class UnaryOperatorExpression extends Expression {
  public Expression expression;
  public UnaryOperator op;

  public UnaryOperatorExpression(UnaryOperator op, Expression expression, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.expression = expression;
    this.op = op;
  }

  @Override
  public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    return op.apply(expression.evaluate(executionContext), expression.getTokenPosFromEnd());
  }
}
