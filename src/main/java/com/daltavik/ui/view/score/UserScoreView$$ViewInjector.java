/*
 * Binds the four child views of UserScoreView by id: inject finds each required view in the source
 * and casts it to its field's type, and reset clears all four fields to null. The separator needs
 * no cast because its field is declared as a plain View. A layout used with this class must
 * contain all four ids.
 */
package com.daltavik.ui.view.score;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavik.R;

public class UserScoreView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.daltavik.ui.view.score.UserScoreView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scoreLabel, "field 'scoreLabel'");
    target.scoreLabel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.scoreValue, "field 'scoreValue'");
    target.scoreValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.separator, "field 'separator'");
    target.separator = view;
    view = finder.findRequiredView(source, R.id.profilePic, "field 'profilePic'");
    target.profilePic = (android.widget.ImageView) view;
  }

  public static void reset(com.daltavik.ui.view.score.UserScoreView target) {
    target.scoreLabel = null;
    target.scoreValue = null;
    target.separator = null;
    target.profilePic = null;
  }
}
