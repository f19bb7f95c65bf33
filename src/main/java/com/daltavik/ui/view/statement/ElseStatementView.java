/*
 * A block view for else: it hides the condition part and starts with its inner block active. Its
 * token form is ELSE, OPEN_BLOCK, the block's tokens, then CLOSE_BLOCK. Editing and moving on are
 * forwarded to the inner blockStatementView, and nextBlock returns false to leave the else when
 * the last statement is empty.
 */
package com.daltavik.ui.view.statement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.daltavik.interpreter.lexer.Token;
import com.daltavik.ui.view.EditorView;

import java.util.ArrayList;
import java.util.List;

public class ElseStatementView extends AbstractBlockWithConditionView {

    public ElseStatementView(Context context) {
        this(context, null);
    }

    public ElseStatementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElseStatementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // An else has no condition, so the condition view is hidden and edits start in the block.
        // The block's first line is made active and highlighted.
        conditionView.setVisibility(View.GONE);
        if (blockStatementView.getStatementViews() != null && !blockStatementView.getStatementViews().isEmpty()) {
            blockStatementView.setActiveView(blockStatementView.getStatementViews().get(0));
            blockStatementView.highlightActiveView();
        }
        setActiveView(blockStatementView);
    }

    @Override
    protected Token getKeywordToken() {
        return new Token(Token.Type.ELSE);
    }

    @Override
    public List<Token> getTokens() {
        List<Token> finalList = new ArrayList<Token>();
        finalList.add(getKeywordToken());
        // OPEN_BLOCK is written right after ELSE. BlockStatementView.restoreTokens skips that pair
        // when reading tokens back, because this view has no condition to move past.
        finalList.add(new Token(Token.Type.OPEN_BLOCK));
        finalList.addAll(blockStatementView.getTokens());
        finalList.add(new Token(Token.Type.CLOSE_BLOCK));
        return finalList;
    }

    @Override
    public List<Token> getActiveTokens() {
        // Same as getTokens but without CLOSE_BLOCK, because the cursor is still inside the block.
        List<Token> finalList = new ArrayList<Token>();
        finalList.add(getKeywordToken());
        finalList.add(new Token(Token.Type.OPEN_BLOCK));
        finalList.addAll(blockStatementView.getActiveTokens());
        return finalList;
    }

    @Override
    public EditorView getActiveView() {
        return blockStatementView;
    }

    @Override
    public boolean nextBlock() {
        boolean handled;
        // When isLastStatementEmpty reports true, the block's active line is removed and false
        // tells the enclosing block to add a line after this else. Otherwise the move stays inside
        // the block.
        if (isLastStatementEmpty()) {
            blockStatementView.removeStatementView(blockStatementView.getActiveView());
            handled = false;
        } else {
            blockStatementView.nextBlock();
            handled = true;
        }
        return handled;
    }

    @Override
    public void removeToken() {
        blockStatementView.removeToken();
    }
}
