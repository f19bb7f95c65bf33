/*
 * Binds the twelve child views of the score screen to ScoreScreenView fields by resource id. They
 * are the total and reward texts, four score rows, two menu buttons, two score lists and the tweet
 * button. inject looks up each id in source, casts it to the field's type and names the field in
 * the failure message if it is missing. reset sets each of the twelve fields back to null.
 */
package com.daltavik.ui.view.score;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.ui.view.common.HackMenuButton;
import com.daltavik.ui.view.twitter.TwitterTweetButton;

public class ScoreScreenView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ScoreScreenView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hackoins, "field 'hackoins'");
        target.hackoins = (TextView) view;
        view = finder.findRequiredView(source, R.id.hackoinsLabel, "field 'hackoinsLabel'");
        target.hackoinsLabel = (TextView) view;
        view = finder.findRequiredView(source, R.id.totalScore, "field 'totalScore'");
        target.totalScore = (TextView) view;
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (ProblemScoreView) view;
        // The id is written conciceness to match the layout, while the field is conciseness.
        view = finder.findRequiredView(source, R.id.conciceness, "field 'conciseness'");
        target.conciseness = (ProblemScoreView) view;
        view = finder.findRequiredView(source, R.id.edits, "field 'edits'");
        target.edits = (ProblemScoreView) view;
        view = finder.findRequiredView(source, R.id.complexity, "field 'complexity'");
        target.complexity = (ProblemScoreView) view;
        view = finder.findRequiredView(source, R.id.viewCodeButton, "field 'viewCodeButton'");
        target.viewCodeButton = (HackMenuButton) view;
        view = finder.findRequiredView(source, R.id.continueButton, "field 'continueButton'");
        target.continueButton = (HackMenuButton) view;
        view = finder.findRequiredView(source, R.id.topScores, "field 'topScores'");
        target.topScores = (TopScoresView) view;
        // Likewise, the id friendScores feeds the field friendsScores.
        view = finder.findRequiredView(source, R.id.friendScores, "field 'friendsScores'");
        target.friendsScores = (TopScoresView) view;
        view = finder.findRequiredView(source, R.id.tweetButton, "field 'tweetButton'");
        target.tweetButton = (TwitterTweetButton) view;
    }

    public static void reset(ScoreScreenView target) {
        target.hackoins = null;
        target.hackoinsLabel = null;
        target.totalScore = null;
        target.time = null;
        target.conciseness = null;
        target.edits = null;
        target.complexity = null;
        target.viewCodeButton = null;
        target.continueButton = null;
        target.topScores = null;
        target.friendsScores = null;
        target.tweetButton = null;
    }
}
