/*
 * Runs one timed coding problem on top of the editor: it restores the player's last program,
 * counts seconds on the main thread, counts edits, and scores each run against the problem. The
 * restored program comes from saved instance state first, or otherwise from stored data while the
 * problem is unsolved. onPause writes a non-empty program back with the elapsed seconds, so the
 * clock resumes too. Each run updates the accuracy label and bar, and full accuracy hands the
 * score to win, which stops the clock, saves the score, may grant a pack reward and shows the
 * score screen. setProblem must be called before the lifecycle callbacks that read problem, and
 * subclasses decide what solved means and what continuing after a win does.
 */
package com.daltavik.ui.fragment;

import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.analytics.Analytics;
import com.daltavik.analytics.Event;
import com.daltavik.data.Data;
import com.daltavik.interpreter.lexer.Lexer;
import com.daltavik.interpreter.parser.SyntaxException;
import com.daltavik.model.game.PackProblem;
import com.daltavik.model.game.Packs;
import com.daltavik.model.game.Problem;
import com.daltavik.model.game.Score;
import com.daltavik.model.operation.ProblemScoreOperation;
import com.daltavik.ui.dialog.HackMultiChoiceDialog;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.editor.ProgramView;
import com.daltavik.ui.view.score.ScoreScreenView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fragment for a single regular problem
 *
 * @param <P> Problem class
 */
public abstract class ProblemFragment<P extends Problem> extends EditorFragment {

    private static final String TAG = ProblemFragment.class.getSimpleName();

    private static final String PROGRAM = "program";
    /**
     * Accuracy percentage that counts as a win, also used as the progress bar's maximum so that
     * bar and label share the 0 to 100 scale.
     */
    private int MAX_ACCURACY = 100;
    protected P problem;

    @InjectView(R.id.timer)
    TextView timer;

    @InjectView(R.id.accuracy)
    TextView accuracy;

    @InjectView(R.id.progress)
    ProgressBar progress;

    @InjectView(R.id.help)
    View help;

    @InjectView(R.id.topBadge)
    View topBadge;

    @InjectView(R.id.scoreScreen)
    ScoreScreenView scoreScreenView;

    private Handler handler;

    /**
     * Seconds on the problem clock. timeElapsedRunnable advances it, a program restore replaces it
     * with the stored value, and it is passed to scoring and storage.
     */
    private long timeElapsed;
    /**
     * Edits made in this fragment instance, counted in onEdit and passed to computeScore; unlike
     * the clock it is not restored.
     */
    private int edits = 0;

    /**
     * Popup window that displays a drop down menu
     */
    private PopupWindow popupWindow;

    /**
     * Kept so that onDestroy and onBackPressed can hide the hidden-case overlay while it is shown.
     */
    private ShowcaseView showcaseView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener ties the editor to the token keyboard: finishing the editor tutorial starts
        // the keyboard tutorial, and the keyboard is hidden while the example screen is open.
        programView.setTutorialEnabled(true);
        programView.setOnProgramEventListener(new ProgramView.ProgramEditorEventListener() {
            @Override
            public void onTutorialCompleted() {
                tokenKeyboardView.showTutorial();
            }

            @Override
            public void onExampleScreenOpened() {
                tokenKeyboardView.hideKeyboard();
            }

            @Override
            public void onExampleScreenClosed() {
                tokenKeyboardView.showKeyboard();
            }
        });


        Typefaces.applyDefault(timer);
        Typefaces.applyDefault(accuracy);
        Typefaces.applyDefault(help);

        progress.setMax(MAX_ACCURACY);

        // Saved instance state takes priority so a recreated fragment keeps its current edits. A
        // solved problem starts empty, and its stored program is offered only through the menu.
        String lastEditedProgram = null;
        if (savedInstanceState != null && savedInstanceState.containsKey(PROGRAM)) {
            lastEditedProgram = savedInstanceState.getString(PROGRAM);
        } else if (!isProblemSolved()) {
            lastEditedProgram = Data.retrieveLastEditedProgram(problem);
        }

        restoreProgram(lastEditedProgram);

