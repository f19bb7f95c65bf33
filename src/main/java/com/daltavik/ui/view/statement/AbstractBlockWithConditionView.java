/*
 * A statement made of a keyword, an editable condition and a bracketed block of child statements;
 * subclasses supply only the keyword token. The activeView field switches between the condition
 * and the block, and typing, token removal, highlighting and cursor moves go to whichever part is
 * active. getTokens emits keyword, condition, OPEN_BLOCK, block tokens and CLOSE_BLOCK in that
 * order. Click listeners wired in init move focus between the two parts or add a new assignment
 * statement to the parent block, and report to the listener held by the base class.
 */
package com.daltavik.ui.view.statement;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.interpreter.InterpreterException;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.ui.util.Typefaces;
import com.daltavik.ui.view.AbstractEditableView;
import com.daltavik.ui.view.EditorView;
import com.daltavik.ui.view.editor.ProgramView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBlockWithConditionView extends AbstractStatementView {

    @InjectView(R.id.editableHeader) AbstractEditableView conditionView;
    @InjectView(R.id.block) BlockStatementView blockStatementView;
    @InjectView(R.id.keyword) TextView keyword;
    @InjectView(R.id.openBracket) TextView openBracket;
    @InjectView(R.id.closeBracket) TextView closeBracket;
    @InjectView(R.id.bottomDropZone) LinearLayout bottomDropZone;

    /**
     * The part that currently takes edits. Only conditionView or blockStatementView is ever
     * assigned, through setActiveView.
     */
    private EditorView activeView;

    /**
     * Set once the condition text has been applied during token restore, so later restored tokens
     * skip that step; nothing in this class clears it again.
     */
    boolean isConditionRestored =false;

    public AbstractBlockWithConditionView(Context context) {
        this(context, null);
    }

    public AbstractBlockWithConditionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractBlockWithConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init depends on the bound fields, which the superclass constructor has already set
        // through initLayout before this line runs.
        init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_statement_block_with_condition;
    }

    private void init() {
        setOrientation(VERTICAL);
        // A new statement starts with its condition active and highlighted, so typing goes into
        // the condition first.
        setActiveView(conditionView);
        conditionView.highlightActiveView();
        conditionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set, and in that case the active part
                // also stays unchanged.
                if (onStatementClickedListener != null) {
                    setActiveView(conditionView);
                    blockStatementView.resetCursor();
                    onStatementClickedListener.onStatementClicked(AbstractBlockWithConditionView.this);
                }
            }
        });
        // Shared by the keyword, the open bracket and the condition, so a long press on any of
        // them reports this whole statement rather than the child view.
        View.OnLongClickListener globalLongPressedListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onStatementClickedListener != null) {
                    onStatementClickedListener.onStatementLongPressed(AbstractBlockWithConditionView.this);
                }
                return false;
            }
        };
        openBracket.setOnLongClickListener(globalLongPressedListener);
        keyword.setOnLongClickListener(globalLongPressedListener);
        conditionView.setOnLongClickListener(globalLongPressedListener);

        OnDragListener bottomDropZoneDropListener = new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // A drag that reaches this zone must carry an AbstractStatementView as its local
                // state, because this cast expects one.
                AbstractStatementView draggedView = (AbstractStatementView) event.getLocalState();
                switch (event.getAction()) {
                    // A drop clears the highlight and reports this statement as the target, so the
                    // listener decides where the dragged statement goes.
                    case DragEvent.ACTION_DROP:
                        bottomDropZone.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        onStatementClickedListener.onStatementDropped(AbstractBlockWithConditionView.this, draggedView);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        bottomDropZone.setBackgroundColor(getResources().getColor(R.color.active_line_color));
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        bottomDropZone.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        break;
                    default:
                        break;
                }
                // Returning true for every action, including the start of the drag, keeps this
                // zone receiving the later enter, exit and drop events.
                return true;
            }
        };

        bottomDropZone.setOnDragListener(bottomDropZoneDropListener);
        bottomDropZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only when this statement sits in a parent block: the block becomes active,
                // the condition cursor is cleared, and a new assignment line is added.
                if (getParentBlock() != null) {
                    setActiveView(blockStatementView);
                    conditionView.resetCursor();
                    addStatementViewToParentBlock();
                }
            }
        });

        // Tapping the keyword also adds a new line, but the condition stays active and has no
        // active token.
        keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentBlock() != null) {
                    setActiveView(conditionView);
                    conditionView.setActiveToken(null);
                    addStatementViewToParentBlock();
                }
            }
        });

        // Clicks inside the child block make the block active, clear the condition cursor,
        // highlight the brackets and report this whole statement upward rather than the clicked
        // child.
        blockStatementView.setOnStatementClickedListener(new OnStatementClickedListener() {
            @Override
            public void onStatementClicked(AbstractStatementView view) {
                if (onStatementClickedListener != null) {
                    setActiveView(blockStatementView);
                    conditionView.resetCursor();
                    highlightBrackets();
                    onStatementClickedListener.onStatementClicked(AbstractBlockWithConditionView.this);
                }
            }

            // Drops inside the child block are not handled here.
            @Override
            public void onStatementDropped(AbstractStatementView dropZone, AbstractStatementView droppedView) {

            }

            // Unlike clicks, long presses on a child are passed up with the child itself as the
            // argument.
            @Override
            public void onStatementLongPressed(AbstractStatementView statementView) {
                if(onStatementClickedListener!=null){
                    onStatementClickedListener.onStatementLongPressed(statementView);
                }
            }
        });


        Typefaces.applyDefaultMonoBold(keyword);
        Typefaces.applyDefaultMono(openBracket);
        Typefaces.applyDefaultMono(closeBracket);

        // This runs during construction, before any subclass field initializers, so
        // getKeywordToken must not depend on subclass fields.
        keyword.setText(getKeywordToken().toString());

        // The block layout must already hold at least one statement; the first one becomes the
        // block's active child.
        if (blockStatementView.getStatementViews() == null || blockStatementView.getStatementViews().isEmpty()) {
            throw new IllegalStateException("Block statement cannot be empty!");
        } else {
            blockStatementView.setActiveView(blockStatementView.getStatementViews().get(0));
        }

        // Waits for the first layout so the measured width is known, then gives the block at least
        // this statement's width. The listener removes itself after one call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                blockStatementView.setMinimumWidth(getMeasuredWidth());
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Reports this statement as clicked, adds a new empty assignment statement to the parent
     * block, then reports the new one. Callers check the parent block, but the listener must also
     * be set.
     */
    protected void addStatementViewToParentBlock() {
        onStatementClickedListener.onStatementClicked(AbstractBlockWithConditionView.this);
        AssignmentStatementView assignmentStatementView = new AssignmentStatementView(getContext());
        getParentBlock().addStatementView(assignmentStatementView);
        onStatementClickedListener.onStatementClicked(assignmentStatementView);
    }

    protected abstract Token getKeywordToken();

    /**
     * Example: keyword K, condition tokens a b, and one block statement giving x produce K a b
     * OPEN_BLOCK x CLOSE_BLOCK, plus whatever tokens the block view itself adds.
     */
    @Override
    public List<Token> getTokens() {
        List<Token> finalList = new ArrayList<Token>();
        finalList.add(getKeywordToken());
        finalList.addAll(conditionView.getTokens());
        finalList.add(new Token(Token.Type.OPEN_BLOCK));
        finalList.addAll(blockStatementView.getTokens());
        finalList.add(new Token(Token.Type.CLOSE_BLOCK));
        return finalList;
    }

    /**
     * Tokens up to the cursor: the block part and its OPEN_BLOCK are added only while the block is
     * active, and CLOSE_BLOCK is never added.
     */
    @Override
    public List<Token> getActiveTokens() {
        List<Token> finalList = new ArrayList<Token>();
        finalList.add(getKeywordToken());
        finalList.addAll(conditionView.getActiveTokens());
        if (isBlockViewActive()) {
            finalList.add(new Token(Token.Type.OPEN_BLOCK));
            finalList.addAll(blockStatementView.getActiveTokens());
        }
        return finalList;
    }

    /**
     * Backspace rules, checked in order: an empty active block hands focus back to the condition;
     * otherwise an empty condition replaces this whole statement with an assignment statement that
     * gets the block's tokens; otherwise the active part removes a token.
     */
    @Override
    public void removeToken() {
        if (isBlockViewActive() && blockStatementView.isEmpty()) {
            setActiveView(conditionView);
        } else if (conditionView.isEmpty()) {
            List<Token> listToRestore = blockStatementView.getTokens();
            // The block tokens are read first, while this view and its block are still in the
            // parent block.
            getParentBlock().replaceStatementView(this, new AssignmentStatementView(getContext()));
            getParentBlock().restoreTokens(listToRestore);
        } else {
            super.removeToken();
        }
    }

    @Override
    public EditorView getActiveView() {
        return this.activeView;
    }

    /**
     * The first token restored while the block is active applies the condition's text first, and
     * this happens once per view.
     */
    @Override
    public void restoreToken(Token token) {
        if (isBlockViewActive() && !isConditionRestored) {
            conditionView.applyText();
            isConditionRestored=true;
        }
        super.restoreToken(token);
    }

    /**
     * Returns whether the move was handled. In the condition, a cursor in mid-line is reset, a
     * cursor at the end moves focus to the first block statement, and a cursor at the start
     * returns false. In the block, an empty last assignment line is removed and false is returned;
     * otherwise the block advances itself. When neither part is active, false is returned.
     */
    @Override
    public boolean nextBlock() {
        boolean handled = false;
        if (isConditionViewActive()) {
            if (!conditionView.isCursorAtStartOfLine()) {
                if (!conditionView.isCursorAtEndOfLine()) {
                    conditionView.resetCursor();
                    handled = true;
                } else {
                    setActiveView(blockStatementView);
                    if (blockStatementView.getStatementViews() == null || blockStatementView.getStatementViews().isEmpty()) {
                        throw new IllegalStateException("blockStatementView cannot be empty !!");
                    } else {
                        blockStatementView.setActiveView(blockStatementView.getStatementViews().get(0));
                        blockStatementView.getActiveView().highlightActiveView();
                    }
                    handled = true;
                }
            }
        } else if (isBlockViewActive()) {
            if (isLastStatementEmpty()) {
                blockStatementView.removeStatementView(blockStatementView.getActiveView());
            } else {
                blockStatementView.nextBlock();
                handled = true;
            }
        }
        return handled;
    }

    protected boolean isLastStatementEmpty() {
        return blockStatementView.getActiveView() == null
                || (blockStatementView.getActiveView() instanceof AssignmentStatementView &&
                blockStatementView.getActiveView().isEmpty())
                && blockStatementView.getStatementViews().size() > 0
                && blockStatementView.getStatementViews().get(blockStatementView.getStatementViews().size()-1) == blockStatementView.getActiveView();
    }

    protected boolean isConditionViewActive() {
        return this.activeView == conditionView;
    }

    protected boolean isBlockViewActive() {
        return this.activeView == blockStatementView;
    }

    protected void setActiveView(EditorView view) {
        this.activeView = view;
    }

    /**
     * Highlights only the active part. The brackets follow the block: they light up with it and
     * dim when focus returns to the condition, and in both cases only when the block has an active
     * child.
     */
    @Override
    public void highlightActiveView() {
        if (isConditionViewActive()) {
            conditionView.highlightActiveView();
            if (blockStatementView.getActiveView() != null) {
                blockStatementView.unHighlightActiveView();
                unHighlightBrackets();
            }
        } else if (isBlockViewActive()) {
            if (blockStatementView.getActiveView() != null) {
                blockStatementView.highlightActiveView();
                highlightBrackets();
            }
            conditionView.unHighlightActiveView();
        }
    }

    @Override
    public void unHighlightActiveView() {
        super.unHighlightActiveView();
        unHighlightBrackets();
    }

    private void highlightBrackets() {
        openBracket.setTextColor(getResources().getColor(R.color.code_keyword));
        closeBracket.setTextColor(getResources().getColor(R.color.code_keyword));
        // Passing a style together with the current typeface keeps the mono font and changes only
        // the weight.
        openBracket.setTypeface(openBracket.getTypeface(), Typeface.BOLD);
        closeBracket.setTypeface(closeBracket.getTypeface(), Typeface.BOLD);
    }

    private void unHighlightBrackets() {
        openBracket.setTextColor(getResources().getColor(R.color.code_default));
        closeBracket.setTextColor(getResources().getColor(R.color.code_default));
        openBracket.setTypeface(openBracket.getTypeface(), Typeface.NORMAL);
        closeBracket.setTypeface(closeBracket.getTypeface(), Typeface.NORMAL);
    }

    @Override
    public void showError(InterpreterException error, int position) {
        // Maps a statement-wide position onto a child. Example: a condition of 3 tokens gives
        // conditionTokenSize 5. Position 7 with a first statement of 4 tokens gives pos 9, which
        // is at least 7, so that statement gets 7 - 5 = 2. Positions up to 5 go to the condition
        // as position - 1, counted past the keyword. A position past every statement shows
        // nothing.
        int pos = 0;
        // keyword and opening bracket come with the condition tokens
        int conditionTokenSize = conditionView.getTokens().size() + 2;
        if (position > conditionTokenSize) {
            pos += conditionTokenSize;
            for (AbstractStatementView statementView : blockStatementView.getStatementViews()) {
                int size = statementView.getTokens().size();
                if ((pos += size) >= position) {
                    statementView.showError(error, position - (pos - size));
                    return;
                }
            }
        } else {
            conditionView.showError(error, position - 1);
        }
    }

    @Override
    public void hideError() {
        conditionView.hideError();
        // Clears errors on the condition and on every block statement, whichever part is active.
        for (AbstractStatementView statementView : blockStatementView.getStatementViews()) {
            statementView.hideError();
        }
    }

    /**
     * True only in the condition, so a cursor inside the block never counts as the start of the
     * line.
     */
    @Override
    public boolean isCursorAtStartOfLine() {
        return isConditionViewActive() && conditionView.isCursorAtStartOfLine();
    }

    /**
     * Clears highlights and cursors in both parts, then leaves the block as the active part.
     */
    @Override
    public void resetCursor() {
        unHighlightActiveView();
        conditionView.resetCursor();
        blockStatementView.resetCursor();
        setActiveView(blockStatementView);
    }

    /**
     * Empty only when both the condition and the block are empty.
     */
    @Override
    public boolean isEmpty() {
        return conditionView.isEmpty() && blockStatementView.isEmpty();
    }

    /**
     * The editor listener goes only to the block; this view keeps no copy of it.
     */
    public void setOnProgramEditorListener(ProgramView.ProgramEditorListener onProgramEditorListener) {
        blockStatementView.setOnProgramEditorListener(onProgramEditorListener);
    }

    public AbstractEditableView getConditionView() {
        return conditionView;
    }

    public BlockStatementView getBlockStatementView() {
        return blockStatementView;
    }

}
