/*
 * Binds the game pad view after first binding everything that EditorFragment's injector handles.
 * reset clears the base fields first and then the pad, in the same order.
 */
package com.daltavik.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavik.R;

public class FreestyleProgramEditorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.fragment.FreestyleProgramEditorFragment target, Object source) {
    EditorFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gamePad, "field 'gamePadView'");
    target.gamePadView = (com.daltavik.ui.view.game.GamePadView) view;
  }

  public static void reset(com.daltavik.ui.fragment.FreestyleProgramEditorFragment target) {
    EditorFragment$$ViewInjector.reset(target);

    target.gamePadView = null;
  }
}
