/*
 * Base class for statement rows. The constructor chain inflates the layout named by getLayoutResId
 * into this horizontal LinearLayout, binds the annotated fields and enables animated child
 * changes. Almost every EditorView call is forwarded to getActiveView, which subclasses provide,
 * so the only state held here is the click listener and the parent block.
 */
package com.daltavik.ui.view.statement;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.daltavik.R;
import com.daltavik.interpreter.InterpreterException;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.ui.view.EditorView;

import java.util.List;

public abstract class AbstractStatementView extends LinearLayout implements EditorView {

    protected OnStatementClickedListener onStatementClickedListener;
    private BlockStatementView parentBlock;

    public AbstractStatementView(Context context) {
        this(context, null);
    }

    public AbstractStatementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractStatementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs inside the constructor of any subclass before that subclass's field
        // initializers, so overrides of getLayoutResId must not depend on subclass fields.
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), getLayoutResId(), this);
        ButterKnife.inject(this, this);
        setOrientation(HORIZONTAL);
        // A new LayoutTransition animates child views as they are added or removed.
        setLayoutTransition(new LayoutTransition());
    }

    public void setOnStatementClickedListener(OnStatementClickedListener onStatementClickedListener) {
        this.onStatementClickedListener = onStatementClickedListener;
    }

    /**
     * Errors, highlights, tokens and cursor moves all go to the active view, so getActiveView must
     * not return null when these methods are called.
     */
    @Override
    public void showError(InterpreterException error, int position) {
        getActiveView().showError(error, position);
    }

    @Override
    public void hideError() {
        getActiveView().hideError();
    }

    @Override
    public void highlightActiveView() {
        getActiveView().highlightActiveView();
    }

    @Override
    public void unHighlightActiveView() {
        getActiveView().unHighlightActiveView();
    }

    @Override
    public List<Token> getTokens() {
        return getActiveView().getTokens();
    }

    @Override
    public List<Token> getActiveTokens() {
        return getActiveView().getActiveTokens();
    }

    @Override
    public boolean nextBlock() {
        return getActiveView().nextBlock();
    }

    @Override
    public void addToken(Token token) {
        getActiveView().addToken(token);
    }

    @Override
    public void restoreToken(Token token) {
        getActiveView().restoreToken(token);
    }

    @Override
    public void removeToken() {
        getActiveView().removeToken();
    }

    @Override
    public boolean isCursorAtStartOfLine() {
        return getActiveView().isCursorAtStartOfLine();
    }

    @Override
    public boolean isCursorAtEndOfLine() {
        return getActiveView().isCursorAtEndOfLine();
    }

    @Override
    public void resetCursor() {
        getActiveView().resetCursor();
    }

    @Override
    public boolean isEmpty() {
        return getActiveView().isEmpty();
    }

    /**
     * Subclasses override this to choose the layout that the constructor inflates.
     */
    protected int getLayoutResId() {
        return R.layout.view_empty_layout;
    }

    /**
     * The block holding this statement, or null until setParentBlock is called; the
     * block-with-condition view needs it to add or replace lines.
     */
    public final BlockStatementView getParentBlock() {
        return parentBlock;
    }

    public final void setParentBlock(BlockStatementView block) {
        this.parentBlock = block;
    }

    /**
     * Callbacks sent to a statement's container for clicks, for drops with both the target and the
     * dragged view, and for long presses.
     */
    public interface OnStatementClickedListener {
        void onStatementClicked(AbstractStatementView view);
        void onStatementDropped(AbstractStatementView dropZone, AbstractStatementView droppedView);
        void onStatementLongPressed(AbstractStatementView statementView);
    }

}
