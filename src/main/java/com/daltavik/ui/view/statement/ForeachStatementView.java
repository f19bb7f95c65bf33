/*
 * A conditional block view whose getKeywordToken returns FOREACH; everything else is inherited
 * from AbstractBlockWithConditionView. BlockStatementView creates it when a FOREACH token is typed
 * on an assignment line.
 */
package com.daltavik.ui.view.statement;

import android.content.Context;
import android.util.AttributeSet;

import com.daltavik.interpreter.lexer.Token;

public class ForeachStatementView extends AbstractBlockWithConditionView {

    public ForeachStatementView(Context context) {
        this(context, null);
    }

    public ForeachStatementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForeachStatementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Token getKeywordToken() {
        return new Token(Token.Type.FOREACH);
    }
}
