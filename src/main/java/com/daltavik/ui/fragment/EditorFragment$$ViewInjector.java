/*
 * Binds the token keyboard and the program view of the editor layout to EditorFragment's fields by
 * id. findRequiredView fails with the quoted field name if either view is missing, and reset sets
 * both fields back to null.
 */
package com.daltavik.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.editor.ProgramView;
import com.daltavik.ui.view.editor.TokenKeyboardView;

public class EditorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.fragment.EditorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyboard, "field 'tokenKeyboardView'");
    target.tokenKeyboardView = (TokenKeyboardView) view;
    view = finder.findRequiredView(source, R.id.program, "field 'programView'");
    target.programView = (ProgramView) view;
  }

  public static void reset(com.daltavik.ui.fragment.EditorFragment target) {
    target.tokenKeyboardView = null;
    target.programView = null;
  }
}
