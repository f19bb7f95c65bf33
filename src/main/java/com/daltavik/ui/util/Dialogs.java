/*
 * Shows upgrade dialogs built from a StoryProblem: one lists newly given tokens, the other lists
 * rewards, each with usage code and comment. Both use the same fixed title and button label and
 * differ only in token source and button action.
 */
package com.daltavik.ui.util;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.daltavik.model.game.StoryProblem;
import com.daltavik.ui.dialog.HackDialog;

public class Dialogs {

    /**
     * The button listener does nothing, so the caller gets no callback when the user continues.
     */
    public static void showNewGivenTokensForProblem(FragmentManager fragmentManager, StoryProblem problem) {
        new HackDialog.Builder()
                .setTitle("黑客平板已升级")
                .setTokensToShow(problem.getNewGivenTokens(), problem.getGivenTokensUsageCode(), problem.getGivenTokenUsageComment())
                .setPositiveButton("继续", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No-op
                    }
                })
                .show(fragmentManager, null);
    }

    /**
     * okClickListener goes straight to the button, letting the caller resume its flow on press.
     */
    public static void showRewardForProblem(FragmentManager fragmentManager, StoryProblem problem, View.OnClickListener okClickListener) {
        new HackDialog.Builder()
                .setTitle("黑客平板已升级")
                .setTokensToShow(problem.getRewards(), problem.getRewardUsage(), problem.getRewardUsageComment())
                .setPositiveButton("继续", okClickListener)
                .show(fragmentManager, null);
    }

}
