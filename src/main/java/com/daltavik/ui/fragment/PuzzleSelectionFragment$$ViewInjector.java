/*
 * Binds PuzzleSelectionFragment's story and morePuzzles text views from source through the
 * ButterKnife finder, and reset sets both to null. Either id missing makes inject fail.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;

public class PuzzleSelectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PuzzleSelectionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.story, "field 'story'");
    target.story = (TextView) view;
    view = finder.findRequiredView(source, R.id.morePuzzles, "field 'morePuzzles'");
    target.morePuzzles = (TextView) view;
  }

  public static void reset(PuzzleSelectionFragment target) {
    target.story = null;
    target.morePuzzles = null;
  }
}
