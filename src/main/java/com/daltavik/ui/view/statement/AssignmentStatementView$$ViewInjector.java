/*
 * Binds the view with id expression inside an AssignmentStatementView to its expressionView field,
 * and sets that field back to null in reset. findRequiredView is used, so the layout must contain
 * that view.
 */
package com.daltavik.ui.view.statement;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavik.R;

public class AssignmentStatementView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.view.statement.AssignmentStatementView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expression, "field 'expressionView'");
    target.expressionView = (com.daltavik.ui.view.expression.ExpressionView) view;
  }

  public static void reset(com.daltavik.ui.view.statement.AssignmentStatementView target) {
    target.expressionView = null;
  }
}
