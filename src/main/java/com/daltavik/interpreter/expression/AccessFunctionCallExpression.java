/*
 * Calls a function value that is reached through an access expression, such as a variable or a
 * list element holding a function. The base class evaluates the arguments first. Only then is the
 * callee read, checked to be a FunctionDefinitionExpression and applied to them.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.Checks;
import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.parser.SyntaxException;

import java.util.List;

public class AccessFunctionCallExpression extends CallExpression {

  private AccessExpression accessExpression;

  public AccessFunctionCallExpression(
      Expression accessExpression, List<Expression> arguments, int tokenPosFromEnd)
      throws SyntaxException {
    super(arguments, tokenPosFromEnd);
    // The cast below is reached only when this check returns normally.
    Checks.checkIsAccess(accessExpression);
    this.accessExpression = (AccessExpression) accessExpression;
  }

  @Override
  protected Object call(List<Object> args, ExecutionContext executionContext)
      throws ExecutionException {
    return getFunctionDefinition(executionContext).apply(args, executionContext);
  }

  private FunctionDefinitionExpression getFunctionDefinition(ExecutionContext executionContext)
      throws ExecutionException {
    Object functionValue = accessExpression.get(executionContext);
    Checks.checkType(functionValue, FunctionDefinitionExpression.class,
        accessExpression.getTokenPosFromEnd());
    return (FunctionDefinitionExpression) functionValue;
  }


}
