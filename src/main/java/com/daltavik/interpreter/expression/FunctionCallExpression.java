/*
 * Calls a built-in function token directly: the base class evaluates the arguments, then the
 * function receives them together with the context and this node's token position.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.Function;

import java.util.List;

public class FunctionCallExpression extends CallExpression {

  private Function function;

  public FunctionCallExpression(Function function, List<Expression> arguments, int tokenPosFromEnd) {
    super(arguments, tokenPosFromEnd);
    this.function = function;
  }

  @Override
  public Object call(List<Object> args, ExecutionContext executionContext) throws ExecutionException {
    return function.apply(args, executionContext, getTokenPosFromEnd());
  }
}
