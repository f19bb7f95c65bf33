/*
 * Binds the six views of the games list screen onto the fragment's fields, and clears them again.
 * inject looks up each view by its layout id through the ButterKnife finder, which fails with the
 * quoted field name when the view is missing. It then casts each view to the field's type.
 */
package com.daltavik.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavik.R;

public class FreestyleGamesListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.fragment.FreestyleGamesListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabAll, "field 'tabAll'");
    target.tabAll = (com.daltavik.ui.view.hackstore.TabButtonView) view;
    view = finder.findRequiredView(source, R.id.tabFriends, "field 'tabFriends'");
    target.tabFriends = (com.daltavik.ui.view.hackstore.TabButtonView) view;
    view = finder.findRequiredView(source, R.id.tabMine, "field 'tabMine'");
    target.tabMine = (com.daltavik.ui.view.hackstore.TabButtonView) view;
    view = finder.findRequiredView(source, R.id.gamesList, "field 'gamesList'");
    target.gamesList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton'");
    target.loginButton = (com.daltavik.ui.view.twitter.TwitterLoginButton) view;
  }

  /**
   * Undoes inject field by field, so the fragment stops holding views from a layout that is gone.
   */
  public static void reset(com.daltavik.ui.fragment.FreestyleGamesListFragment target) {
    target.tabAll = null;
    target.tabFriends = null;
    target.tabMine = null;
    target.gamesList = null;
    target.progress = null;
    target.loginButton = null;
  }
}
