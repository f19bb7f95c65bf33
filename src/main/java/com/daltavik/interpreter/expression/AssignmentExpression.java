/*
 * Evaluates the right-hand side, stores it through the target's put, and yields the stored value
 * so it can be used inside a larger expression.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.Checks;
import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.parser.SyntaxException;

public class AssignmentExpression extends Expression {
  private AccessExpression accessExpression;
  private Expression expression;

  public AssignmentExpression(Expression accessExpression, Expression expression, int tokenPosFromEnd)
      throws SyntaxException {
    super(tokenPosFromEnd);

    Checks.checkIsAccess(accessExpression);
    this.accessExpression = (AccessExpression) accessExpression;
    this.expression = expression;
  }

  @Override
  public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    // The value is computed before the target is touched, so for an indexed target the index and
    // list are evaluated after the right-hand side.
    Object value = expression.evaluate(executionContext);
    accessExpression.put(value, executionContext);
    return value;
  }
}
