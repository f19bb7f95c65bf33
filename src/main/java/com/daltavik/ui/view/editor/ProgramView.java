/*
 * A vertical LinearLayout that hosts a token-based program editor, a panel of problem examples and
 * the result of running the program. Edits from addToken, removeToken and nextBlock go to the main
 * BlockStatementView, and each is followed by buildProgram, which copies the block's tokens into
 * the shared Program and shows any syntax error. runProgram then runs that Program on the current
 * input and on every displayed and hidden example, colouring the output, ticking or crossing
 * example rows and updating a failed-case percentage. program is used without a null check, so
 * setProgram must come before any edit or run, and setProblem before the examples panel is opened.
 * A two-step tutorial of showcase overlays points first at the progress container after the first
 * layout, then at an example's input arrow once the panel opens.
 */
package com.daltavik.ui.view.editor;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.api.HackApi;
import com.daltavik.data.Data;
import com.daltavik.iap.IAP;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.InterpreterException;
import com.daltavik.interpreter.Program;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.interpreter.parser.SyntaxException;
import com.daltavik.model.game.Example;
import com.daltavik.model.game.Problem;
import com.daltavik.tasks.BackgroundWork;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.tasks.Tasks;
import com.daltavik.ui.dialog.HackLoadingDialog;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.common.InputOutputView;
import com.daltavik.ui.view.statement.AbstractStatementView;
import com.daltavik.ui.view.statement.BlockStatementView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProgramView extends LinearLayout {

    @InjectView(R.id.programInput)
    LinearLayout programInput;
    @InjectView(R.id.currentInputOutputView)
    InputOutputView currentInputOutputView;
    @InjectView(R.id.error)
    TextView errorTextView;

    @InjectView(R.id.closeInfoContainer)
    TextView closeInfoContainer;

    @InjectView(R.id.programInfoContainer)
    LinearLayout programInfoContainer;

    @InjectView(R.id.problemInfoContainer)
    LinearLayout problemInfoContainer;

    @InjectView(R.id.verticalScrollView)
    ScrollView scrollView;

    @InjectView(R.id.topTapZone)
    LinearLayout topTapZone;

    @InjectView(R.id.bottomTapZone)
    LinearLayout bottomTapZone;

    @InjectView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;

    /**
     * Maps each example that has a row on the examples screen, displayed or bought hidden, to that
     * row. Its size is compared with the total example count to decide whether any hidden example
     * is left to unlock. Stays null until setProblem.
     */
    private HashMap<Example, InputOutputView> exampleToViewMap;
    private Program program;
    /**
     * The input fed to the program on each runProgram, and below it the output that result is
     * compared with; both come from the longest displayed example or from a clicked example row.
     */
    private Object currentInput;
    private Object expectedResult;
    private ProgramEditorListener editorListener;
    private ProgramEditorEventListener programEventListener;

    /**
     * Row container of the most recently inflated examples screen; addExample appends to it.
     */
    private LinearLayout exampleContainer;
    private Problem problem;
    
    private int padding;
    private BlockStatementView mainBlockView;
    /**
     * The displayed example at index i gets the view id EXAMPLE_ID_BASE + i, which lets
     * showSecondTutorial find the row at index 1 by id.
     */
    private static final int EXAMPLE_ID_BASE = 485213;
    

    /**
     * Percentage label on the latest examples screen; null until a screen is inflated, which
     * setFailedCasesCount checks for.
     */
    private TextView failedHiddenCasesCount;
    private ViewGroup showFailedCaseButton;
    /**
     * The statement view currently showing an error marker, kept so hideError clears only that
     * one.
     */
    private AbstractStatementView lastErrorView;
    private ShowcaseView showcaseView;
    /**
     * Read on the first layout pass for the first tutorial step and on each panel opening for the
     * second.
     */
    private boolean isTutorialEnabled = false;
    /**
     * Lets overlay callbacks that fire after the view has left the window return early.
     */
    private boolean isAttached;

    public ProgramView(final Context context) {
        this(context, null);
    }

    public ProgramView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Skipped in edit mode, so layout previews neither inflate the layout nor inject views.
     * Inflation must come before ButterKnife.inject, because injection looks the ids up among the
     * inflated children.
     */
    private void initViews() {
        if (isInEditMode()) {
            return;
        }

        padding = getResources().getDimensionPixelSize(R.dimen.normal_padding);
        inflate(getContext(), R.layout.view_program, this);
        ButterKnife.inject(this, this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // The output box starts as "?" in the failure colour until a run shows a real output.
        currentInputOutputView.setOutput("?");
        currentInputOutputView.setOutputFailureColor();
        setLayoutTransition(new LayoutTransition());
        problemInfoContainer.setLayoutTransition(new LayoutTransition());
        programInfoContainer.setLayoutTransition(new LayoutTransition());

        // Add block view
        mainBlockView = new BlockStatementView(getContext());
        // restoreProgram later swaps this block view for a new one, so other code reads the field
        // each time rather than keeping a reference.
        programInput.addView(mainBlockView);

        // Fixes the problem panel's width to the full display width in pixels instead of its
        // content width.
        LinearLayout.LayoutParams reLayoutParams = (LayoutParams) problemInfoContainer.getLayoutParams();
        reLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        problemInfoContainer.setLayoutParams(reLayoutParams);

        Typefaces.applyDefaultLight(closeInfoContainer);
        Typefaces.applyDefault(errorTextView);

        // Tapping above or below the block adds an empty line at its top or bottom.
        topTapZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainBlockView.addEmptyLineAbove();
            }
        });

        bottomTapZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainBlockView.addEmptyLineBelow();
            }
        });

        // The listener removes itself after its first call, so the first tutorial step is offered
        // at most once per view, and only if setTutorialEnabled(true) was called before that first
        // layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isTutorialEnabled) {
                    showFirstTutorial();
                }

                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void setTutorialEnabled(boolean value) {
        this.isTutorialEnabled = value;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    /**
     * Hides any showing overlay on detach; clearing isAttached first makes the hide callbacks
     * return without opening the panel or signalling completion.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;

        if (showcaseView != null && showcaseView.isShown()) {
            showcaseView.hide();
        }
    }

    /**
     * Waits 800 ms before pointing an overlay at the progress container. When the overlay is
     * dismissed and the view is still attached, the examples panel opens on the next frame unless
     * it is already shown; opening it starts the second step. singleShot with id 2 makes the
     * library show this overlay only once for that id.
     */
    private void showFirstTutorial() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }

                // The context is cast to Activity here, so this view must sit directly in an
                // Activity context.
                ViewTarget target = new ViewTarget(R.id.programInfoContainer, (Activity) getContext());
                showcaseView = new ShowcaseView.Builder((Activity) getContext()).setTarget(target).setContentTitle("查看你的进度")
                  .setContentText("你可以随时点击这里查看你在3个案例中的进度")
                  .setStyle(R.style.CustomShowcaseTheme)
                  .setShowcaseEventListener(new OnShowcaseEventListener() {
                      @Override
                      public void onShowcaseViewHide(ShowcaseView showcaseView) {

                      }

                      @Override
                      public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                          if (!isAttached) {
                              return;
                          }

                          post(new Runnable() {
                              @Override
                              public void run() {
                                  if (!problemInfoContainer.isShown()) {
                                      showProblemInfo();
                                  }
                              }
                          });
                      }

                      @Override
                      public void onShowcaseViewShow(ShowcaseView showcaseView) {

                      }
                  }).singleShot(2)
                  .build();
            }
        }, 800);
    }

    /**
     * Waits 800 ms, then points an overlay at the input arrow of the displayed example with index
     * 1, found through the EXAMPLE_ID_BASE + 1 row id. Once that overlay is dismissed while
     * attached, onTutorialCompleted follows 500 ms later if a listener is set. singleShot id 3
     * keeps it to one showing.
     */
    private void showSecondTutorial() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }

                View v = problemInfoContainer.findViewById(EXAMPLE_ID_BASE + 1).findViewById(R.id.inputArrow);
                ViewTarget target = new ViewTarget(v);

                showcaseView = new ShowcaseView.Builder((Activity) getContext()).setTarget(target).setContentTitle("变换输入")
                  .setContentText("点击变换输入值").setStyle(R.style.CustomShowcaseTheme).setShowcaseEventListener(new OnShowcaseEventListener() {
                    @Override
                    public void onShowcaseViewHide(ShowcaseView showcaseView) {

                    }

                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                        if (!isAttached) {
                            return;
                        }

                        programInfoContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (programEventListener != null && getContext() != null) {
                                    programEventListener.onTutorialCompleted();
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onShowcaseViewShow(ShowcaseView showcaseView) {

                    }
                }).singleShot(3).build();
            }
        }, 800);
    }

    public void setOnProgramEventListener(ProgramEditorEventListener programEventListener) {
        this.programEventListener = programEventListener;
    }

    /**
     * Stores the listener as well as passing it to the current block view, so restoreProgram can
     * hand it to the replacement block view.
     */
    public void setOnProgramEditorListener(ProgramEditorListener listener) {
        this.editorListener = listener;
        mainBlockView.setOnProgramEditorListener(listener);
    }

    /**
     * Typing while the examples panel is open collapses it first, which also reruns the program,
     * and then adds the token and rebuilds.
     */
    public void addToken(Token token) {
        if(problemInfoContainer.getVisibility() == VISIBLE){
            hideProblemInfo();
        }
        mainBlockView.addToken(token);
        buildProgram();
    }

    public void removeToken() {
        mainBlockView.removeToken();
        buildProgram();
    }

    /**
     * When the move leaves the last line active, the scroll to the bottom is posted so it runs
     * after layout and includes that line.
     */
    public void nextBlock() {
        mainBlockView.nextBlock();
        buildProgram();
        if (mainBlockView.isLastViewActive()) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Syntax errors are shown in white, execution errors in bright red.
     */
    public void showSyntaxError(SyntaxException error) {
        showError(error, R.color.white);
    }

    public void showExecutionError(ExecutionException error) {
        showError(error, R.color.bright_red);
    }

    /**
     * Turns the error's position, counted back from the end of the whole program's tokens, into a
     * statement and an offset within it. Example: 10 tokens with 4 from the end gives position 10
     * - 1 - 4 = 5; with statements of 3, 4 and 3 tokens the running end goes 3 (below 5) then 7
     * (reaches 5), so the second statement is marked at offset 5 - 3 = 2.
     */
    private void showError(InterpreterException error, int color) {
        errorTextView.setText(error.getMessage());
        errorTextView.setTextColor(getResources().getColor(color));

        int tokenPosition = program.getTokens().size() - 1 - error.getTokenPositionFromEnd();

        int previousPos;
        int pos = 0;
        
        for (AbstractStatementView statementView : mainBlockView.getStatementViews()) {
            previousPos = pos;
            pos += statementView.getTokens().size();
            // The first statement whose running end reaches the position takes the marker; if none
            // does, only the message text is shown.
            if(pos >= tokenPosition){
                statementView.showError(error, tokenPosition - previousPos);
                lastErrorView  = statementView;
                break;
            }
        }
    }

    public void hideError() {
        errorTextView.setText("");
        if(lastErrorView != null) {
            lastErrorView.hideError();
            lastErrorView = null;
        }
    }

    /**
     * Clears the Program's tokens and the shown output but leaves the editor's block view as it
     * is, unlike clearAll.
     */
    public void resetProgramAndOutput() {
        currentInputOutputView.setOutput("?");
        currentInputOutputView.setOutputFailureColor();

        program.clear();
        hideError();
    }

    /**
     * Rebuilds the Program from scratch on every call: clearing first keeps old tokens from piling
     * up, and the active tokens are passed separately from the full list. A syntax error resets
     * the output to "?" in the failure colour.
     */
    public void buildProgram() {
        hideError();

        program.clear();
        program.addTokens(mainBlockView.getTokens());
        program.setActiveTokens(mainBlockView.getActiveTokens());
        try {
            program.build();
        } catch (SyntaxException e) {
            currentInputOutputView.setOutput("?");
            currentInputOutputView.setOutputFailureColor();
            showSyntaxError(e);
            Log.d("Error", "Syntax error: " + e.getMessage());
        }
    }

    public Program getProgram() {
        return program;
    }

    /**
     * Returns true only when every displayed example passes; hidden examples affect only row marks
     * and the percentage. Returns false when no problem is set or when the run on the current
     * input throws, in which case no example is run and the row marks keep their earlier state.
     */
    public boolean runProgram() {
        boolean displayedExamplesPassed = false;

        try {
            Object output = program.run(currentInput);
            if (output.equals(expectedResult)) {
                currentInputOutputView.setOutputSuccessColor();
            } else {
                currentInputOutputView.setOutputFailureColor();
            }

            currentInputOutputView.setOutput(output);

            if (problem != null) {
                int examplesPassed = 0;
                for (Example example : problem.getDisplayedExamples()) {
                    if (runExample(example)) {
                        markSuccessfulExample(example);
                        examplesPassed++;
                    } else {
                        markFailedExample(example);
                    }
                }

                // With no displayed examples, 0 equals 0 and this counts as all passed.
                if (examplesPassed == problem.getDisplayedExamples().size()) {
                    displayedExamplesPassed = true;
                } else {
                    displayedExamplesPassed = false;
                }

                int hiddenExamplesPassed = 0;
                for (Example example : problem.getHiddenExamples()) {
                    if (runExample(example)) {
                        hiddenExamplesPassed++;
                        markSuccessfulExample(example);
                    } else {
                        markFailedExample(example);
                    }
                }

                int totalExamples = problem.getHiddenExamples().size() + problem.getDisplayedExamples().size();
                int totalExamplesPassed = examplesPassed + hiddenExamplesPassed;

                // Shows the percentage of failed cases over displayed and hidden examples
                // together. Example: 3 displayed plus 2 hidden is 5, with 4 passing: round(4 / 5 *
                // 100) = 80, so the label reads 20%.
                setFailedCasesCount(100 - Math.round(((float) totalExamplesPassed / totalExamples) * 100));
            }
        } catch (ExecutionException e) {
            currentInputOutputView.setOutput("?");
            showExecutionError(e);

            Log.d("Error", "Execution error: " + e.getMessage());
        }

        return displayedExamplesPassed;
    }

    private void setFailedCasesCount(int failedCasesPercent) {
        if(failedHiddenCasesCount != null) {
            failedHiddenCasesCount.setText(failedCasesPercent + "%");
        }
    }

    /**
     * An execution error is swallowed and leaves the output null, so an example passes only when
     * the run finishes with an output equal to its expected one.
     */
    private boolean runExample(Example example) {

        Object o = null;
        try {
            o = program.run(example.getInput());
        } catch (ExecutionException e) {

        }
        return o != null && o.equals(example.getOutput());
    }

    /**
     * Only examples with a row are marked; hidden examples that are not bought have no row and
     * count only toward the percentage.
     */
    private void markSuccessfulExample(Example example) {
        if(exampleToViewMap == null || exampleToViewMap.get(example) == null) {
            return;
        }

        exampleToViewMap.get(example).setDrawable(R.drawable.ic_action_tick_green);
    }

    private void markFailedExample(Example example) {
        if(exampleToViewMap == null || exampleToViewMap.get(example) == null) {
            return;
        }

        exampleToViewMap.get(example).setDrawable(R.drawable.ic_action_cancel_red);
    }

    /**
     * Starts a fresh example-to-row map, then uses the longest displayed example as the starting
     * input and goal. The output box and the close label both toggle the examples panel.
     */
    public void setProblem(Problem problem) {
        this.problem = problem;


        exampleToViewMap = new HashMap<Example, InputOutputView>();
        Example example = getLongestExample();
        setCurrentExample(example);

        currentInputOutputView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (problemInfoContainer.getVisibility() == GONE) {
                    showProblemInfo();
                } else {
                    hideProblemInfo();
                }
            }
        });

        closeInfoContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (problemInfoContainer.getVisibility() == GONE) {
                    showProblemInfo();
                } else {
                    hideProblemInfo();
                }
            }
        });
    }

    /**
     * Hides any overlay and reruns the program so the row marks are current. The output box is
     * hidden at once, while showing the panel, notifying the listener and the second tutorial step
     * are posted to run on a later pass.
     */
    private void showProblemInfo() {
        if(showcaseView != null && showcaseView.isShown()){
            showcaseView.hide();
        }
        runProgram();
        currentInputOutputView.setVisibility(GONE);
        currentInputOutputView.post(new Runnable() {
            @Override
            public void run() {
                problemInfoContainer.setVisibility(VISIBLE);
                closeInfoContainer.setVisibility(VISIBLE);
                if (programEventListener != null) {
                    programEventListener.onExampleScreenOpened();
                }

                if (isTutorialEnabled) {
                    showSecondTutorial();
                }
            }
        });
    }

    /**
     * Reruns before closing, so a clicked row's new input, set just before this call, shows its
     * output at once.
     */
    public void hideProblemInfo() {
        if (showcaseView != null && showcaseView.isShown()) {
            showcaseView.hide();
        }

        runProgram();

        currentInputOutputView.setVisibility(VISIBLE);
        problemInfoContainer.setVisibility(GONE);
        closeInfoContainer.setVisibility(GONE);

        if (programEventListener != null) {
            programEventListener.onExampleScreenClosed();
        }
    }

    public boolean isProblemInfoVisible() {
        return problemInfoContainer.getVisibility() == VISIBLE;
    }

    /**
     * Length is the input's string length plus the output's. Example: input "12" and output 144
     * give 2 + 3 = 5. The strict comparison keeps the first of equal lengths; an empty list, or
     * only zero-length examples, gives null.
     */
    private Example getLongestExample() {
        int longestLength = 0;
        Example longestExample = null;
        for (Example example : problem.getDisplayedExamples()) {
            int length = example.getInput().toString().length() + example.getOutput().toString().length();
            if (length > longestLength) {
                longestLength = length;
                longestExample = example;
            }
        }

        return longestExample;
    }

    /**
     * Rebuilds the examples screen and adds it to the problem panel on every call. A null example,
     * as for a problem with no displayed examples, leaves the current input and expected result
     * unset.
     */
    public void setCurrentExample(Example example) {
        initInputOutputs();
        
        if (example != null) {
            setCurrentInput(example.getInput());
            setExpectedResult(example.getOutput());
        }
    }

    /**
     * Returns without building a screen when there are no displayed examples, leaving
     * exampleContainer and failedHiddenCasesCount as any earlier screen set them. Otherwise those
     * fields and the button now point at this newest screen. exampleToViewMap must already exist,
     * which setProblem ensures.
     */
    private void initInputOutputs() {
        if (problem.getDisplayedExamples() == null || problem.getDisplayedExamples().isEmpty()) {
            return;
        }

        ViewGroup examplesScreen = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_problem_displayed_examples,
                problemInfoContainer, false);
        examplesScreen.setLayoutTransition(new LayoutTransition());
        exampleContainer = (LinearLayout) examplesScreen.findViewById(R.id.exampleContainer);
        exampleContainer.setLayoutTransition(new LayoutTransition());
        TextView title = (TextView) examplesScreen.findViewById(R.id.problemTitle);
        failedHiddenCasesCount = (TextView) examplesScreen.findViewById(R.id.failedHiddenCasesCount);
        showFailedCaseButton = (ViewGroup) examplesScreen.findViewById(R.id.showFailedCaseButton);
        initShowHiddenExamplesClickListener(showFailedCaseButton);
        title.setText(problem.getTitle());

        Typefaces.applyMenuFont(examplesScreen);

        for (int i = 0; i < problem.getDisplayedExamples().size(); i++) {
            Example example = problem.getDisplayedExamples().get(i);
            InputOutputView view = createInputOutputView(example);
            view.setId(EXAMPLE_ID_BASE + i);
            exampleContainer.addView(view);
            exampleToViewMap.put(example, view);
        }

        // Hidden examples whose ids are in the locally stored bought set get their rows back each
        // time the screen is rebuilt.
        Set<String> examplesBoughtIds = Data.getExamplesBought();
        for (Example hiddenExample : problem.getHiddenExamples()) {
            if(examplesBoughtIds.contains(hiddenExample.getId())){
                addExample(hiddenExample);
            }
        }

        problemInfoContainer.addView(examplesScreen);
    }

    /**
     * The example is stored as the row's tag, and the click handler reads it back. A click makes
     * that example the current input and goal and closes the panel, which reruns the program.
     */
    private InputOutputView createInputOutputView(Example example) {
        InputOutputView view = new InputOutputView(getContext());
        view.setTag(example);
        view.hideGoalView();
        view.setLabelGoal("passed");
        view.setInputOutput(example.getInput().toString(), example.getOutput());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Example clickedExample = (Example) v.getTag();
                setCurrentInput(clickedExample.getInput());
                setExpectedResult(clickedExample.getOutput());
                hideProblemInfo();
            }
        });
        return view;
    }

    private void initShowHiddenExamplesClickListener(ViewGroup showFailedCaseButton) {
        showFailedCaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every displayed and hidden example already has a row, nothing is left to
                // unlock, so only a toast is shown.
                if(exampleToViewMap.size() == problem.getHiddenExamples().size() + problem.getDisplayedExamples().size()){
                    Toast.makeText(getContext(), "No more hidden examples to show", Toast.LENGTH_SHORT).show();
                    return;
                }

                // After the purchase, unlocks the first hidden example that the current program
                // fails and that has no row yet. If there is none, nothing more happens.
                MainActivity.IAP().purchaseHiddenExample(new IAP.BuyListener() {
                    @Override
                    public void onBuy() {

                        Example exampleToUnlock = null;
                        for (Example example : problem.getHiddenExamples()) {
                            if (!runExample(example) && !exampleToViewMap.containsKey(example)) {
                                exampleToUnlock = example;
                                break;
                            }
                        }

                        if (exampleToUnlock != null) {
                            final Example finalExampleToUnlock = exampleToUnlock;
                            // The server records the purchase first; only on success is the
                            // example saved locally, given a row, and the program rerun so its
                            // mark and the percentage update. A failure only shows the error
                            // message.
                            HackApi.service().buyExample(finalExampleToUnlock.getId(), new Callback<Response>() {
                                @Override
                                public void success(Response response, Response response2) {
                                    Data.saveExampleBought(finalExampleToUnlock);
                                    Data.updateCurrentUserRemoteThenLocal(null);
                                    addExample(finalExampleToUnlock);
                                    runProgram();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }


                    }
                });

            }
        });
    }

    /**
     * Appends to the newest examples screen and records the row so later runs can mark it.
     */
    private void addExample(Example ex){
        InputOutputView view = createInputOutputView(ex);
        exampleContainer.addView(view);
        exampleToViewMap.put(ex, view);
    }

    /**
     * A null program, or one without tokens, keeps the current block view. Otherwise the tokens
     * are restored in the background, so the editor shows them only once the restore completes.
     */
    public void setProgram(Program program) {
        this.program = program;
        if (program != null && program.getTokens() != null && !program.getTokens().isEmpty()) {
            restoreProgram(program.getTokens());
        }
    }

    public void setCurrentInput(Object input) {
        this.currentInput = input;
        currentInputOutputView.setInput(input.toString());
    }

    public void setExpectedResult(Object result) {
        this.expectedResult = result;
        currentInputOutputView.setGoal(result);
    }

    /**
     * Empties both the Program and the editor's block view.
     */
    public void clearAll() {
        program.clear();
        mainBlockView.clear();
    }

    /**
     * The context must be a FragmentActivity to host the loading dialog. The listener is set on
     * the new block view in doInBackground, so setOnProgramEditorListener must be called first for
     * it to carry over.
     */
    public void restoreProgram(final Collection<Token> tokens) {
        final HackLoadingDialog dialog = new HackLoadingDialog();
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), null);

        Tasks.executeInBackground(getContext(), new BackgroundWork<BlockStatementView>() {
            @Override
            public BlockStatementView doInBackground() throws Exception {
                BlockStatementView loadingBlockView = new BlockStatementView(getContext());
                loadingBlockView.setOnProgramEditorListener(editorListener);
                loadingBlockView.restoreTokens(tokens);
                return loadingBlockView;
            }
        }, new CompletionWithContext<BlockStatementView>() {
            @Override
            public void onSuccess(Context context, BlockStatementView result) {
                // Swaps in the restored block view and rebuilds the Program from its tokens, so
                // the Program matches what the editor now shows.
                programInput.removeAllViews();
                mainBlockView = result;
                programInput.addView(result);
                buildProgram();

                if(dialog != null){
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Context context, Exception e) {
                Toast.makeText(context, "Error restoring program" + e.getMessage(), Toast.LENGTH_LONG).show();
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Passed down to each main block view, including one built by restoreProgram.
     */
    public interface ProgramEditorListener {

        void onStartDragging(BlockStatementView blockView);
        void onCursorMoved();
    }

    /**
     * Receives tutorial completion and the opening and closing of the examples panel.
     */
    public interface ProgramEditorEventListener {
        void onTutorialCompleted();
        void onExampleScreenOpened();
        void onExampleScreenClosed();
    }
}
