/*
 * A single editable line that holds one expression. Clicks and long presses go to the statement
 * click listener set by the enclosing block, and typed tokens go to the embedded ExpressionView.
 * nextBlock tells the parent whether moving on was handled inside this line or whether the parent
 * should add a new line.
 */
package com.daltavik.ui.view.statement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.InjectView;

import com.daltavik.R;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.ui.view.EditorView;
import com.daltavik.ui.view.expression.ExpressionView;

public class AssignmentStatementView extends AbstractStatementView {
    @InjectView(R.id.expression)
    ExpressionView expressionView;

    public AssignmentStatementView(Context context) {
        this(context, null);
    }

    public AssignmentStatementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssignmentStatementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStatementClickedListener != null) {
                    onStatementClickedListener.onStatementClicked(AssignmentStatementView.this);
                }
            }
        });

        // The long press counts as consumed only when a listener exists; with no listener it
        // returns false.
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean handled = false;
                if (onStatementClickedListener != null) {
                    onStatementClickedListener.onStatementLongPressed(AssignmentStatementView.this);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_statement_assignement;
    }

    /**
     * After each added token the line must end in END_STATEMENT, and the check stops a second one
     * from being appended.
     */
    @Override
    public void addToken(Token token) {
        expressionView.addToken(token);
        if (!expressionView.isLastTokenEndStatement()) {
            expressionView.addToken(new Token(Token.Type.END_STATEMENT));
        }
    }

    @Override
    public boolean nextBlock() {
        // Only the mid-line case returns true, after resetting the cursor. An empty line with the
        // cursor at its end, a non-empty line with the cursor at its end (which also gets its
        // END_STATEMENT), and a cursor at the start all return false, so the enclosing
        // BlockStatementView adds a new line.
        boolean handled = false;
        if (expressionView.isEmpty() && expressionView.isCursorAtEndOfLine()) {
            handled = false;
        } else if (expressionView.isCursorAtEndOfLine()) {
            if (!expressionView.isLastTokenEndStatement()) {
                expressionView.addToken(new Token(Token.Type.END_STATEMENT));
            }
        } else if (expressionView.isCursorAtStartOfLine()) {
            handled = false;
        } else {
            expressionView.resetCursor();
            handled = true;
        }

        return handled;
    }

    /**
     * The expression view, not this line, is the editor target for callers that ask for the active
     * view.
     */
    @Override
    public EditorView getActiveView() {
        return expressionView;
    }

}
