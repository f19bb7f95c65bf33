/*
 * Retries stored score uploads. It loads every saved ProblemScoreOperation through Data, then
 * calls performOperation on each one in list order, passing the Context that the loader hands
 * back.
 */
package com.daltavik.model.operation;

import android.content.Context;

import com.daltavik.data.Data;
import com.daltavik.tasks.CompletionWithContext;

import java.util.List;

public class PendingOperations {

    public static void retryPendingProblemScoreOperations(Context context) {
        Data.retrieveProblemScoresOperations(context, new CompletionWithContext<List<ProblemScoreOperation>>() {
            @Override
            public void onSuccess(Context context, List<ProblemScoreOperation> result) {
                for (ProblemScoreOperation operation : result) {
                    operation.performOperation(context);
                }
            }

            // A failed load is ignored, so no operation is retried until this method runs again.
            @Override
            public void onError(Context context, Exception e) {}
        });
    }
}
