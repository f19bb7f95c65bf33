/*
 * Reads a custom function from the execution context, passing this node's token position along
 * with the lookup.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.CustomFunction;

public class CustomFunctionReferenceExpression extends AccessExpression {
  private CustomFunction customFunction;

  public CustomFunctionReferenceExpression(
      CustomFunction customFunction, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.customFunction = customFunction;
  }

  @Override
  public Object get(ExecutionContext executionContext) throws ExecutionException {
    return executionContext.getCustomFunction(customFunction, getTokenPosFromEnd());
  }

  @Override
  public void put(Object value, ExecutionContext executionContext) throws ExecutionException {
    // Function references are read-only: any assignment or suffix operator on one fails at run
    // time with this node's position.
    throw new ExecutionException(
        "Cannot assign to a function reference", getTokenPosFromEnd());
  }
}
