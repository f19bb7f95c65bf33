/*
 * Binds the views of the game detail layout to the fields of a FreestyleGameDetailFragment and
 * clears them again. inject looks up each view by id in the source, casts it to the field's type
 * and assigns it. reset sets the same thirteen fields back to null.
 */
package com.daltavik.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.common.HackMenuButton;
import com.daltavik.ui.view.score.ProblemScoreView;
import com.daltavik.ui.view.twitter.TwitterTweetButton;

public class FreestyleGameDetailFragment$$ViewInjector {
  /**
   * Each lookup uses ButterKnife's findRequiredView, which fails with an error naming the field
   * when the id is absent from the source. The cast that follows throws ClassCastException if the
   * layout declares a different view type for that id. Some ids differ from the field names:
   * gameDesc feeds desc, shared feeds sharedScore, and arrowUp and arrowDown feed votesUp and
   * votesDown.
   */
  public static void inject(ButterKnife.Finder finder, final FreestyleGameDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = (TextView) view;
    view = finder.findRequiredView(source, R.id.gameDesc, "field 'desc'");
    target.desc = (TextView) view;
    view = finder.findRequiredView(source, R.id.profilePic, "field 'profilePic'");
    target.profilePic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shared, "field 'sharedScore'");
    target.sharedScore = (ProblemScoreView) view;
    view = finder.findRequiredView(source, R.id.played, "field 'playedScore'");
    target.playedScore = (ProblemScoreView) view;
    view = finder.findRequiredView(source, R.id.unique, "field 'uniqueScore'");
    target.uniqueScore = (ProblemScoreView) view;
    view = finder.findRequiredView(source, R.id.saved, "field 'savedScore'");
    target.savedScore = (ProblemScoreView) view;
    view = finder.findRequiredView(source, R.id.arrowUp, "field 'votesUp'");
    target.votesUp = (TextView) view;
    view = finder.findRequiredView(source, R.id.arrowDown, "field 'votesDown'");
    target.votesDown = (TextView) view;
    view = finder.findRequiredView(source, R.id.playButton, "field 'playButton'");
    target.playButton = (HackMenuButton) view;
    view = finder.findRequiredView(source, R.id.saveButton, "field 'saveButton'");
    target.saveButton = (HackMenuButton) view;
    view = finder.findRequiredView(source, R.id.shareButton, "field 'shareButton'");
    target.shareButton = (TwitterTweetButton) view;
  }

  /**
   * Once this has run, code that touches these views, such as initUI in the fragment, would hit
   * null references until inject runs again.
   */
  public static void reset(FreestyleGameDetailFragment target) {
    target.title = null;
    target.author = null;
    target.desc = null;
    target.profilePic = null;
    target.sharedScore = null;
    target.playedScore = null;
    target.uniqueScore = null;
    target.savedScore = null;
    target.votesUp = null;
    target.votesDown = null;
    target.playButton = null;
    target.saveButton = null;
    target.shareButton = null;
  }
}
