/*
 * Compares two operand values with a comparator token, evaluating the left operand before the
 * right, and returns the comparator's Boolean answer. This node's token position is passed along
 * with the two values.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.Comparator;

public class ComparatorExpression extends Expression {
  private Expression exp1;
  private Comparator comparator;
  private Expression exp2;

  public ComparatorExpression(
      Expression exp1, Comparator comparator, Expression exp2, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.exp1 = exp1;
    this.comparator = comparator;
    this.exp2 = exp2;
  }

  @Override
  public Boolean evaluate(ExecutionContext executionContext) throws ExecutionException {
    return comparator.compare(exp1.evaluate(executionContext), exp2.evaluate(executionContext),
        getTokenPosFromEnd());
  }
}
