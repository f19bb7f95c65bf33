/*
 * Binds the two child views of TopScoresView by id: inject looks up each required view in the
 * source and casts it into the matching field, and reset sets both fields back to null.
 */
package com.daltavik.ui.view.score;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavik.R;

public class TopScoresView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.view.score.TopScoresView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topScoreContainer, "field 'topScoreContainer'");
    target.topScoreContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.topScoreTitle, "field 'topScoreTitle'");
    target.topScoreTitle = (android.widget.TextView) view;
  }

  public static void reset(com.daltavik.ui.view.score.TopScoresView target) {
    target.topScoreContainer = null;
    target.topScoreTitle = null;
  }
}
