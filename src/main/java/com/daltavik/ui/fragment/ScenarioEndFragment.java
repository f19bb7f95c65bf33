/*
 * Shows the end-of-chapter screen: a score row per problem of the scenario read from local data, a
 * total row, a tweet button carrying the total, the hackoins reward when progress was incremented,
 * and global and friends leaderboards fetched from the server. onActivityCreated drives every step
 * once the views are injected, and the scenario must already be set, either through newInstance or
 * restored from the saved index. The total is summed first because the tweet text and the server
 * score both use it. Continue opens the next scenario or, after the last one, offers freestyle
 * mode; replay restarts the chapter at problem 0.
 */
package com.daltavik.ui.fragment;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.api.Filter;
import com.daltavik.api.HackApi;
import com.daltavik.data.Data;
import com.daltavik.model.game.ChapterScore;
import com.daltavik.model.game.Scenario;
import com.daltavik.model.game.Scenarios;
import com.daltavik.model.game.StoryProblem;
import com.daltavik.ui.dialog.HackDialog;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.common.HackMenuButton;
import com.daltavik.ui.view.common.HackMenuTitle;
import com.daltavik.ui.view.score.ProblemScoreView;
import com.daltavik.ui.view.score.UserScoreView;
import com.daltavik.ui.view.twitter.TwitterTweetButton;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScenarioEndFragment extends Fragment {

    /**
     * Bundle key for the scenario index; only the index is saved, and onActivityCreated looks the
     * scenario up again from it.
     */
    private static final String SCENARIO_INDEX = "scenario_index";



    @InjectView(R.id.continueButton)
    HackMenuButton continueButton;

    @InjectView(R.id.replayButton)
    HackMenuButton replayButton;

    @InjectView(R.id.scenarioTitle)
    HackMenuTitle title;

    @InjectView(R.id.contentContainer)
    ViewGroup contentContainer;

    @InjectView(R.id.topScoreContainer)
    ViewGroup topScoreContainer;

    @InjectView(R.id.friendsScoreContainer)
    ViewGroup friendsScoreContainer;

    @InjectView(R.id.hackoinsContainer)
    ViewGroup hackoinsContainer;

    @InjectView(R.id.hackoinsCount)
    TextView hackoinsCount;


    private Scenario scenario;
    /**
     * Sum of the per-problem scores built in onActivityCreated; it feeds the total row, the tweet
     * text and the server score.
     */
    private long totalScore;
    /**
     * Not stored in the bundle, so after recreation it falls back to false and the reward row is
     * hidden.
     */
    private boolean isProgressIncremented;

    public static ScenarioEndFragment newInstance(Scenario scenario, boolean isProgressIncremented) {
        ScenarioEndFragment f = new ScenarioEndFragment();
        f.setScenario(scenario);
        f.setIsProgressIncremented(isProgressIncremented);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_scenario_end, container, false);
        // Must run before onActivityCreated touches the injected fields.
        ButterKnife.inject(this, layout);

        // Animates children being added or removed, such as the progress bars replaced by score
        // rows.
        layout.setLayoutTransition(new LayoutTransition());
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a recreated fragment has saved state; a fresh one keeps the scenario passed to
        // newInstance.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(SCENARIO_INDEX)) {
                scenario = Scenarios.getScenario(savedInstanceState.getInt(SCENARIO_INDEX));
            }
        }

        // Ends the PLAY_CHAPTER event, tagged with the chapter title.
        Analytics.event(Event.PLAY_CHAPTER)
                .param("chapter", scenario.getTitle())
                .end();

        contentContainer.setLayoutTransition(new LayoutTransition());
        title.setTitle(scenario.getTitle());

        // Example: problem scores 120, 0 and 80 give three rows and a total of 200.
        for(StoryProblem problem : scenario.getProblems()) {
            ProblemScoreView scoreView = new ProblemScoreView(getActivity());
            long scoreForThisProblem = getScoreForProblem(problem);
            scoreView.setScore(problem.getTitle(), scoreForThisProblem);

            totalScore += scoreForThisProblem;
            contentContainer.addView(scoreView);
        }

        ProblemScoreView totalScoreView = new ProblemScoreView(getActivity());
        totalScoreView.setTotalScore(totalScore);
        contentContainer.addView(totalScoreView);

        // Height 0 with weight 1 lets this row take the leftover height of a vertical LinearLayout
        // parent, with the tweet button centred in it.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CENTER);

        TwitterTweetButton tweetButton = new TwitterTweetButton(getActivity());
        tweetButton.setTweetText(getPostScoreTweetText());
        linearLayout.addView(tweetButton);

        contentContainer.addView(linearLayout);

        Typefaces.applyMenuFont(getView());

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof MainActivity) {
                    // Example with four scenarios: finishing index 2 opens scenario 3, and
                    // finishing index 3 shows the completion dialog; indexOf gives -1 for a
                    // scenario not in the list, which opens scenario 0.
                    int completedScenarioIndex = Scenarios.getScenarios().indexOf(scenario);
                    if(completedScenarioIndex < Scenarios.getScenarios().size() - 1) {
                        Scenario nextScenario = Scenarios.getScenario(completedScenarioIndex + 1);
                        ((MainActivity) getActivity()).switchFragment(ScenarioStartFragment.newInstance(nextScenario));
                    }
                    else {
                        HackDialog.Builder builder = new HackDialog.Builder();
                        builder.setTitle("恭喜！");
                        builder.setMessage("You just finished the Story mode!\n\n" +
                                "Now that you mastered the Hackpad, you have all the tools to make awesome games in the Freestyle mode. Let's see what you can do!");
                        builder.setPositiveButton("现在就去试试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MainActivity) getActivity()).switchFragment(new FreestyleSelectionFragment());
                            }
                        });

                        builder.setNegativeButton("暂不", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((MainActivity) getActivity()).popWrapperFragment();
                            }
                        });

                        // The positive button switches to freestyle selection; the negative one
                        // pops the wrapper fragment.
                        builder.show(getFragmentManager(), null);
                    }
                }
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).switchFragment(ProblemStartFragment.newInstance(scenario, 0));
                }
            }
        });



        showHackoins();
        // Runs after the score loop above, since it sends totalScore.
        saveScore();
        // Both leaderboard requests are asynchronous and fill their containers later.
        getHighScore();
        getFriendsScore();
    }

    private void showHackoins() {
        if(isProgressIncremented) {
            // Shows the reward as a signed count, for example +50.
            hackoinsCount.setText("+" + scenario.getHackoinsReward());
        }
        else {
            hackoinsContainer.setVisibility(View.GONE);
        }
    }

    private Spannable getPostScoreTweetText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // A zero total gives a completion message without points.
        if(totalScore > 0) {
            stringBuilder.append("I just scored " + totalScore + " points for the chapter " + scenario.getTitle() + " on @codegame_demo! http://codegame.example");
        }
        else {
            stringBuilder.append("I just completed the chapter: " + scenario.getTitle() + " on @codegame_demo! http://codegame.example");
        }

        // Greys only the trailing link: the span starts at the text length minus the link length,
        // so the link must stay the last part of both messages.
        stringBuilder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)),
                stringBuilder.length() - "http://codegame.example".length(),
                stringBuilder.length(), 0);

        return stringBuilder;
    }

    private long getScoreForProblem(StoryProblem problem) {
        // Each score is read from local data by the problem's id.
        return Data.retrieveProblemScore(problem.getId());
    }

    public void setScenario(Scenario scenario) {
        this.scenario = scenario;

    }

    private void saveScore() {
        // The long total is narrowed to int for ChapterScore, and the response goes to
        // IGNORING_CALLBACK.
        HackApi.service().putChapterScore(new ChapterScore(Data.getCurrentUser(), scenario.getIndex(), (int) totalScore), HackApi.IGNORING_CALLBACK);
    }

    private void getHighScore() {
        // The progress bar stays until a response arrives; both callbacks clear the container, so
        // a failure leaves it empty.
        topScoreContainer.addView(new ProgressBar(getActivity()));
        HackApi.service().getChapterScoresByIndex(scenario.getIndex(), Filter.ALL, new Callback<List<ChapterScore>>() {
            @Override
            public void success(List<ChapterScore> chapterScores, Response response) {
                // The response may arrive after the fragment has left the screen; this check stops
                // the callback from touching views then.
                if(getActivity() != null && isVisible()) {
                    topScoreContainer.removeAllViews();

                    for(ChapterScore chapterScore : chapterScores) {
                        UserScoreView userScoreView = new UserScoreView(getActivity());
                        userScoreView.setUserAndScore(chapterScore.getUser(), chapterScore.getScore());
                        topScoreContainer.addView(userScoreView);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(getActivity() != null && isVisible()) {
                    topScoreContainer.removeAllViews();
                }
            }
        });
    }

    private void getFriendsScore() {
        friendsScoreContainer.addView(new ProgressBar(getActivity()));
        // Same flow as getHighScore, but with the FRIENDS filter and its own container.
        HackApi.service().getChapterScoresByIndex(scenario.getIndex(), Filter.FRIENDS, new Callback<List<ChapterScore>>() {
            @Override
            public void success(List<ChapterScore> chapterScores, Response response) {
                if(getActivity() != null && isVisible()) {
                    friendsScoreContainer.removeAllViews();

                    for(ChapterScore chapterScore : chapterScores) {
                        UserScoreView userScoreView = new UserScoreView(getActivity());
                        userScoreView.setUserAndScore(chapterScore.getUser(), chapterScore.getScore());
                        friendsScoreContainer.addView(userScoreView);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(getActivity() != null && isVisible()) {
                    friendsScoreContainer.removeAllViews();
                }
            }
        });
    }

    public void setIsProgressIncremented(boolean isProgressIncremented) {
        this.isProgressIncremented = isProgressIncremented;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the index is saved; with a null scenario nothing is written under the key.
        if(scenario != null) {
            outState.putInt(SCENARIO_INDEX, scenario.getIndex());
        }
        super.onSaveInstanceState(outState);
    }
}
