/*
 * Binds the six child views of AbstractBlockWithConditionView: inject finds each required view by
 * id and casts it into its field, and reset sets them all to null. Ids and field names differ
 * here: the condition field is bound from editableHeader and the block field from block. Every
 * layout used with this class must contain all six ids, because each lookup is required.
 */
package com.daltavik.ui.view.statement;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavik.R;

public class AbstractBlockWithConditionView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.view.statement.AbstractBlockWithConditionView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editableHeader, "field 'conditionView'");
    target.conditionView = (com.daltavik.ui.view.AbstractEditableView) view;
    view = finder.findRequiredView(source, R.id.block, "field 'blockStatementView'");
    target.blockStatementView = (com.daltavik.ui.view.statement.BlockStatementView) view;
    view = finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    target.keyword = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.openBracket, "field 'openBracket'");
    target.openBracket = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.closeBracket, "field 'closeBracket'");
    target.closeBracket = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bottomDropZone, "field 'bottomDropZone'");
    target.bottomDropZone = (android.widget.LinearLayout) view;
  }

  public static void reset(com.daltavik.ui.view.statement.AbstractBlockWithConditionView target) {
    target.conditionView = null;
    target.blockStatementView = null;
    target.keyword = null;
    target.openBracket = null;
    target.closeBracket = null;
    target.bottomDropZone = null;
  }
}
