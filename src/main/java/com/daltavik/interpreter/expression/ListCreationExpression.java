/*
 * Builds a list literal by evaluating each element expression left to right into a new ArrayList.
 * Each evaluation yields a separate list object, which can later be changed through indexed
 * assignment.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;

import java.util.ArrayList;
import java.util.List;

public class ListCreationExpression extends Expression {
  private List<Expression> expressionList;

  public ListCreationExpression(List<Expression> expressionList, int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.expressionList = expressionList;
  }

  @Override
  public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    List<Object> list = new ArrayList<Object>();
    for (Expression expression : expressionList) {
      list.add(expression.evaluate(executionContext));
    }
    return list;
  }
}
