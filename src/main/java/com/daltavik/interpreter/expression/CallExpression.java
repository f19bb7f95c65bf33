/*
 * Base for every call form: it evaluates each argument expression left to right into a new list,
 * then hands that list to the subclass's call. Because evaluate is final, argument evaluation
 * always comes before whatever call does.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;

import java.util.ArrayList;
import java.util.List;

public abstract class CallExpression extends Expression {
  private final List<Expression> arguments;

  protected CallExpression(List<Expression> arguments, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.arguments = arguments;
  }

  @Override
  public final Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    List<Object> args = new ArrayList<Object>();
    for(Expression expression : arguments) {
      args.add(expression.evaluate(executionContext));
    }
    return call(args, executionContext);
  }

  abstract protected Object call(List<Object> args, ExecutionContext executionContext)
      throws ExecutionException;
}
