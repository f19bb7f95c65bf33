/*
 * Calls a method on a receiver value. The base class evaluates the arguments first. Only then is
 * the receiver expression evaluated and passed as self to the method, along with the arguments,
 * the context and this node's token position.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.Method;

import java.util.List;

public class MethodCallExpression extends CallExpression {
  private Expression selfExpression;
  private final Method method;

  public MethodCallExpression(
      Expression selfExpression, Method method, List<Expression> arguments, int tokenPosFromEnd) {
    super(arguments, tokenPosFromEnd);
    this.selfExpression = selfExpression;
    this.method = method;
  }

  @Override
  public Object call(List<Object> args, ExecutionContext executionContext)
      throws ExecutionException {
    Object self = selfExpression.evaluate(executionContext);
    return method.apply(self, args, executionContext, getTokenPosFromEnd());
  }
}
