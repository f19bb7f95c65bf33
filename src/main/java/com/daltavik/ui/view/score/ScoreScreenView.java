/*
 * Score screen for a problem, showing the total, four part scores and an optional coin reward. It
 * also holds top and friends score lists for pack problems and a tweet button carrying a score
 * message. init hides the reward and both lists. setScore fills the rows, wires the view-code
 * button to hide the screen and sets up the lists, and setHackoinsReward reveals the reward. show
 * and hide toggle the whole screen.
 */
package com.daltavik.ui.view.score;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.api.Filter;
import com.daltavik.model.game.PackProblem;
import com.daltavik.model.game.Problem;
import com.daltavik.model.game.Score;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.common.HackMenuButton;
import com.daltavik.ui.view.twitter.TwitterTweetButton;

public class ScoreScreenView extends FrameLayout {

    @InjectView(R.id.totalScore) TextView totalScore;
    @InjectView(R.id.time) ProblemScoreView time;
    @InjectView(R.id.conciceness) ProblemScoreView conciseness;
    @InjectView(R.id.edits) ProblemScoreView edits;
    @InjectView(R.id.complexity) ProblemScoreView complexity;
    @InjectView(R.id.viewCodeButton) HackMenuButton viewCodeButton;
    @InjectView(R.id.continueButton) HackMenuButton continueButton;
    @InjectView(R.id.topScores) TopScoresView topScores;
    @InjectView(R.id.friendScores) TopScoresView friendsScores;
    @InjectView(R.id.hackoins) TextView hackoins;
    @InjectView(R.id.hackoinsLabel) TextView hackoinsLabel;
    @InjectView(R.id.tweetButton) TwitterTweetButton tweetButton;

    public ScoreScreenView(Context context) {
        this(context, null);
    }

    public ScoreScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_problem_score_screen, this);
        ButterKnife.inject(this, this);
        Typefaces.applyMenuFont(this);

        // The reward stays hidden until setHackoinsReward is called. The two lists are hidden here
        // and are only handed a filter and problem for pack problems.
        hackoins.setVisibility(GONE);
        hackoinsLabel.setVisibility(GONE);
        topScores.setVisibility(GONE);
        friendsScores.setVisibility(GONE);
    }

    public void setScore(final Problem problem, Score score) {
        totalScore.setText(String.valueOf(score.getTotalScore()));
        time.setScore("时间",score.getTimeScore());
        conciseness.setScore("简洁性", score.getTokensScore());
        edits.setScore("编辑", score.getEditsScore());
        complexity.setScore("复杂性",score.getCyclomaticComplexityScore());
        // Viewing the code only hides this screen; nothing else is done in this listener.
        viewCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        showProblemScores(problem);
        tweetButton.setTweetText(getPostScoreTweetText(problem, score));
    }

    private Spannable getPostScoreTweetText(Problem problem, Score score) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // A zero or negative total gives the completion message without points. A total of 120
        // gives the scoring message containing 120.
        if (score.getTotalScore() > 0) {
            stringBuilder.append("I just scored " + score.getTotalScore() + " points for the mission " + problem.getTitle() + " on @sample_game! http://www.sample-game.example");
        } else {
            stringBuilder.append("I just completed the mission: " + problem.getTitle() + " on @sample_game! http://www.sample-game.example");
        }
        // The span colors the trailing link dark grey. Its start is the text length minus the
        // link's length, so this literal must match the link at the end of both messages.
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)),
                              stringBuilder.length() - "http://www.sample-game.example".length(),
                              stringBuilder.length(),
                              0);
        return stringBuilder;
    }

    public void setHackoinsReward(int hackoinsReward) {
        hackoins.setVisibility(VISIBLE);
        hackoinsLabel.setVisibility(VISIBLE);
        // The reward is prefixed with a plus sign, so 25 shows as +25.
        hackoins.setText("+" + String.valueOf(hackoinsReward));
    }

    public HackMenuButton getContinueButton() {
        return continueButton;
    }


    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void showProblemScores(Problem problem) {
        // Only pack problems get the ranked score lists; for any other problem both lists stay
        // gone.
        if (problem instanceof PackProblem) {
            topScores.setFilterAndProblem(Filter.ALL, (PackProblem) problem);
            friendsScores.setFilterAndProblem(Filter.FRIENDS, (PackProblem) problem);
        } else {
            topScores.setVisibility(View.GONE);
            friendsScores.setVisibility(View.GONE);
        }
    }
}
