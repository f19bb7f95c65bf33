/*
 * Base for expressions that name a place which can be both read and written. Evaluating one just
 * reads it through get, and put writes a value back to the same place.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;

public abstract class AccessExpression extends Expression {

  protected AccessExpression(int tokenPosFromEnd) {
    super(tokenPosFromEnd);
  }

  @Override
  public final Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    return get(executionContext);
  }

  public abstract Object get(ExecutionContext executionContext) throws ExecutionException;

  /**
   * Stores value at the place this expression names; a subclass throws when its place cannot be
   * written.
   */
  public abstract void put(Object value, ExecutionContext executionContext)
      throws ExecutionException;
}