        createDropdownMenu(getDropDownChoices());

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDropdown();
            }
        });

        // Ticks are posted to the main looper because the runnable writes to the timer view.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(timeElapsedRunnable, TimeUnit.SECONDS.toMillis(1));


        // The badge on the help button mirrors the badge on the Tutorials menu item; hasNewLesson
        // is false unless a subclass overrides it.
        if (hasNewLesson()) {
            topBadge.setVisibility(View.VISIBLE);
        } else {
            topBadge.setVisibility(View.GONE);
        }

    }

    /**
     * Null or empty text is ignored. Otherwise the text is tokenized and loaded into the editor,
     * and only then is the stored elapsed time read, so a SyntaxException is only logged and
     * leaves the clock unchanged.
     */
    private void restoreProgram(String program) {
        if (!TextUtils.isEmpty(program)) {
            try {
                this.programView.restoreProgram(new Lexer().tokenize(program));

                //restore time elapsed as well
                this.timeElapsed = Data.retrieveLastTimeElapsed(problem);

            } catch (SyntaxException e) {
                Log.e(TAG, "Error retrieving last edited program :", e);
            }
        }
    }

    /**
     * @return the choices to add into the drop down menu.
     */
    protected List<HackMultiChoiceDialog.MultiChoiceItem> getDropDownChoices() {
        List<HackMultiChoiceDialog.MultiChoiceItem> menuList = new ArrayList<HackMultiChoiceDialog.MultiChoiceItem>();
        menuList.add(new HackMultiChoiceDialog.MultiChoiceItem(getResources().getString(R.string.tutorials), new HackMultiChoiceDialog.ChoiceClickedListener() {
            @Override
            public void onChoiceClicked() {
                ((MainActivity) getActivity()).switchFragment(new LessonListFragment(), true);
            }
        }));

        menuList.add(new HackMultiChoiceDialog.MultiChoiceItem(getResources().getString(R.string.documentation), new HackMultiChoiceDialog.ChoiceClickedListener() {
            @Override
            public void onChoiceClicked() {
                ((MainActivity) getActivity()).switchFragment(new WebFragment(), true);
            }
        }));

        // The stored program is read once here, so the restore item replays the text stored when
        // the menu was built, not any later save.
        final String lastProgram = Data.retrieveLastEditedProgram(problem);
        /**
         * Restore last program shown only if the problem is solved
         */
        if (isProblemSolved() && !TextUtils.isEmpty(lastProgram)) {
            menuList.add(new HackMultiChoiceDialog.MultiChoiceItem(getResources().getString(R.string.restore_last_program), new HackMultiChoiceDialog.ChoiceClickedListener() {
                @Override
                public void onChoiceClicked() {
                    restoreProgram(lastProgram);
                }
            }));
        }

        return menuList;
    }

    protected boolean hasNewLesson() {
        return false;
    }

    /**
     * Create a drop down menu from a list of choices
     *
     * @param items the items to add to the menu
     */
    private void createDropdownMenu(List<HackMultiChoiceDialog.MultiChoiceItem> items) {

        // Each choice is inflated into the template's dialogContainer; a null list yields a popup
        // with no choices.
        ViewGroup dropDownLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_multi_choice_template, null, false);
        ViewGroup menuContainer = (ViewGroup) dropDownLayout.findViewById(R.id.dialogContainer);

        if (items != null) {
            for (final HackMultiChoiceDialog.MultiChoiceItem item : items) {

                ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_multi_choice_item, null, false);
                ((TextView) view.findViewById(R.id.label)).setText(item.label);

                // The badge is matched by label text: only the item whose label equals the
                // Tutorials string can show it, and only when hasNewLesson is true.
                if (getResources().getString(R.string.tutorials).equals(item.label) && hasNewLesson()) {
                    view.findViewById(R.id.badge).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.badge).setVisibility(View.GONE);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.onClickListener.onChoiceClicked();
                        // Dismissing after the action closes the menu even when the action
                        // switches fragments.
                        popupWindow.dismiss();
                    }
                });

                menuContainer.addView(view);
            }
        }

        Typefaces.applyDefault(menuContainer);

        popupWindow = new PopupWindow(dropDownLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable, combined with outside touches and focus, lets a touch
        // outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    private void showMenuDropdown() {
        // Relies on popupWindow having been built in onActivityCreated, which happens before the
        // help click listener is set.
        popupWindow.showAsDropDown(help);
    }

    @Override
    public void onPause() {
        // The tick is removed first so the clock does not advance while paused; onResume posts it
        // again.
        handler.removeCallbacks(timeElapsedRunnable);

        //do not save empty programs
        if (!TextUtils.isEmpty(programView.getProgram().toString())) {
            Data.saveLastEditedProgram(problem, programView.getProgram().toString(), timeElapsed);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(timeElapsedRunnable, TimeUnit.SECONDS.toMillis(1));
    }

    private Runnable timeElapsedRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: at 125 seconds, mins is 2 and seconds is 125 - 120 = 5, shown as 02:05.
            // Minutes are never wrapped into hours.
            timeElapsed += 1;

            int mins = (int) TimeUnit.SECONDS.toMinutes(timeElapsed);
            int seconds = (int) (timeElapsed - TimeUnit.MINUTES.toSeconds(mins));

            timer.setText(String.format("%02d", mins) + ":" + String.format("%02d", seconds));

            // Removing pending copies before reposting keeps at most one tick queued, even though
            // onActivityCreated and onResume both post the runnable when the fragment first
            // starts.
            handler.removeCallbacks(timeElapsedRunnable);
            handler.postDelayed(timeElapsedRunnable, TimeUnit.SECONDS.toMillis(1));
        }
    };

    @Override
    protected void runProgram() {
        // Passing the displayed examples only decides whether the hidden-case hint appears. The
        // win check uses the accuracy of the score computed from the program, the elapsed seconds
        // and the edit count.
        boolean displayedExamplesPassed = programView.runProgram();
        Score score = problem.computeScore(programView.getProgram(), timeElapsed, edits);

        int accuracy = score.getAccuracyPercentage();
        this.accuracy.setText(accuracy + " %");

        // The bar animates from its current value to the new accuracy, for example from 40 to 75,
        // instead of jumping.
        ObjectAnimator animator = ObjectAnimator.ofInt(progress, "progress", progress.getProgress(), accuracy);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // Reaching 100 is a win. Below that, passing every displayed example means some hidden
        // case failed, which triggers the hint.
        if (accuracy >= MAX_ACCURACY) {
            //win
            win(score);
        } else if (displayedExamplesPassed) {
            showHiddenExampleTutorial();
        }

    }

    private void showHiddenExampleTutorial() {
        ViewTarget target = new ViewTarget(R.id.accuracy, getActivity());
        // singleShot records this overlay's id so the library shows it only once; the reference is
        // kept so it can be hidden later.
        showcaseView = new ShowcaseView.Builder(getActivity())
                .setTarget(target)
                .setContentTitle("隐藏数值")
                .setContentText("You passed all the displayed examples, but missed some hidden cases. Each problem has a hidden set of inputs/outputs that you also have to match.\n\nTry to find the general rule that works for any input.")
                .setStyle(R.style.CustomShowcaseTheme)
                .hideOnTouchOutside()
                .singleShot(5)
                .build();
    }


    protected abstract boolean isProblemSolved();


    protected void win(Score score) {
        // The clock is stopped so no more seconds accrue after a win; a later onResume posts it
        // again.
        handler.removeCallbacks(timeElapsedRunnable);
        Data.saveProblemScoreIfNeeded(problem.getId(), score.getTotalScore());

        Analytics.event(Event.PLAY_PROBLEM)
                .param("problem", problem.getTitle())
                .end();

        scoreScreenView.setScore(problem, score);

        // The reward is granted, both locally and through ProblemScoreOperation with the total
        // score truncated to int, only for pack problems that isProblemSolved does not report as
        // solved.
        if (problem instanceof PackProblem && !isProblemSolved()) {

            // The reward size comes from the difficulty of the pack level, and the same amount is
            // shown on the score screen and added to the local balance.
            Packs.Difficulty difficulty = Packs.getDifficulty(((PackProblem) problem).getLevel());
            scoreScreenView.setHackoinsReward(difficulty.getRewardHackoins());

            Data.updateHackoinsLocally(difficulty.getRewardHackoins());
            new ProblemScoreOperation(problem.getId(), (int) score.getTotalScore()).performOperation(getActivity());
        }

        scoreScreenView.show();
        // The continue button hands control to onWinDialogConfirmed, which subclasses implement.
        scoreScreenView.getContinueButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWinDialogConfirmed();
            }
        });
    }

    protected abstract void onWinDialogConfirmed();


    @Override
    protected void initGameData() {
        super.initGameData();

        // Gives the editor the problem and limits the keyboard to the problem's included tokens,
        // so problem must already be set.
        programView.setProblem(problem);
        tokenKeyboardView.setIncludedTokensMap(problem.getIncludedTokensMap());
    }

    @Override
    protected void onEdit() {
        super.onEdit();
        edits += 1;
    }

    public void setProblem(P problem) {
        this.problem = problem;
    }


    @Override
    public void onDestroy() {
        // The overlay is hidden here so it does not stay on screen after the fragment is gone.
        if (showcaseView != null && showcaseView.isShown()) {
            showcaseView.hide();
        }
        super.onDestroy();
    }

    @Override
    protected boolean onBackPressed() {
        // Returns true when the press closed the overlay or the problem info, one layer per press;
        // otherwise the editor's handling decides.
        boolean result = true;
        if (showcaseView != null && showcaseView.isShown()) {
            showcaseView.hide();
        } else if (programView.isProblemInfoVisible()) {
            programView.hideProblemInfo();
        } else {
            result = super.onBackPressed();
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //save current program
        outState.putString(PROGRAM, this.programView.getProgram().toString());
        // Even an empty program is stored, so a recreated fragment starts empty instead of loading
        // stored data.
        super.onSaveInstanceState(outState);
    }

    public P getProblem() {
        return problem;
    }
}
