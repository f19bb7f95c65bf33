/*
 * Evaluates a sequence of expressions in order and yields the last value computed, or the empty
 * value when the list is empty.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.type.Empty;

import java.util.List;

public class BlockExpression extends Expression {
  private List<Expression> expressions;

  public BlockExpression(List<Expression> expressions, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.expressions = expressions;
  }

  @Override
  public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    Object result = Empty.theEmptyValue();
    for (Expression expression : expressions) {
      result = expression.evaluate(executionContext);
      // Stops early once a return has been signalled, so the returned value becomes the block's
      // result.
      if (executionContext.shouldReturn()) {
        break;
      }
    }
    return result;
  }
}
