/*
 * Holds one score for one problem as a row in problem_score_operations and sends that score to the
 * server. performOperation first looks up the PackProblem by the stored id. It then uploads a
 * ProblemScore built from the current user, that problem and the score. On success, with a
 * non-null context, it refreshes the current user and deletes its own row; on failure it enqueues
 * itself so that a later retry can send it again.
 */
package com.daltavik.model.operation;

import android.content.Context;
import android.util.Log;

import com.daltavik.api.HackApi;
import com.daltavik.data.Data;
import com.daltavik.model.game.PackProblem;
import com.daltavik.model.game.ProblemScore;
import com.daltavik.tasks.CompletionWithContext;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@DatabaseTable(tableName = "problem_score_operations")
public class ProblemScoreOperation extends Operation {

    public static final String PROBLEM_ID_FIELD = "problem_id";
    public static final String SCORE_FIELD = "score";

    private static final String TAG = ProblemScoreOperation.class.getSimpleName();

    @DatabaseField(columnName = PROBLEM_ID_FIELD)
    private String problemId;
    @DatabaseField(columnName = SCORE_FIELD)
    private int score;

    /**
     * No-argument constructor, needed when ORMLite rebuilds rows from problem_score_operations.
     */
    public ProblemScoreOperation() {}

    public ProblemScoreOperation(String problemId, int score) {
        // The id joins the problem id and the score, e.g. "p7" and 30 give "p7:30", so "p7" with 30
        // and "p73" with 0 differ. The same problem with the same score therefore keeps one row.
        super(problemId + ":" + score);
        this.problemId = problemId;
        this.score = score;
    }

    public String getProblemId() {
        return problemId;
    }

    public int getScore() {
        return score;
    }

    @Override
    public void performOperation(Context context) {
        Data.retrievePackProblemById(context, problemId, new CompletionWithContext<PackProblem>() {
            @Override
            public void onSuccess(Context context, PackProblem result) {
                uploadScoreAndHackoins(context, result);
            }

            // When the problem lookup fails, the operation is not uploaded, deleted or
            // re-enqueued, so its row stays as it was.
            @Override
            public void onError(Context context, Exception e) {}
        });
    }

    private void uploadScoreAndHackoins(final Context context, PackProblem problem) {
        HackApi.service().putProblemScore(new ProblemScore(Data.getCurrentUser(), problem, score), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // The refresh and the delete run only when the captured context is non-null. With
                // a null context the row stays stored, and a later retry may upload it again.
                if (context != null) {
                    Data.updateCurrentUserRemoteThenLocal(null);
                    Data.deleteOperation(ProblemScoreOperation.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (error != null) {
                    Log.e(TAG, "error saving problem score, enqueuing.", error);
                }
                // The operation is enqueued even when error is null. It keeps the same
                // problemId:score id it had before.
                Data.enqueueOperation(ProblemScoreOperation.this);
            }
        });
    }
}
