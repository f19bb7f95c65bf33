/*
 * Shows a list of user scores for one pack problem, filled in asynchronously. Each constructor
 * ends in init, which inflates the layout into this frame and binds the title and container
 * fields, so setFilterAndProblem works only after construction. That method sets the title from
 * the filter and asks the score service for the problem's scores. On success it rebuilds the
 * container with one UserScoreView per score and shows the view; on failure it clears the
 * container and hides the view.
 */
package com.daltavik.ui.view.score;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.api.Filter;
import com.daltavik.api.HackApi;
import com.daltavik.model.game.PackProblem;
import com.daltavik.model.game.ProblemScore;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TopScoresView extends FrameLayout {

    @InjectView(R.id.topScoreContainer) ViewGroup topScoreContainer;
    @InjectView(R.id.topScoreTitle) TextView topScoreTitle;

    public TopScoresView(Context context) {
        this(context, null);
    }

    public TopScoresView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopScoresView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_top_scores, this);
        ButterKnife.inject(this, this);
    }

    public void setFilterAndProblem(Filter filter, PackProblem problem) {
        switch (filter) {
            case ALL:
                topScoreTitle.setText(getResources().getString(R.string.top_scores));
                break;
            case FRIENDS:
                topScoreTitle.setText(getResources().getString(R.string.friend_scores));
                break;
            // Any other filter value keeps the title text already shown, but the request below is
            // still made.
            default:
                break;
        }
        HackApi.service().getPackProblemScores(problem.getId(), filter, new Callback<List<ProblemScore>>() {
            @Override
            public void success(List<ProblemScore> models, Response response) {
                if (getContext() == null) {
                    return;
                }
                // A null or empty result leaves the current rows and visibility as they are, so
                // earlier scores stay on screen.
                if (models == null || models.isEmpty()) {
                    return;
                }
                setVisibility(VISIBLE);
                // Old rows are removed first so that repeated calls replace the list instead of
                // appending to it.
                topScoreContainer.removeAllViews();
                for (ProblemScore model : models) {
                    UserScoreView userScoreView = new UserScoreView(getContext());
                    userScoreView.setUserAndScore(model.getUser(), model.getScore());
                    topScoreContainer.addView(userScoreView);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getContext() == null) {
                    return;
                }
                topScoreContainer.removeAllViews();
                setVisibility(GONE);
            }
        });
    }

}
