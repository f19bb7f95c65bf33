/*
 * Binds the menu screen's views into a MenuFragment. inject looks up each view by resource id in
 * the given source and casts it into the matching field, and reset clears those same fields back
 * to null. The string passed with each lookup names the field being bound.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.common.HackMenuButton;

public class MenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MenuFragment target, Object source) {
    View view;
    // Each cast assumes the layout declares this id with the field's view class; any other class
    // fails with a ClassCastException during injection.
    view = finder.findRequiredView(source, R.id.puzzles, "field 'puzzles'");
    target.puzzles = (HackMenuButton) view;
    view = finder.findRequiredView(source, R.id.challenge, "field 'challenge'");
    target.challenge = (HackMenuButton) view;
    view = finder.findRequiredView(source, R.id.freestyle, "field 'freestyle'");
    target.freestyle = (HackMenuButton) view;
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profile, "field 'profile'");
    target.profile = (ImageView) view;
  }

  /**
   * Nulls each of the five fields that inject assigned, which drops the fragment's references to
   * the old views.
   */
  public static void reset(MenuFragment target) {
    target.puzzles = null;
    target.challenge = null;
    target.freestyle = null;
    target.background = null;
    target.profile = null;
  }
}
