/*
 * Combines two operands with a logical operator after converting each to boolean. Both operands
 * are always evaluated, left then right, before the operator sees them. So there is no
 * short-circuiting: side effects or errors in the right operand occur even when the left one
 * decides the answer.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.LogicalOperator;

public class LogicalOperatorExpression extends Expression {
  private Expression booleanExpression1;
  private LogicalOperator logicalOperator;
  private Expression booleanExpression2;

  public LogicalOperatorExpression(
      Expression booleanExpression1, LogicalOperator logicalOperator, Expression booleanExpression2,
      int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.booleanExpression1 = booleanExpression1;
    this.logicalOperator = logicalOperator;
    this.booleanExpression2 = booleanExpression2;
  }

  @Override
  public Boolean evaluate(ExecutionContext executionContext) throws ExecutionException {
    return logicalOperator.apply(
        booleanExpression1.evaluateAsBool(executionContext),
        booleanExpression2.evaluateAsBool(executionContext));
  }
}
