/*
 * A function value: evaluating it yields the node itself. apply runs the body in a new context,
 * with each parameter bound to the argument at the same position.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.Checks;
import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.Variable;

import java.util.List;

public class FunctionDefinitionExpression extends Expression {
  private final List<Variable> parameters;
  private final Expression expression;

  public FunctionDefinitionExpression(
      List<Variable> parameters, Expression expression, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.parameters = parameters;
    this.expression = expression;
  }

  @Override
  public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    return this;
  }

  public Object apply(List<Object> args, ExecutionContext executionContext)
      throws ExecutionException {
    ExecutionContext functionExecutionContext =
        new ExecutionContext(executionContext, getTokenPosFromEnd());
    // The argument count is checked before any binding, so args.get below is reached only after
    // this check returns normally.
    Checks.checkNumberOfArguments(args, parameters, expression.getTokenPosFromEnd());

    // Parameters and arguments are paired by position: with parameters (a, b) and args [3, 7], a
    // gets 3 and b gets 7.
    int i = 0;
    for(Variable variable : parameters) {
      functionExecutionContext.putVariable(variable, args.get(i));
      i++;
    }

    return expression.evaluate(functionExecutionContext);
  }

  @Override
  public String toString() {
    return "function";
  }
}
