/*
 * Reads or writes one element of a list, or reads one character of a string, at an integer index.
 * Both get and put evaluate the index before the target and check bounds against the target. They
 * report type errors at the target's position and bound errors at the index's position.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.Checks;
import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;

import java.util.List;

public class IndexedAccessExpression extends AccessExpression {
  private Expression expression;
  private Expression indexExpression;

  public IndexedAccessExpression(Expression expression, Expression indexExpression, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.expression = expression;
    this.indexExpression = indexExpression;
  }

  @Override
  public Object get(ExecutionContext executionContext) throws ExecutionException {
    int index = indexExpression.evaluateAsInt(executionContext);
    Object target = expression.evaluate(executionContext);
    Object result;
    if (target instanceof List) {
      List list = (List) target;
      Checks.checkIndexOutOfBound(index, list, indexExpression.getTokenPosFromEnd());
      result = list.get(index);
    }
    else if (target instanceof String) {
      String text = (String) target;
      Checks.checkIndexOutOfBound(index, text, indexExpression.getTokenPosFromEnd());
      // A string element comes back as a one-character string, not a char: index 1 of "abc" yields
      // "b".
      result = text.substring(index, index + 1);
    }
    else {
      throw new ExecutionException("List or String expected", expression.getTokenPosFromEnd());
    }
    return result;
  }

  @Override
  public void put(Object value, ExecutionContext executionContext) throws ExecutionException {
    int index = indexExpression.evaluateAsInt(executionContext);
    Object target = expression.evaluate(executionContext);
    if (target instanceof List) {
      List list = (List) target;
      Checks.checkIndexOutOfBound(index, list, indexExpression.getTokenPosFromEnd());
      // The list is changed in place, so any other variable holding the same list sees the change.
      list.set(index, value);
    }
    else if (target instanceof String) {
      String text = (String) target;
      // The bounds check comes before the mutation error, so when it throws, its error is the one
      // raised.
      Checks.checkIndexOutOfBound(index, text, indexExpression.getTokenPosFromEnd());
      throw new ExecutionException("String mutation not supported", expression.getTokenPosFromEnd());
    }
    else {
      throw new ExecutionException("List or String expected", expression.getTokenPosFromEnd());
    }
  }
}
