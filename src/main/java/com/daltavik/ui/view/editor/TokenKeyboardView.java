/*
 * An on-screen token keyboard: it builds pages of buttons for the tokens that may come next in a
 * program and reports each choice to an OnKeyboardEventListener. Every handler reports its event,
 * sets the static direction and calls updateKeyboard. updateKeyboard then builds the next page
 * (viewForNextToken from Predictor's suggestions, filtered by includedTokensMap, or a dedicated
 * sub-page such as the numeric pad) and slides it in. isAnimating blocks input until a slide ends.
 * direction and stableButtonsState are static, so they are shared across instances. The slide
 * animators exist only after the first layout pass, and startDraggingFromBlock followed by
 * updateKeyboard swaps the keyboard for copy and delete drop zones.
 */
package com.daltavik.ui.view.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.daltavik.R;
import com.daltavik.interpreter.Predictor;
import com.daltavik.interpreter.Program;
import com.daltavik.interpreter.lexer.ArithmeticOperator;
import com.daltavik.interpreter.lexer.ArithmeticOperatorToken;
import com.daltavik.interpreter.lexer.BooleanToken;
import com.daltavik.interpreter.lexer.Comparator;
import com.daltavik.interpreter.lexer.ComparatorToken;
import com.daltavik.interpreter.lexer.CustomFunction;
import com.daltavik.interpreter.lexer.CustomFunctionToken;
import com.daltavik.interpreter.lexer.Function;
import com.daltavik.interpreter.lexer.FunctionToken;
import com.daltavik.interpreter.lexer.LogicalOperator;
import com.daltavik.interpreter.lexer.LogicalOperatorToken;
import com.daltavik.interpreter.lexer.Method;
import com.daltavik.interpreter.lexer.MethodToken;
import com.daltavik.interpreter.lexer.NumberToken;
import com.daltavik.interpreter.lexer.StringToken;
import com.daltavik.interpreter.lexer.SuffixOperator;
import com.daltavik.interpreter.lexer.SuffixOperatorToken;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.interpreter.lexer.UnaryOperator;
import com.daltavik.interpreter.lexer.UnaryOperatorToken;
import com.daltavik.interpreter.lexer.Variable;
import com.daltavik.interpreter.lexer.VariableToken;
import com.daltavik.interpreter.type.Strings;
import com.daltavik.model.game.StoryProblem;
import com.daltavik.ui.dialog.HackTextInputDialog;
import com.daltavik.ui.util.CopyHelper;
import com.daltavik.ui.util.HackButton;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.statement.AbstractStatementView;
import com.daltavik.ui.view.statement.BlockStatementView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TokenKeyboardView extends LinearLayout {

    /**
     * Milliseconds, used twice: a press released within this time counts as one tap, and it is
     * also the interval between repeated deletes while the delete button is held.
     */
    private static final long KEY_REPEAT_DELAY = 200;

    /**
     * Tells updateKeyboard which transition to play. FORWARD and BACK slide a new token page
     * horizontally, UP slides in the dedicated sub-page, DOWN slides a token page back down, and
     * NONE swaps the page with no animation.
     */
    public enum Direction {
        FORWARD, BACK, UP, DOWN, NONE
    }

    /**
     * Which fixed buttons sit in stableContainer: EDITOR holds delete, next-block and hide, and
     * CONTEXTUAL holds only the confirm button of an open sub-page.
     */
    public enum StableButtons {
        EDITOR, CONTEXTUAL
    }

    /**
     * Static, so every instance reads and writes the same value; this is why initViews forces the
     * EDITOR buttons on a new view even if this already says EDITOR.
     */
    public static StableButtons stableButtonsState = StableButtons.EDITOR;

    /**
     * Written by a handler just before it calls updateKeyboard, which reads it once; the end
     * listener of each slide sets it back to NONE.
     */
    public static Direction direction = Direction.NONE;
    /**
     * Filled by the generated injector. The visible page is child 0 of tokenContainer; during a
     * slide the incoming page is child 1 until the old one is removed.
     */
    @InjectView(R.id.tokenContainer)
    FrameLayout tokenContainer;
    @InjectView(R.id.stableContainer)
    LinearLayout stableContainer;
    @InjectView(R.id.keyboardContainer)
    LinearLayout keyboardContainer;
    @InjectView(R.id.expandKeyboardButton)
    LinearLayout expandKeyboardButton;
    @InjectView(R.id.dropZonesContainer)
    LinearLayout dropZonesContainer;
    @InjectView(R.id.dropZoneCopy)
    TextView dropZoneCopy;
    @InjectView(R.id.dropZoneDelete)
    TextView dropZoneDelete;

    /**
     * True from the start of a slide until its end listener runs; page-changing handlers check it
     * so a second transition cannot begin while the previous page is still in tokenContainer.
     */
    private boolean isAnimating;

    /**
     * Pixel size of small_padding, read once in initViews and used for column margins and the
     * numeric pad's spacing.
     */
    private int padding;

    /**
     * Built in initAnimations from the measured size, so each moves a page by this view's full
     * width or height; the same instances are retargeted for every transition.
     */
    private Animator slideInFromBottom;
    private Animator slideOutBottom;
    private Animator slideInFromTop;
    private Animator slideOutTop;
    private Animator slideInFromRight;
    private Animator slideOutLeft;
    private Animator slideInFromLeft;
    private Animator slideOutRight;

    /**
     * May be null; the handlers then still redraw the keyboard, but nothing is reported.
     */
    private OnKeyboardEventListener keyboardEventListener;
    /**
     * Filters what is offered. Null allows everything. Otherwise a type missing from the map is
     * hidden. A type mapped to the StoryProblem.ALL_TOKENS_OF_THIS_TYPE list, compared by
     * reference, allows all its tokens, and any other list allows only tokens whose string form
     * matches an entry.
     */
    private Map<Token.Type, List<Token>> includedTokensMap;

    /**
     * Sub-page built by an extra button and shown by the following UP transition; set to null when
     * the user goes back DOWN.
     */
    private View dedicatedTokenView;
    /**
     * Set by startDraggingFromBlock and consumed by the next updateKeyboard, which clears it after
     * showing the drop zones.
     */
    private boolean isDraggingView;
    /**
     * Block the dragged statement came from; the drop zones act on it and clear it after any drop.
     */
    private BlockStatementView originalBlock;
    /**
     * Passed to Predictor whenever a token page is built, and checked for emptiness by the delete
     * and next-block buttons.
     */
    private Program program;

    private ShowcaseView showcaseView;

    /**
     * Milliseconds per slide; updateKeyboard also applies it to the whole AnimatorSet.
     */
    private final long DEFAULT_ANIM_DURATION = 100;

    /**
     * Every constructor chains down to the three-argument one, so initViews runs exactly once
     * however the view is created.
     */
    public TokenKeyboardView(Context context) {
        this(context, null);
    }

    public TokenKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TokenKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Skipped in the layout editor preview. The layout must be inflated and injected before any
     * injected field is used, and the stable buttons and first page both need those containers.
     */
    private void initViews() {
        if (!isInEditMode()) {
            padding = getResources().getDimensionPixelSize(R.dimen.small_padding);

            inflate(getContext(), R.layout.view_tokenkeyboard, this);
            ButterKnife.inject(this, this);

            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);

            // LayoutTransition animates child and visibility changes here and in stableContainer,
            // such as the button-set swap and the drop zones appearing.
            setLayoutTransition(new LayoutTransition());
            stableContainer.setLayoutTransition(new LayoutTransition());

            initAnimations();

            // Forced because the shared static state may already say EDITOR from an earlier
            // instance, which would otherwise leave this new container empty.
            setStableButtons(true);
            // With direction NONE the page is replaced directly, without the slide animators,
            // which are not built until the first layout pass.
            updateKeyboard();

            expandKeyboardButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKeyboard();
                }
            });

            Typefaces.applyDefaultLight(dropZoneCopy);
            Typefaces.applyDefaultLight(dropZoneDelete);

            // Each zone gets its own listener instance that remembers which action a drop there
            // performs.
            dropZoneCopy.setOnDragListener(new DropZoneDragListener(Action.COPY));
            dropZoneDelete.setOnDragListener(new DropZoneDragListener(Action.DELETE));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides a tutorial overlay that is still showing when this view leaves the window.
        if (showcaseView != null && showcaseView.isShown()) {
            showcaseView.hide();
        }
    }

    /**
     * Finds the input variable's button by an id equal to the hash code of that token's string
     * form, so it expects the button to carry that id. The context must be an Activity for the
     * cast to succeed.
     */
    public void showTutorial() {
        View v = findViewById(new VariableToken(Variable.INPUT).toString().hashCode());
        ViewTarget target = new ViewTarget(v);
        showcaseView = new ShowcaseView.Builder((Activity) getContext())
                .setTarget(target)
                .setContentTitle("使用输入值开始")
                .setContentText("这是你当前的输入值，点击使用这个输入值代入你的程序，开始编程！")
                .setStyle(R.style.CustomShowcaseTheme)
                .singleShot(4)
                .build();
    }

    /**
     * Measured sizes are zero before layout, so the animators are built in the first global layout
     * callback. Their distances are fixed at that measurement. Example: with a width of 1080,
     * slideOutLeft moves translationX from 0 to -1080 while slideInFromRight moves the new page
     * from 1080 to 0.
     */
    private void initAnimations() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The target is null here; updateKeyboard sets it just before each use, so one
                // animator serves every transition that moves in its direction.
                slideInFromRight = ObjectAnimator.ofFloat(null, View.TRANSLATION_X, getMeasuredWidth(), 0);
                slideInFromRight.setDuration(DEFAULT_ANIM_DURATION);
                slideInFromRight.setInterpolator(new AccelerateInterpolator());

                slideOutLeft = ObjectAnimator.ofFloat(null, View.TRANSLATION_X, 0, -getMeasuredWidth());
                slideOutLeft.setDuration(DEFAULT_ANIM_DURATION);
                slideOutLeft.setInterpolator(new AccelerateInterpolator());

                slideInFromLeft = ObjectAnimator.ofFloat(null, View.TRANSLATION_X, -getMeasuredWidth(), 0);
                slideInFromLeft.setDuration(DEFAULT_ANIM_DURATION);
                slideInFromLeft.setInterpolator(new AccelerateInterpolator());

                slideOutRight = ObjectAnimator.ofFloat(null, View.TRANSLATION_X, 0, getMeasuredWidth());
                slideOutRight.setDuration(DEFAULT_ANIM_DURATION);
                slideOutRight.setInterpolator(new AccelerateInterpolator());

                slideInFromTop = ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, -getMeasuredHeight(), 0);
                slideInFromTop.setDuration(DEFAULT_ANIM_DURATION);
                slideInFromTop.setInterpolator(new AccelerateInterpolator());

                slideOutBottom = ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, 0, getMeasuredHeight());
                slideOutBottom.setDuration(DEFAULT_ANIM_DURATION);
                slideOutBottom.setInterpolator(new AccelerateInterpolator());

                slideInFromBottom = ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, getMeasuredHeight(), 0);
                slideInFromBottom.setDuration(DEFAULT_ANIM_DURATION);
                slideInFromBottom.setInterpolator(new AccelerateInterpolator());

                slideOutTop = ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, 0, -getMeasuredHeight());
                slideOutTop.setDuration(DEFAULT_ANIM_DURATION);
                slideOutTop.setInterpolator(new AccelerateInterpolator());

                // Removing the listener stops later layouts from rebuilding the animators.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Rebuilds the delete, next-block and hide buttons only when the contextual set is showing or
     * when forced. Repeated calls on the token page therefore keep the existing buttons, including
     * a delete button that is being held for key repeat.
     */
    private void setStableButtons(boolean force) {
        if (stableButtonsState != StableButtons.EDITOR || force) {
            stableContainer.removeAllViews();
            stableContainer.addView(createDeleteButton());
            stableContainer.addView(createNextBlockButton());
            stableContainer.addView(createHideKeyboardButton());
            stableButtonsState = StableButtons.EDITOR;
        }
    }

    private void setStableButtons() {
        setStableButtons(false);
    }

    /**
     * Swaps in a single confirm button while a sub-page is open; does nothing if the contextual
     * set is already there.
     */
    private void setStableButtonsForDedicatedView() {
        if (stableButtonsState != StableButtons.CONTEXTUAL) {
            stableContainer.removeAllViews();
            stableContainer.addView(createConfirmButton());
            stableButtonsState = StableButtons.CONTEXTUAL;
        }
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    /**
     * Only records the drag; the drop zones appear on the next updateKeyboard call.
     */
    public void startDraggingFromBlock(BlockStatementView originalBlock) {
        isDraggingView = true;
        this.originalBlock = originalBlock;
    }

    /**
     * Redraws according to isDraggingView and direction. A pending drag shows the drop zones and
     * hides the keys. Otherwise it expands a collapsed keyboard and then builds a page. NONE
     * replaces the page at once. FORWARD and BACK slide a fresh token page sideways. UP slides the
     * sub-page in from below, and DOWN slides a fresh token page in from above. In every animated
     * case the old page stays until the set ends.
     */
    public void updateKeyboard() {
        if (isDraggingView) {
            dropZonesContainer.setVisibility(View.VISIBLE);
            keyboardContainer.setVisibility(View.GONE);
            // Cleared immediately, so a drag affects only this one call.
            isDraggingView = false;
        } else {
            dropZonesContainer.setVisibility(View.GONE);
            // A tutorial overlay still open is hidden by any normal redraw.
            if (showcaseView != null && showcaseView.isShown()) {
                showcaseView.hide();
            }
            if (keyboardContainer.getVisibility() == View.GONE) {
                showKeyboard();
            }
            // No animation: the page is replaced at once, and the buttons return to the editor set
            // if a sub-page had them.
            if (direction == Direction.NONE) {
                tokenContainer.removeAllViews();
                tokenContainer.addView(viewForNextToken());
                setStableButtons();
            } else if (direction == Direction.FORWARD || direction == Direction.BACK) {
                final View previousContainer = tokenContainer.getChildAt(0);
                // With no current page nothing is built or animated, and direction keeps its
                // value.
                if (previousContainer != null) {
                    isAnimating = true;
                    // The new page is added on top as child 1 while the old one remains child 0;
                    // once the end listener removes the old page, the next call finds the visible
                    // page at index 0 again.
                    final View newContainer = viewForNextToken();
                    tokenContainer.addView(newContainer);
                    AnimatorSet set = new AnimatorSet();
                    if (direction == Direction.FORWARD) {
                        slideOutLeft.setTarget(previousContainer);
                        slideInFromRight.setTarget(newContainer);
                        set.playTogether(slideOutLeft, slideInFromRight);
                    } else if (direction == Direction.BACK) {
                        slideOutRight.setTarget(previousContainer);
                        slideInFromLeft.setTarget(newContainer);
                        set.playTogether(slideOutRight, slideInFromLeft);
                    }
                    // Runs before the slide starts; it only rebuilds if the contextual set was
                    // showing.
                    setStableButtons();
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Cleanup happens only at the end, so the old page stays visible while
                            // it slides out and isAnimating keeps handlers blocked until then.
                            tokenContainer.removeView(previousContainer);
                            direction = Direction.NONE;
                            isAnimating = false;
                        }
                    });
                    set.setDuration(DEFAULT_ANIM_DURATION);
                    set.start();
                }
            } else if (direction == Direction.DOWN || direction == Direction.UP) {
                final View previousContainer = tokenContainer.getChildAt(0);
                if (previousContainer != null) {
                    isAnimating = true;
                    AnimatorSet set = new AnimatorSet();
                    // UP shows the stored sub-page, wrapped fresh in a scroll view, and switches
                    // the stable buttons to confirm.
                    if (direction == Direction.UP) {
                        final View newContainer = getDedicatedTokenView();
                        tokenContainer.addView(newContainer);
                        slideOutTop.setTarget(previousContainer);
                        slideInFromBottom.setTarget(newContainer);
                        set.playTogether(slideOutTop, slideInFromBottom);
                        setStableButtonsForDedicatedView();
                    } else if (direction == Direction.DOWN) {
                        // DOWN returns from a sub-page: a fresh token page from Predictor drops in
                        // from the top and the editor buttons come back, since the state was
                        // CONTEXTUAL.
                        final View newContainer = viewForNextToken();
                        tokenContainer.addView(newContainer);
                        slideOutBottom.setTarget(previousContainer);
                        slideInFromTop.setTarget(newContainer);
                        set.playTogether(slideOutBottom, slideInFromTop);
                        setStableButtons();
                    }

                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            tokenContainer.removeView(previousContainer);
                            direction = Direction.NONE;
                            isAnimating = false;
                        }
                    });
                    set.setDuration(DEFAULT_ANIM_DURATION);
                    set.start();
                }
            }
        }
    }

    /**
     * Places the stored dedicatedTokenView in a centred row inside a horizontal scroll view, or
     * leaves the row empty if none is stored. addView rejects a view that already has a parent, so
     * each UP needs a newly built view, which the extra buttons supply.
     */
    private View getDedicatedTokenView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        );
        if (dedicatedTokenView != null) {
            layout.addView(dedicatedTokenView);
        }
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
        horizontalScrollView.setFillViewport(true);
        horizontalScrollView.addView(layout);
        return horizontalScrollView;
    }

    /**
     * FUNCTION_DEFINITION becomes a "func" button that opens the function sub-page rather than
     * inserting anything; every other type becomes a direct insert button for a token of that
     * type.
     */
    private View createStringTokenButton(Token.Type type) {
        if (type == Token.Type.FUNCTION_DEFINITION) {
            return createExtraButtonView(new Token(Token.Type.FUNCTION_NAME), "func");
        } else {
            return createButton(new Token(type));
        }
    }

    /**
     * Builds one token page from the types Predictor allows next. Types with sample values get
     * their own column of permitted samples, plus a "..." button in some cases. Constant-text
     * types fill three shared columns, four per column before spilling over. The row holds the
     * per-type columns in Predictor's order, then the non-empty shared columns.
     */
    private View viewForNextToken() {
        List<Token.Type> tokensTypes = Predictor.nextPossibleTokensTypes(program);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        );

        LinearLayout primaryColumn = createVerticalLayout();
        LinearLayout secondaryColumn = createVerticalLayout();
        LinearLayout tertiaryColumn = createVerticalLayout();

        for (Token.Type tokenType : tokensTypes) {
            // A fresh column for this type; it is added to the row only if it ends up with at
            // least one button.
            LinearLayout verticalLayout = createVerticalLayout();

            List<Token> tokensToShow = new ArrayList<>();
            boolean addExtraView = false;

            switch (tokenType) {
                // Three sample variables; the extra button is allowed only when the whole type is
                // allowed, since its sub-page lists every permitted variable.
                case VARIABLE:
                    tokensToShow.add(new VariableToken(Variable.INPUT));
                    tokensToShow.add(new VariableToken(Variable.VAR_A));
                    tokensToShow.add(new VariableToken(Variable.VAR_B));
                    addExtraView = isValidTokenType(tokenType);
                    break;
                case CUSTOM_FUNCTION:
                    tokensToShow.add(new CustomFunctionToken(CustomFunction.F1));
                    tokensToShow.add(new CustomFunctionToken(CustomFunction.F2));
                    tokensToShow.add(new CustomFunctionToken(CustomFunction.F3));
                    addExtraView = isValidTokenType(tokenType);
                    break;
                case METHOD:
                    // Methods skip samples and put their full filtered sub-page list straight into
                    // this column.
                    verticalLayout.addView(createDedicatedView(Token.Type.METHOD));
                    break;
                case UNARY_OPERATOR:
                    // Unary operators go into the secondary column, all of them, and only when the
                    // whole type is allowed; single map entries are not checked here.
                    if (isValidTokenType(tokenType)) {
                        for (UnaryOperator unaryOperator : UnaryOperator.values()) {
                            secondaryColumn.addView(createButton(new UnaryOperatorToken(unaryOperator)));
                        }
                    }
                    break;
                case NUMBER:
                    tokensToShow.add(new NumberToken(0));
                    tokensToShow.add(new NumberToken(1));
                    tokensToShow.add(new NumberToken(2));
                    addExtraView = isValidTokenType(tokenType);
                    break;
                case ARITHMETIC_OPERATOR:
                    // Every arithmetic operator is a candidate, each still filtered by
                    // isValidToken below; no extra button is offered for them.
                    for (ArithmeticOperator arithmeticOperator : ArithmeticOperator.values()) {
                        tokensToShow.add(new ArithmeticOperatorToken(arithmeticOperator));
                    }
                    break;
                case FUNCTION_NAME:
                    // The func button appears when the whole type is allowed or when at least one
                    // built-in function is allowed by itself. It is inserted at index 0 of the
                    // primary column, ahead of buttons already there.
                    boolean hasValidFunctionToken = false;
                    for (Function f : Function.values()) {
                        Token functionToken = new FunctionToken(f);
                        if (isValidToken(functionToken)) {
                            hasValidFunctionToken = true;
                            break;
                        }
                    }
                    if (isValidTokenType(tokenType) || hasValidFunctionToken) {
                        primaryColumn.addView(createExtraButtonView(new Token(Token.Type.FUNCTION_NAME), "func"), 0);
                    }
                    break;
                case BOOLEAN:
                    // Both booleans go into the tertiary column when the whole type is allowed.
                    if (isValidTokenType(tokenType)) {
                        tertiaryColumn.addView(createButton(new BooleanToken(true)));
                        tertiaryColumn.addView(createButton(new BooleanToken(false)));
                    }
                    break;
                case STRING:
                    if (isValidTokenType(tokenType)) {
                        // One placeholder StringToken; its button opens a text dialog instead of
                        // inserting this value.
                        tertiaryColumn.addView(createButton(new StringToken("a-z")));
                    }
                    break;
                case COMPARATOR:
                    tokensToShow.add(new ComparatorToken(Comparator.EQUAL));
                    tokensToShow.add(new ComparatorToken(Comparator.LESSER));
                    tokensToShow.add(new ComparatorToken(Comparator.GREATER));
                    addExtraView = isValidTokenType(tokenType);
                    break;
                default:
                    break;
            }

            // Only tokens the map permits become buttons, in the order they were listed above.
            for (Token token : tokensToShow) {
                if (isValidToken(token)) {
                    verticalLayout.addView(createButton(token));
                }
            }

            // Example: with all numbers allowed, 0, 1 and 2 give three buttons, 3 > 2, so "..." is
            // added and opens the numeric pad. If the map lists only 0 and 1, addExtraView is
            // false and just those two buttons show.
            if (addExtraView && verticalLayout.getChildCount() > 2) {
                verticalLayout.addView(createExtraButtonView(new Token(tokenType)));
            }

            if (verticalLayout.getChildCount() > 0) {
                layout.addView(verticalLayout);
            }

            // Types with fixed text get one button each when the whole type is allowed; block
            // open, block close and function definition are excluded from this branch.
            if (tokenType.hasConstantStringRepresentation() &&
                    tokenType != Token.Type.OPEN_BLOCK && tokenType != Token.Type.CLOSE_BLOCK &&
                    tokenType != Token.Type.FUNCTION_DEFINITION &&
                    isValidTokenType(tokenType)) {
                // Example: five such types put four buttons in the primary column and the fifth in
                // the secondary. Buttons already put in a column by the cases above count toward
                // its four.
                if (primaryColumn.getChildCount() < 4) {
                    primaryColumn.addView(createStringTokenButton(tokenType));
                } else if (secondaryColumn.getChildCount() < 4) {
                    secondaryColumn.addView(createStringTokenButton(tokenType));
                } else {
                    tertiaryColumn.addView(createStringTokenButton(tokenType));
                }
            }
        }

        // Shared columns come after all per-type columns and only when they hold something.
        if (primaryColumn.getChildCount() > 0) {
            layout.addView(primaryColumn);
        }

        if (secondaryColumn.getChildCount() > 0) {
            layout.addView(secondaryColumn);
        }

        if (tertiaryColumn.getChildCount() > 0) {
            layout.addView(tertiaryColumn);
        }

        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setFillViewport(true);
        scrollView.addView(layout);
        return scrollView;
    }

    /**
     * Without a map every token passes. Otherwise the token's type must be a key. The sentinel
     * list, matched by identity and not by contents, passes anything of that type. Any other list
     * passes a token only if an entry has the same toString, so an empty list passes nothing.
     */
    private boolean isValidToken(final Token token) {
        boolean isValid = false;
        if (includedTokensMap != null) {
            if (includedTokensMap.containsKey(token.type)) {
                if (includedTokensMap.get(token.type) == StoryProblem.ALL_TOKENS_OF_THIS_TYPE) {
                    isValid = true;
                } else {
                    for (Token validToken : includedTokensMap.get(token.type)) {
                        if (validToken.toString().equals(token.toString())) {
                            isValid = true;
                            break;
                        }
                    }
                }
            }
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * A type counts as valid only with no map or when it maps to the sentinel; a type with a
     * partial list is not valid here. This check gates the extra buttons, the constant-text
     * buttons and the fixed-column groups.
     */
    private boolean isValidTokenType(Token.Type type) {
        return includedTokensMap == null ||
                (includedTokensMap.containsKey(type) && includedTokensMap.get(type) == StoryProblem.ALL_TOKENS_OF_THIS_TYPE);
    }

    /**
     * Column for a token group: width wraps its buttons, height fills, and a right margin of half
     * the small padding separates it from the next column.
     */
    private LinearLayout createVerticalLayout() {
        LinearLayout verticalLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, padding / 2, 0);
        verticalLayout.setLayoutParams(params);
        verticalLayout.setOrientation(VERTICAL);
        verticalLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        return verticalLayout;
    }

    /**
     * Full-width row with content centred vertically; the numeric pad uses it for its display
     * line.
     */
    private LinearLayout createHorizontalLayout() {
        LinearLayout horizontalLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        horizontalLayout.setLayoutParams(params);
        horizontalLayout.setOrientation(HORIZONTAL);
        horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
        return horizontalLayout;
    }

    /**
     * Implements key repeat with raw touches. Down schedules deleteTokenRunnable after
     * KEY_REPEAT_DELAY. Up or cancel within that time deletes once directly, and any release
     * cancels the pending repeat. Example: a 150 ms tap deletes once on release; holding 500 ms
     * deletes at 200 ms and 400 ms, and the release removes the one queued for 600 ms.
     */
    private View createDeleteButton() {
        ImageView btn = new ImageView(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        btn.setLayoutParams(params);
        btn.setImageResource(R.drawable.ic_action_backspace);
        btn.setAdjustViewBounds(true);
        btn.setScaleType(ImageView.ScaleType.CENTER);
        btn.setOnTouchListener(new OnTouchListener() {
            long currentTimeMs;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        currentTimeMs = System.currentTimeMillis();
                        getHandler().postDelayed(deleteTokenRunnable, KEY_REPEAT_DELAY);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (System.currentTimeMillis() - currentTimeMs <= KEY_REPEAT_DELAY) {
                            deleteTokenRunnable.run();
                        }
                        getHandler().removeCallbacks(deleteTokenRunnable);
                        break;
                }
                // Returning true claims the gesture, so the later UP or CANCEL events reach this
                // listener.
                return true;
            }
        });
        return btn;
    }

    /**
     * Commits digits typed on the numeric pad as a single NumberToken and empties the buffer. It
     * then drops the stored sub-page and slides a token page back DOWN. With no digits typed it
     * only returns.
     */
    private View createConfirmButton() {
        ImageView btn = new ImageView(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        btn.setLayoutParams(params);
        btn.setImageResource(R.drawable.ic_action_tick);
        btn.setAdjustViewBounds(true);
        btn.setScaleType(ImageView.ScaleType.CENTER);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimating) {
                    if (multiNumberString != null && !multiNumberString.isEmpty()) {
                        if (keyboardEventListener != null) {
                            // The buffer is parsed as an int, e.g. "042" becomes 42; the six-digit
                            // cap in makeNumberRowView keeps it in int range, at most 999999.
                            keyboardEventListener.onTokenClicked(new NumberToken(Integer.valueOf(multiNumberString)));
                        }
                        multiNumberString = "";
                    }
                    // The token is reported before the redraw, so Predictor builds the next page
                    // from the program as the listener left it.
                    direction = Direction.DOWN;
                    dedicatedTokenView = null;
                    updateKeyboard();
                }
            }
        });
        return btn;
    }

    private View createNextBlockButton() {
        ImageView btn = new ImageView(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        btn.setLayoutParams(params);
        btn.setImageResource(R.drawable.ic_action_return);
        btn.setAdjustViewBounds(true);
        btn.setScaleType(ImageView.ScaleType.CENTER);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored during a slide or when the program has no tokens; otherwise the listener
                // moves to the next block and a fresh page slides in FORWARD.
                if (!isAnimating && !program.getTokens().isEmpty()) {
                    if (keyboardEventListener != null) {
                        keyboardEventListener.onNextBlock();
                    }
                    direction = Direction.FORWARD;
                    updateKeyboard();
                }
            }
        });
        return btn;
    }

    private View createHideKeyboardButton() {
        ImageView btn = new ImageView(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        btn.setLayoutParams(params);
        btn.setImageResource(R.drawable.ic_action_collapse);
        btn.setAdjustViewBounds(true);
        btn.setScaleType(ImageView.ScaleType.CENTER);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing is blocked during a slide, like every other page change.
                if (!isAnimating) {
                    hideKeyboard();
                }
            }
        });
        return btn;
    }

    /**
     * Shows the keys and hides the expand button, so exactly one of them is visible; hideKeyboard
     * does the reverse.
     */
    public void showKeyboard() {
        keyboardContainer.setVisibility(View.VISIBLE);
        expandKeyboardButton.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        expandKeyboardButton.setVisibility(View.VISIBLE);
        keyboardContainer.setVisibility(View.GONE);
    }

    /**
     * Insert button for one token. A StringToken placeholder opens the text dialog instead, and
     * the entered text becomes the inserted token.
     */
    private View createButton(final Token token) {
        return HackButton.createButton(getContext(), token, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (token instanceof StringToken) {
                    showStringInputDialog();
                } else {
                    addTokenAndUpdateKeyboard(token);
                }
            }
        });
    }

    /**
     * Ignored while a slide runs, so a quick double tap cannot insert twice mid-transition; each
     * accepted token slides the next page in FORWARD.
     */
    private void addTokenAndUpdateKeyboard(Token token) {
        if (!isAnimating) {
            if (keyboardEventListener != null) {
                keyboardEventListener.onTokenClicked(token);
            }
            direction = Direction.FORWARD;
            updateKeyboard();
        }
    }

    /**
     * The context must be a FragmentActivity to show the dialog. Submitted text is passed through
     * Strings.escape before it becomes a StringToken, and it goes through the same animation guard
     * as a tap.
     */
    private void showStringInputDialog() {
        new HackTextInputDialog.Builder()
                .addTextInput("String value:", null, new HackTextInputDialog.TextSubmittedListener() {
                    @Override
                    public void onTextSubmitted(String text) {
                        addTokenAndUpdateKeyboard(new StringToken(Strings.escape(text)));
                    }
                })
                .show(((FragmentActivity) getContext()).getSupportFragmentManager(), null);
    }

    /**
     * Default title "..."; the two-argument form lets the function button use "func".
     */
    private View createExtraButtonView(final Token token) {
        return createExtraButtonView(token, "...");
    }

    /**
     * Opens the sub-page for the token's type. It builds that page on click, stores it in
     * dedicatedTokenView and slides it UP. Styling comes from the token, so the button matches its
     * type's colours.
     */
    private View createExtraButtonView(final Token token, String title) {
        Button btn = new Button(getContext());
        btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        btn.setText(title);
        HackButton.styleButton(getContext(), btn, token, ViewGroup.LayoutParams.MATCH_PARENT);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimating) {
                    direction = Direction.UP;
                    dedicatedTokenView = createDedicatedView(token.type);
                    updateKeyboard();
                }
            }
        });
        return btn;
    }

    /**
     * Numbers get the digit pad; every other type gets its permitted tokens from getTokensForType,
     * arranged in columns.
     */
    private View createDedicatedView(Token.Type type) {
        return type == Token.Type.NUMBER ? createNumericPad() : createDedicatedView(getTokensForType(type));
    }

    /**
     * Lists every permitted token for a sub-page. Both function types share one list: the
     * definition entry first, then built-in functions, then custom functions. The three operator
     * types share another: comparators, then logical operators, then suffix operators. A type with
     * no case returns an empty list, giving an empty page.
     */
    private List<Token> getTokensForType(Token.Type type) {
        List<Token> tokens = new ArrayList<>();

        switch (type) {
            case VARIABLE:
                for (Variable v : Variable.values()) {
                    Token token = new VariableToken(v);
                    if (isValidToken(token))
                        tokens.add(token);
                }
                break;

            case CUSTOM_FUNCTION:
            case FUNCTION_NAME:
                Token functionDefinitionToken = new Token(Token.Type.FUNCTION_DEFINITION);
                if (isValidToken(functionDefinitionToken)) {
                    tokens.add(functionDefinitionToken);
                }
                for (Function f : Function.values()) {
                    Token token = new FunctionToken(f);
                    if (isValidToken(token))
                        tokens.add(token);
                }
                for (CustomFunction f : CustomFunction.values()) {
                    Token token = new CustomFunctionToken(f);
                    if (isValidToken(token))
                        tokens.add(token);
                }
                break;

            case METHOD:
                for (Method m : Method.values()) {
                    Token token = new MethodToken(m);
                    if (isValidToken(token))
                        tokens.add(token);
                }
                break;

            case SUFFIX_OPERATOR:
            case LOGICAL_OPERATOR:
            case COMPARATOR:
                for (Comparator comparator : Comparator.values()) {
                    Token token = new ComparatorToken(comparator);
                    if (isValidToken(token))
                        tokens.add(token);
                }
                for (LogicalOperator operator : LogicalOperator.values()) {
                    Token token = new LogicalOperatorToken(operator);
                    if (isValidToken(token))
                        tokens.add(token);
                }
                for (SuffixOperator operator : SuffixOperator.values()) {
                    Token token = new SuffixOperatorToken(operator);
                    if (isValidToken(token))
                        tokens.add(token);
                }
                break;
        }

        return tokens;
    }

    /**
     * Splits the tokens into vertical columns of four, laid out left to right; for example nine
     * tokens give columns of 4, 4 and 1.
     */
    private View createDedicatedView(List<Token> tokensToShow) {
        LinearLayout variableContainer = new LinearLayout(getContext());
        variableContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        variableContainer.setOrientation(HORIZONTAL);
        variableContainer.setGravity(Gravity.CENTER);
        List<Token> tokens = new ArrayList<>();
        Iterator<Token> i = tokensToShow.iterator();
        while (i.hasNext()) {
            Token token = i.next();
            tokens.add(token);
            // Flushes each full column. makeTokenColumnView creates its buttons before clear
            // empties the reused list.
            if (tokens.size() == 4) {
                variableContainer.addView(makeTokenColumnView(tokens));
                tokens.clear();
            }
        }
        // The remainder, fewer than four tokens, forms a last shorter column.
        if (tokens.size() > 0) {
            variableContainer.addView(makeTokenColumnView(tokens));
        }
        return variableContainer;
    }

    /**
     * Builds a display line with a clear button above two rows of digit buttons, 0 to 4 and 5 to
     * 9. Digits accumulate in multiNumberString and are shown in the display until confirm commits
     * them.
     */
    private View createNumericPad() {
        LinearLayout numberContainer = new LinearLayout(getContext());
        numberContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        numberContainer.setOrientation(VERTICAL);
        numberContainer.setGravity(Gravity.CENTER);

        LinearLayout numberEditor = createHorizontalLayout();
        numberEditor.setBackgroundResource(R.drawable.active_view_background);
        LinearLayout.LayoutParams paramsContainer =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsContainer.bottomMargin = padding;
        numberEditor.setLayoutParams(paramsContainer);
        numberEditor.setGravity(Gravity.BOTTOM);
        numberEditor.setLayoutTransition(new LayoutTransition());
        final TextView num = new TextView(getContext());
        Typefaces.applyDefaultLight(num);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        num.setLayoutParams(params);
        num.setGravity(Gravity.RIGHT);
        num.setSingleLine();
        num.setPadding(padding, padding, padding, 0);
        num.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_hero));
        num.setTextColor(getResources().getColor(R.color.dark_grey));
        numberEditor.addView(num);
        final ImageView clearNumberEditorButton = new ImageView(getContext());
        clearNumberEditorButton.setPadding(0, padding, padding / 2, padding / 2);
        clearNumberEditorButton.setImageResource(R.drawable.ic_action_cancel);
        clearNumberEditorButton.setAdjustViewBounds(true);
        clearNumberEditorButton.setScaleType(ImageView.ScaleType.CENTER);
        // Hidden until a digit is typed and hidden again after clearing; INVISIBLE keeps its space
        // so the display does not shift.
        clearNumberEditorButton.setVisibility(View.INVISIBLE);
        clearNumberEditorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the buffer and the display; the sub-page stays open.
                multiNumberString = "";
                num.setText(multiNumberString);
                clearNumberEditorButton.setVisibility(View.INVISIBLE);
            }
        });
        numberEditor.addView(clearNumberEditorButton);
        numberContainer.addView(numberEditor);

        numberContainer.addView(makeNumberRowView(0, 4, num, clearNumberEditorButton));
        numberContainer.addView(makeNumberRowView(5, 9, num, clearNumberEditorButton));

        return numberContainer;
    }

    /**
     * Digit buffer shared by the pad's digits, its clear button, confirm and restoreKeyboard. It
     * persists between pads until one of those resets it.
     */
    private String multiNumberString = "";

    /**
     * Stacks one insert button per token vertically, in list order.
     */
    private LinearLayout makeTokenColumnView(List<Token> tokens) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Iterator<Token> j = tokens.iterator();
        while (j.hasNext()) {
            Token token = j.next();
            row.addView(createButton(token));
        }
        return row;
    }

    /**
     * Row width is tokenContainer's width at build time minus the large padding; start and end are
     * both included, so 0 to 4 makes five buttons.
     */
    private LinearLayout makeNumberRowView(int start, int end, final TextView target, final ImageView clearButton) {
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(tokenContainer.getWidth()
                - getResources().getDimensionPixelSize(R.dimen.large_padding), ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = start; i <= end; i++) {
            final NumberToken number = new NumberToken(i);
            row.addView(HackButton.createButton(getContext(), number, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Caps input at six digits; further presses add nothing but still refresh the
                    // display. Example: 1 then 2 gives "12".
                    if (multiNumberString.length() < 6) {
                        multiNumberString += number.toString();
                    }
                    target.setText(multiNumberString);
                    clearButton.setVisibility(View.VISIBLE);
                }
            }));
        }
        return row;
    }

    public void setKeyboardEventListener(OnKeyboardEventListener listener) {
        keyboardEventListener = listener;
    }

    /**
     * Replaces the filter and redraws at once, using whatever direction is pending.
     */
    public void setIncludedTokensMap(Map<Token.Type, List<Token>> includedTokensMap) {
        this.includedTokensMap = includedTokensMap;
        updateKeyboard();
    }

    /**
     * Same return to the token page as the confirm button, but pad digits are dropped instead of
     * committed.
     */
    public void restoreKeyboard() {
        multiNumberString = "";
        direction = Direction.DOWN;
        dedicatedTokenView = null;
        updateKeyboard();
    }

    /**
     * Collapsed means the keys are hidden and the expand button is showing.
     */
    public boolean isCollapsed() {
        return keyboardContainer.getVisibility() == View.GONE;
    }

    /**
     * True while a sub-page's confirm button is showing, read from the static state shared by all
     * instances.
     */
    public boolean isSubKeyboardActive() {
        return stableButtonsState == StableButtons.CONTEXTUAL;
    }

    /**
     * One delete step, used by a tap and by key repeat. While animating or with an empty program
     * it does nothing and does not repost, which ends the repeat. Otherwise it reports the delete,
     * slides the page BACK and schedules itself again.
     */
    private Runnable deleteTokenRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAnimating) {
                if (!program.getTokens().isEmpty() && getContext() != null) {
                    if (keyboardEventListener != null) {
                        keyboardEventListener.onDelete();
                    }
                    direction = Direction.BACK;
                    updateKeyboard();
                    // Removing before posting leaves at most one pending repeat, including when
                    // the tap path calls run directly while a post is queued.
                    getHandler().removeCallbacks(deleteTokenRunnable);
                    getHandler().postDelayed(deleteTokenRunnable, KEY_REPEAT_DELAY);
                }
            }
        }
    };

    /**
     * Handles drag events for one drop zone. Only drags whose local state is an
     * AbstractStatementView are handled, and every event returns true so the zone keeps getting
     * events. Entering highlights the zone and exiting restores its background. On a drop, copy
     * stores the statement's tokens in CopyHelper and passes the view to the original block's
     * dropView at its active view, while delete tells the block the view was deleted.
     */
    private class DropZoneDragListener implements OnDragListener {

        private final Action action;

        public DropZoneDragListener(Action action) {
            this.action = action;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            if (event.getLocalState() instanceof AbstractStatementView) {
                AbstractStatementView draggedView = (AbstractStatementView) event.getLocalState();
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Highlight drawables differ per zone, so copy and delete look distinct
                        // while hovered.
                        switch (action) {
                            case COPY:
                                dropZoneCopy.setBackgroundResource(R.drawable.button_input);
                                break;
                            case DELETE:
                                dropZoneDelete.setBackgroundResource(R.drawable.button_keyword);
                                break;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        switch (action) {
                            case COPY:
                                dropZoneCopy.setBackgroundResource(R.drawable.editor_background);
                                break;
                            case DELETE:
                                dropZoneDelete.setBackgroundResource(R.drawable.editor_background);
                                break;
                        }
                        break;
                    case DragEvent.ACTION_DROP:
                        switch (action) {
                            case COPY:
                                if (originalBlock != null) {
                                    CopyHelper.getInstance().copiedData = draggedView.getTokens();
                                    originalBlock.dropView(originalBlock.getActiveView(), draggedView);
                                    Toast.makeText(getContext(), "New data copied, long press on an empty line to paste", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case DELETE:
                                originalBlock.onViewDraggedDeleted();
                                break;
                        }
                        // Reset after either action. With isDraggingView false, the following
                        // updateKeyboard hides the drop zones and shows the keyboard again; both
                        // backgrounds are restored since no exit event is handled for a drop.
                        originalBlock = null;
                        isDraggingView = false;
                        dropZoneCopy.setBackgroundResource(R.drawable.editor_background);
                        dropZoneDelete.setBackgroundResource(R.drawable.editor_background);
                        updateKeyboard();
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        break;
                }
            }
            return true;
        }
    }

    /**
     * onTokenClicked, onDelete and onNextBlock are each called before the matching transition
     * starts, so the listener's change is in place when Predictor builds the next page.
     */
    public interface OnKeyboardEventListener {
        public void onTokenClicked(Token token);

        public void onDelete();

        public void onNextBlock();

        public void onReset();
    }

    /**
     * What a drop on a zone does; each zone's listener holds one value.
     */
    public enum Action {
        COPY, DELETE
    }
}
