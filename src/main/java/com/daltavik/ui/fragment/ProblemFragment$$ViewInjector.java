/*
 * Binds and releases the problem fragment's view fields for ButterKnife. inject first lets the
 * editor-level injector bind the inherited views, then looks up each required view in the source
 * by id and casts it to its field type. reset clears the same fields, again starting with the
 * inherited ones.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.score.ScoreScreenView;

public class ProblemFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.fragment.ProblemFragment target, Object source) {
    EditorFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so every listed id must exist.
    view = finder.findRequiredView(source, R.id.timer, "field 'timer'");
    target.timer = (TextView) view;
    view = finder.findRequiredView(source, R.id.accuracy, "field 'accuracy'");
    target.accuracy = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.help, "field 'help'");
    target.help = view;
    view = finder.findRequiredView(source, R.id.topBadge, "field 'topBadge'");
    target.topBadge = view;
    view = finder.findRequiredView(source, R.id.scoreScreen, "field 'scoreScreenView'");
    target.scoreScreenView = (ScoreScreenView) view;
  }

  public static void reset(com.daltavik.ui.fragment.ProblemFragment target) {
    EditorFragment$$ViewInjector.reset(target);
    target.timer = null;
    target.accuracy = null;
    target.progress = null;
    target.help = null;
    target.topBadge = null;
    target.scoreScreenView = null;
  }
}
