/*
 * Binds the two menu entries of the selection screen, browse and create, to the fragment's text
 * view fields by layout id. reset nulls both fields so the old views are released.
 */
package com.daltavik.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavik.R;

public class FreestyleSelectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.fragment.FreestyleSelectionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.browseGames, "field 'browseGames'");
    target.browseGames = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.createGame, "field 'createGame'");
    target.createGame = (android.widget.TextView) view;
  }

  public static void reset(com.daltavik.ui.fragment.FreestyleSelectionFragment target) {
    target.browseGames = null;
    target.createGame = null;
  }
}
