/*
 * Root of all syntax tree node types: each node evaluates itself against an execution context and
 * keeps its tokenPosFromEnd. The evaluateAs helpers evaluate the node once and convert the result
 * through Types, passing that same position to the cast.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.InterpreterException;
import com.daltavik.interpreter.type.Types;

import java.util.List;

public abstract class Expression {
  /**
   * Starts at the invalid marker, but the only constructor always overwrites it with the given
   * value.
   */
  private int tokenPosFromEnd = InterpreterException.INVALID_TOKEN_POSITION;


  protected Expression(int tokenPosFromEnd) {
    this.tokenPosFromEnd = tokenPosFromEnd;
  }

  abstract public Object evaluate(ExecutionContext executionContext) throws ExecutionException;

  public Integer evaluateAsInt(ExecutionContext executionContext) throws ExecutionException {
    return Types.castToInt(evaluate(executionContext), getTokenPosFromEnd());
  }

  public Boolean evaluateAsBool(ExecutionContext executionContext) throws ExecutionException {
    return Types.castToBool(evaluate(executionContext), getTokenPosFromEnd());
  }

  public List evaluateAsList(ExecutionContext executionContext) throws ExecutionException {
    return Types.castToList(evaluate(executionContext), getTokenPosFromEnd());
  }


  public String evaluateAsString(ExecutionContext executionContext) throws ExecutionException {
    return Types.castToString(evaluate(executionContext), getTokenPosFromEnd());
  }

  public int getTokenPosFromEnd() {
    return tokenPosFromEnd;
  }

}
