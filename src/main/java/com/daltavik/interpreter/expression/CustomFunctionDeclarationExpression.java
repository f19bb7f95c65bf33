/*
 * Binds a custom function to its definition in the execution context when evaluated, and yields
 * the definition itself, so the declaration can also serve as a value. Nothing is bound when the
 * tree is built; registration happens each time this node is evaluated.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.CustomFunction;

public class CustomFunctionDeclarationExpression extends Expression {
  private final CustomFunction customFunction;
  private final FunctionDefinitionExpression functionDefinitionExpression;

  public CustomFunctionDeclarationExpression(
      CustomFunction customFunction, FunctionDefinitionExpression functionDefinitionExpression,
      int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.customFunction = customFunction;
    this.functionDefinitionExpression = functionDefinitionExpression;
  }

  @Override
  public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    executionContext.putCustomFunction(customFunction, functionDefinitionExpression);
    return functionDefinitionExpression;
  }
}
