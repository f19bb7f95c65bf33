/*
 * Applies an arithmetic operator to two operand values, evaluating the left operand before the
 * right. Type handling is left to op.apply, which also receives this node's token position.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.ArithmeticOperator;

public class BinaryArithmeticOperatorExpression extends Expression {
  public Expression exp1;
  public ArithmeticOperator op;
  public Expression exp2;

  public BinaryArithmeticOperatorExpression(
      Expression exp1, ArithmeticOperator op, Expression exp2, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.exp1 = exp1;
    this.op = op;
    this.exp2 = exp2;
  }

  @Override
  public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    return op.apply(exp1.evaluate(executionContext), exp2.evaluate(executionContext),
        getTokenPosFromEnd());
  }
}
